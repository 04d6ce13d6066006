/*
 * Animates a white check mark being drawn. startCheck runs a 500 ms animator from 0 to 1, and each
 * frame stores the fraction and redraws. onDraw then shows only that share of the mark's length.
 * When the animation ends, the listener is told if one is set. The mark's shape and stroke scale
 * with the view's size.
 */
package com.security.antivrus.total.virus.cleaner.boost.view.cleanview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/** A check mark that draws itself stroke by stroke once startCheck() is called. */
public class CheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path drawn = new Path();
    /**
     * The share of the mark that is drawn, from 0 to 1. At 0 nothing shows, so the view stays
     * blank until startCheck runs.
     */
    private float fraction;
    private CheckEndListener endListener;

    public interface CheckEndListener {
        void onCheckEnd();
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setEndListener(CheckEndListener endListener) {
        this.endListener = endListener;
    }

    public void startCheck() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onCheckEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The mark is rebuilt on every frame from the current size: a short stroke down to the
        // right, then a long stroke up to the right.
        Path check = new Path();
        check.moveTo(w * 0.2f, h * 0.5f);
        check.lineTo(w * 0.42f, h * 0.72f);
        check.lineTo(w * 0.8f, h * 0.3f);
        PathMeasure measure = new PathMeasure(check, false);
        // drawn is cleared first so that earlier frames' segments don't pile up in it.
        drawn.reset();
        // getSegment copies the first fraction of the length into drawn, starting with a move. For
        // example, at 0.5 on a 100 px path it copies the first 50 px.
        measure.getSegment(0, measure.getLength() * fraction, drawn, true);
        // The stroke is 8 percent of the view's width.
        paint.setStrokeWidth(w * 0.08f);
        canvas.drawPath(drawn, paint);
    }
}
