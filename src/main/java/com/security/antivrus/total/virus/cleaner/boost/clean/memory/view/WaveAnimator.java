package com.security.antivrus.total.virus.cleaner.boost.clean.memory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Drives a WaveView: the waves keep moving sideways, and start() moves the water level from the
 * start level to the target level over the duration. The junk screen names the level "progress",
 * the memory screen "water level"; both name the same values.
 */
public class WaveAnimator {
    private final WaveView waveView;
    private float startLevel;
    private float targetLevel;
    private long duration = 1000;
    private WaveEndListener endListener;
    /** True while no level animation runs. */
    public boolean idle = true;

    public interface WaveEndListener {
        void onWaveEnd();
    }

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
        waveView.setShowWave(true);
        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1500);
        shift.setInterpolator(new LinearInterpolator());
        shift.start();
    }

    public void start() {
        idle = false;
        ObjectAnimator level = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", startLevel, targetLevel);
        level.setDuration(duration);
        level.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                idle = true;
                if (endListener != null) {
                    endListener.onWaveEnd();
                }
            }
        });
        level.start();
    }

    public float getProgress() {
        return waveView.getWaterLevelRatio();
    }

    public void setStartProgress(float startLevel) {
        this.startLevel = startLevel;
    }

    public void setTargetProgress(float targetLevel) {
        this.targetLevel = targetLevel;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndListener(WaveEndListener endListener) {
        this.endListener = endListener;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }
}
