/*
 * Draws a progress bar as a thicker purple line from the left padding to the current point, the
 * "N%" label right after it, and a thinner grey line for the rest. The label's width is taken out
 * of the track, so the label stays inside the right padding. The view's height comes from the
 * label's font.
 */
package com.security.antivrus.total.virus.cleaner.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with its percentage written at the end of the filled part.
 */
public class NumberProgressBar extends View {
    private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reached.setColor(Color.parseColor("#7B1FA2"));
        reached.setStrokeWidth(3 * density);
        unreached.setColor(Color.parseColor("#D6D6D6"));
        unreached.setStrokeWidth(2 * density);
        text.setColor(Color.parseColor("#7B1FA2"));
        text.setTextSize(12 * density);
    }

    /** From 0 to 100. */
    public void setProgress(int progress) {
        // Clamped to the range 0 to 100: 150 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is one line of label text plus the vertical padding, and resolveSize
        // keeps it within the parent's limit.
        int height = (int) (text.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = progress + "%";
        float labelWidth = text.measureText(label);
        float left = getPaddingLeft();
        // The track leaves room for the label. For example, with width 300, no padding and a label
        // 40 wide, the track is 260, and at 50 percent the filled part ends at 130.
        float width = getWidth() - getPaddingRight() - left - labelWidth;
        float end = left + width * progress / 100f;
        float y = getHeight() / 2f;
        canvas.drawLine(left, y, end, y, reached);
        // Shifting by half of descent plus ascent centres the text vertically on the bar's line.
        canvas.drawText(label, end, y - (text.descent() + text.ascent()) / 2, text);
        // The rest of the bar starts after the label and ends at the right padding.
        canvas.drawLine(end + labelWidth, y, left + width + labelWidth, y, unreached);
    }
}
