/*
 * Draws a 270-degree arc inset by its stroke width. While running, each draw advances the start
 * angle by 8 degrees and asks for the next frame, so the arc keeps turning until setRun(false).
 */
package com.security.antivrus.total.virus.cleaner.boost.clean.memory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: an arc that turns round while it runs and stands still otherwise.
 */
public class ProgressBarCircularIndeterminate extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean running = true;
    private float angle;

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#00BFA5"));
        paint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, converted to pixels with the display density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setRun(boolean run) {
        running = run;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insets the oval by the stroke width so the stroke, which is centred on the oval's edge,
        // stays inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (running) {
            // Wraps at 360; for example, 352 + 8 gives 0.
            angle = (angle + 8) % 360;
            // Each draw schedules the next only while running; setRun(true) restarts the loop
            // through invalidate().
            postInvalidateOnAnimation();
        }
    }
}
