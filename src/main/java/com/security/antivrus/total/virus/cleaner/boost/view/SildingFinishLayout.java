/*
 * Moves its content with a horizontal drag by scrolling opposite to the finger, then on release
 * animates it off to one side or back. onInterceptTouchEvent takes the gesture from the children
 * once the finger passes the touch slop. From then on onTouchEvent scrolls with the finger, and on
 * up or cancel, release picks the outcome from the total distance. downX and dragging are shared
 * by both handlers.
 */
package com.security.antivrus.total.virus.cleaner.boost.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a lock screen's content and follows a horizontal drag. Let go past a third of the width,
 * the content slides out and the listener of that direction is told: right to
 * OnSildingRightFinishListener, left to OnSildingFinishListener. Short of it, it slides back.
 */
public class SildingFinishLayout extends FrameLayout {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    public interface OnSildingRightFinishListener {
        void onSildingRightFinish();
    }

    /**
     * The distance in pixels below which a touch still counts as a tap for the children.
     */
    private final int touchSlop;
    private OnSildingFinishListener finishListener;
    private OnSildingRightFinishListener rightFinishListener;
    /**
     * The raw screen X where the gesture began; every dx is measured from it.
     */
    private float downX;
    private boolean dragging;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        finishListener = listener;
    }

    public void setOnSildingRightFinishListener(OnSildingRightFinishListener listener) {
        rightFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reset for each gesture, so a previous drag never carries over.
            downX = ev.getRawX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = Math.abs(ev.getRawX() - downX) > touchSlop;
        }
        // Returning true takes the rest of the gesture from the children, which get a cancel, and
        // later events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A positive dx means the finger moved right.
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that no child took, where interception never decided the drag.
                dragging |= Math.abs(dx) > touchSlop;
                if (dragging) {
                    // Scrolling to -dx moves the content with the finger: a 100 px drag to the
                    // right gives a scrollX of -100.
                    scrollTo((int) -dx, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release(dx);
                }
                dragging = false;
                break;
        }
        // Always consumes the event, so the layout keeps getting the rest of the gesture.
        return true;
    }

    private void release(float dx) {
        int width = getWidth();
        // The release must pass a third of the width. On a 900 px view, a dx of 301 goes right,
        // -301 goes left, and anything in between slides back. A direction with no listener also
        // slides back.
        if (dx > width / 3f && rightFinishListener != null) {
            // A scrollX of -width carries the content fully off to the right before the listener
            // runs.
            slideTo(-width, new Runnable() {
                @Override
                public void run() {
                    rightFinishListener.onSildingRightFinish();
                }
            });
        } else if (dx < -width / 3f && finishListener != null) {
            slideTo(width, new Runnable() {
                @Override
                public void run() {
                    finishListener.onSildingFinish();
                }
            });
        } else {
            slideTo(0, null);
        }
    }

    private void slideTo(int scrollX, final Runnable then) {
        // Starts from the current scroll, so a partial drag carries on smoothly over 250 ms.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), scrollX).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The runnable is null for the slide back, where no listener is told.
                if (then != null) {
                    then.run();
                }
            }
        });
        animator.start();
    }
}
