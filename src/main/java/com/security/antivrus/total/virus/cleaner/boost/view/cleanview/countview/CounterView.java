package com.security.antivrus.total.virus.cleaner.boost.view.cleanview.countview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A number that counts from the start value to the end value by the increment, one step each time
 * interval, and tells its listener once when it has reached the end value. The last step stops
 * on the end value; a zero increment goes there at once.
 */
public class CounterView extends TextView {
    private boolean autoStart;
    private float startValue;
    private float endValue;
    private float increment = 1f;
    private long timeInterval = 50;
    private float current;
    private CounterFinishListener finishListener;

    public interface CounterFinishListener {
        void onCountFinished();
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            current += increment;
            boolean done = increment == 0
                    || (increment < 0 ? current <= endValue : current >= endValue);
            if (done) {
                current = endValue;
            }
            setText(String.format(Locale.US, "%.2f", current));
            if (done) {
                if (finishListener != null) {
                    finishListener.onCountFinished();
                }
            } else {
                postDelayed(this, timeInterval);
            }
        }
    };

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            start();
        }
    }

    public void start() {
        removeCallbacks(step);
        current = startValue;
        setText(String.format(Locale.US, "%.2f", current));
        postDelayed(step, timeInterval);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setIncrement(float increment) {
        this.increment = increment;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setOnTextFinishChange(CounterFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
