/*
 * Draws a progress ring: a faint full circle with a coloured arc on top of it. The arc starts at
 * the top and runs clockwise through the percentage times 3.6 degrees. setPercent stores the value
 * and asks for a redraw, and onDraw works out the geometry from the current size on every pass.
 */
package com.security.antivrus.total.virus.cleaner.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise from the top to a percentage, 0 to 100, on a faint full track. */
public class ColorfulRingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Not clamped here; onDraw takes its sweep straight from this value.
     */
    private int percent;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by half a stroke so the
        // centred stroke stays inside the view. For example, 200x200 gives a 20 px stroke on an
        // oval from 10 to 190.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        // Red while low, green otherwise.
        paint.setColor(percent < 20 ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x43, 0xA0, 0x47));
        // -90 degrees is the top; 75 percent sweeps 270 degrees.
        canvas.drawArc(oval, -90, percent * 3.6f, false, paint);
    }
}
