package com.security.antivrus.total.virus.cleaner.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text whose colour carries a light band sweeping left to right, the "slide to unlock" shine. */
public class GradientShaderTextView extends TextView {

    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private int offset;

    public GradientShaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The text at half strength, the band in full white.
        int color = getCurrentTextColor() & 0x00FFFFFF | 0x80000000;
        gradient = new LinearGradient(-w, 0, 0, 0, new int[]{color, Color.WHITE, color}, null,
                Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null) {
            offset = (offset + getWidth() / 15) % (2 * getWidth() + 1);
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(60);
        }
    }
}
