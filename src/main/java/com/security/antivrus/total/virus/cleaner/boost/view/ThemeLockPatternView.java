/*
 * Lets a theme replace each pattern dot with an image for its normal and selected states, and set
 * the path's colour and stroke width. drawCell falls back to the parent's drawing when no image is
 * set for the dot's state.
 */
package com.security.antivrus.total.virus.cleaner.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.LockPatternView;

/**
 * Pattern view of a keypad theme: the dots are the theme's images, the path its colour and width.
 */
public class ThemeLockPatternView extends LockPatternView {
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    public ThemeLockPatternView(Context context) {
        super(context);
    }

    public void setNormalDrawable(Drawable drawable) {
        normalDrawable = drawable;
        invalidate();
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        invalidate();
    }

    public void setPathColor(int color) {
        // The path colour goes through the parent's highlight colour.
        setHighlightColor(color);
    }

    public void setPathSize(int size) {
        // pathPaint comes from the parent, and the width is given in pixels.
        pathPaint.setStrokeWidth(size);
        invalidate();
    }

    @Override
    protected void drawCell(Canvas canvas, float cx, float cy, float radius, boolean selected, int color) {
        Drawable drawable = selected ? selectedDrawable : normalDrawable;
        if (drawable == null) {
            // Either state can stay unset and keep the parent's own look.
            super.drawCell(canvas, cx, cy, radius, selected, color);
            return;
        }
        // The image fills the square of side 2 times the radius, centred on the dot. For example,
        // centre (100,100) and radius 30 give bounds from 70 to 130.
        drawable.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
        drawable.draw(canvas);
    }
}
