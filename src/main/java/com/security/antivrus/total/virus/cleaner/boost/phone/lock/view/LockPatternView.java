/*
 * Turns a finger drawn over a 3 x 3 grid of dots into an ordered list of cells and, when the
 * finger lifts, a digit string for the validation listener. onTouchEvent passes each touch point
 * through hit and add, which fill the shared pattern list and drawn grid. onDraw reads the same
 * state, together with displayMode and the last finger position, to paint the path and dots.
 * resetPassword turns the path red and clears it 600 ms later through clearRunnable, unless a new
 * touch, clearPattern or clearInput clears it first. After the finger lifts, the pattern stays on
 * screen until one of those clears it.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.security.antivrus.total.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview.StealthLockView;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener.PasswordValidationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3 x 3 grid of dots to draw a pattern on. When the finger lifts, the pattern goes to the
 * validation listener as one digit a cell, "1" to "9" from top left to bottom right (the top row
 * drawn left to right is "123").
 */
public class LockPatternView extends View implements StealthLockView {

    /** One dot of the grid. */
    public static class Cell {
        /**
         * Row and column both run from 0 to 2, top to bottom and left to right.
         */
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /** Correct draws the path in the highlight colour, Wrong in red. */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * Each pattern callback gets a copy of the pattern, so a listener that keeps or changes the
     * list doesn't touch the view's own.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int WRONG_COLOR = 0xFFE53935;

    /**
     * Cells in the order they were touched; drawn marks the same cells by position, so each cell
     * enters the pattern at most once.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = 0xFFB0BEC5;
    private int highlightColor = 0xFF00BFA5;
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener patternListener;
    private PasswordValidationListener validationListener;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled;
    /**
     * The last finger position, or -1 when no trailing line from the last dot to the finger should
     * be drawn; only a move sets it.
     */
    private float fingerX = -1;
    private float fingerY = -1;
    /**
     * One shared instance, so clearPattern can cancel a pending delayed clear with
     * removeCallbacks.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeWidth(dp(6));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnPatternListener(OnPatternListener listener) {
        patternListener = listener;
    }

    public void setOnValidatePasswordListener(PasswordValidationListener listener) {
        validationListener = listener;
    }

    /**
     * Adapts the app lock's listener to the phone lock's one; both overloads set the same single
     * field, so the later call replaces the earlier.
     */
    @Override
    public void setOnValidatePasswordListener(final PasswordValidateListener listener) {
        setOnValidatePasswordListener(new PasswordValidationListener() {
            @Override
            public void onPasswordEntered(String pswd) {
                listener.onValidatePassword(pswd);
            }
        });
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
        invalidate();
    }

    public void setNormalColorResourceId(int resId) {
        setNormalColor(getResources().getColor(resId));
    }

    public void setHighlightColorResourceId(int resId) {
        setHighlightColor(getResources().getColor(resId));
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    @Override
    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    /** In stealth mode neither the chosen dots nor the path show. */
    @Override
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void clearPattern() {
        // Cancels a pending delayed clear first, so a red wrong pattern can't wipe a new one drawn
        // within its 600 ms.
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (boolean[] row : drawn) {
            Arrays.fill(row, false);
        }
        // Back to Correct, so the next pattern isn't drawn red.
        displayMode = DisplayMode.Correct;
        fingerX = fingerY = -1;
        invalidate();
    }

    /** A wrong entry: the pattern shows in red for a moment, then clears. */
    @Override
    public void resetPassword() {
        // The red path is drawn first and stays for 600 ms before clearRunnable clears it.
        setDisplayMode(DisplayMode.Wrong);
        postDelayed(clearRunnable, 600);
    }

    @Override
    public void clearInput() {
        clearPattern();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square view: the side is the smaller of the resolved width and height, asking for 280
        // dp.
        int preferred = (int) dp(280);
        int side = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(side, side);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /** The dot under (x, y), or null; a dot takes touches within 40 % of a cell from its centre. */
    private Cell hit(float x, float y) {
        // The hit radius is 0.4 of the narrower cell side, less than half a cell, so no two dots'
        // circles overlap and at most one dot matches; on a 280 px square without padding a cell
        // is about 93.3 px and the radius about 37.3 px.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.4f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return new Cell(row, column);
                }
            }
        }
        return null;
    }

    private void add(Cell cell) {
        // A touch between dots, or on a dot already in the pattern, adds nothing; dots the finger
        // crosses between two chosen ones aren't filled in.
        if (cell == null || drawn[cell.row][cell.column]) {
            return;
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            // The flags make the tick happen even where the view or system haptic settings are
            // off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (patternListener != null) {
            patternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a fresh pattern, which also cancels a pending red
                // clear; the listener hears cleared and then start.
                clearPattern();
                if (patternListener != null) {
                    patternListener.onPatternCleared();
                    patternListener.onPatternStart();
                }
                add(hit(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                add(hit(event.getX(), event.getY()));
                // Recorded after the hit test, so the trailing line runs from the newest dot to
                // the finger.
                fingerX = event.getX();
                fingerY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting hides the trailing line; the chosen dots and path stay drawn.
                fingerX = fingerY = -1;
                invalidate();
                // A gesture that never landed on a dot reports nothing to either listener.
                if (!pattern.isEmpty()) {
                    if (patternListener != null) {
                        patternListener.onPatternDetected(new ArrayList<>(pattern));
                    }
                    if (validationListener != null) {
                        validationListener.onPasswordEntered(patternString());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears without telling any listener.
                clearPattern();
                break;
        }
        // Claiming every event while enabled keeps the gesture's move and up events coming to this
        // view.
        return true;
    }

    private String patternString() {
        StringBuilder builder = new StringBuilder();
        for (Cell cell : pattern) {
            // The cell number is row * 3 + column + 1: row 2, column 0 gives 7, and a diagonal
            // from top left to bottom right gives "159".
            builder.append(cell.row * 3 + cell.column + 1);
        }
        return builder.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stealth mode hides the path and chosen dots, but a wrong entry is still shown in red.
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        int pathColor = displayMode == DisplayMode.Wrong ? WRONG_COLOR : highlightColor;
        // A third of the narrower cell side; drawCell draws chosen dots at 0.6 and rings at 0.3 of
        // it.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        if (showPath && !pattern.isEmpty()) {
            pathPaint.setColor(pathColor);
            Cell last = null;
            for (Cell cell : pattern) {
                if (last != null) {
                    canvas.drawLine(centerX(last.column), centerY(last.row), centerX(cell.column), centerY(cell.row), pathPaint);
                }
                last = cell;
            }
            // last is non-null here because the pattern isn't empty, and fingerX is 0 or more only
            // after a move.
            if (fingerX >= 0) {
                canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, pathPaint);
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // In stealth mode without a wrong entry, every dot is drawn as an unchosen ring in
                // the normal colour.
                boolean selected = showPath && drawn[row][column];
                drawCell(canvas, centerX(column), centerY(row), radius, selected, selected ? pathColor : normalColor);
            }
        }
    }

    /** Draws one dot: a filled circle when chosen, a ring otherwise. */
    protected void drawCell(Canvas canvas, float cx, float cy, float radius, boolean selected, int color) {
        dotPaint.setColor(color);
        dotPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
        // The stroke width only shows on the unchosen rings; filled dots ignore it.
        dotPaint.setStrokeWidth(dp(2));
        canvas.drawCircle(cx, cy, selected ? radius * 0.6f : radius * 0.3f, dotPaint);
    }
}
