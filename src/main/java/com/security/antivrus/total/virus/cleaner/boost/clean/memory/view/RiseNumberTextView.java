/*
 * Animates its text from the last shown whole number to the number passed to setNumber, over the
 * set duration, using a ValueAnimator whose every update rewrites the text. An optional listener
 * hears when the count ends.
 */
package com.security.antivrus.total.virus.cleaner.boost.clean.memory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A whole number that rises (or falls) from the number shown to the number set when started. */
public class RiseNumberTextView extends TextView {
    /**
     * The number now on screen. It starts at 0, and each start() counts from wherever the last
     * animation left it.
     */
    private int shown;
    private int number;
    /**
     * Milliseconds; 1000 unless setDuration changes it.
     */
    private long duration = 1000;
    private OnEndListener onEndListener;

    public interface OnEndListener {
        void onEnd();
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnEnd(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public void start() {
        // ofInt steps through integers from shown to number. With shown 0 and number 500 the text
        // climbs to 500; with shown larger than number it counts down.
        ValueAnimator animator = ValueAnimator.ofInt(shown, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Keeps each value so the next start() begins from what is displayed.
                shown = (int) animation.getAnimatedValue();
                setText(String.valueOf(shown));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end listener is optional; when it is null, nothing is told.
                if (onEndListener != null) {
                    onEndListener.onEnd();
                }
            }
        });
        animator.start();
    }
}
