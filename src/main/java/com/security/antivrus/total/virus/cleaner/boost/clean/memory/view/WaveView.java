/*
 * Draws water as two filled paths, each a sine curve across the width at the height set by
 * waterLevelRatio and closed down to the bottom edge. The behind wave is drawn first, its phase
 * offset by a quarter period, then the front wave over it. Each setter calls invalidate, so an
 * ObjectAnimator driving the level or shift redraws every frame.
 */
package com.security.antivrus.total.virus.cleaner.boost.clean.memory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filled up to a level (0 to 1 of the height) with two sine waves on top, one behind the
 * other. WaveAnimator moves the level and shifts the waves sideways.
 */
public class WaveView extends View {
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * 0 puts the water at the bottom edge and 1 at the top; nothing clamps it.
     */
    private float waterLevelRatio;
    /**
     * Phase in whole wave lengths. A change of 1 moves the wave one full period, so 0 and 1 look
     * the same and a repeating 0-to-1 animation loops without a jump.
     */
    private float waveShiftRatio;
    private boolean showWave = true;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWaveColors(Color.parseColor("#40ffffff"), Color.parseColor("#80ffffff"));
    }

    public void setWaveColors(int behindColor, int frontColor) {
        behindPaint.setColor(behindColor);
        frontPaint.setColor(frontColor);
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before layout, when a width of 0 would make x / width undefined in
        // drawWave.
        if (!showWave || getWidth() == 0) {
            return;
        }
        drawWave(canvas, behindPaint, waveShiftRatio + 0.25f);
        drawWave(canvas, frontPaint, waveShiftRatio);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int width = getWidth();
        int height = getHeight();
        // Amplitude is 5% of the height; a 200-pixel view gives waves reaching 10 pixels above and
        // below the level.
        float amplitude = height * 0.05f;
        // Screen y grows downward, so the level sits at height times (1 - ratio). For example,
        // ratio 0.25 on a 200-pixel view puts it at y 150.
        float level = height * (1f - waterLevelRatio);
        path.reset();
        // Starting at the bottom-left corner makes the closed path fill everything below the
        // curve.
        path.moveTo(0, height);
        // Samples every 4 pixels. When the width is not a multiple of 4, the last sample falls
        // short of the right edge, and the following lineTo(width, height) bridges the gap with a
        // slant.
        for (int x = 0; x <= width; x += 4) {
            // x / width spans one full period across the view, offset by shift.
            double angle = 2 * Math.PI * ((float) x / width + shift);
            path.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
