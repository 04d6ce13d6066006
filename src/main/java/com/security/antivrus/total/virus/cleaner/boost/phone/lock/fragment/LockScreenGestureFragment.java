/*
 * Builds the lock screen's pattern pad in code as a fixed 280 dp square LockPatternView. When the
 * host activity implements PasswordValidationListener, the view hands each entered pattern to it,
 * so checking happens in the activity. The fragment itself only reports the first touch to an
 * optional TouchStartListener and reacts to a rejection through onWrongPassword. A "white_theme"
 * argument switches the view to white strokes on a transparent background once it exists.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener.PasswordValidationListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener.TouchStartListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.LockPatternView;

import java.util.List;

public class LockScreenGestureFragment extends LockFragment implements EmailCallback {

    private LockPatternView patternView;
    private TouchStartListener touchStartListener;
    /**
     * Color resource overrides for the pattern; 0 means keep the view's own colors.
     */
    private int normalColorResId;
    private int highlightColorResId;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        patternView = new LockPatternView(getActivity());
        if (normalColorResId != 0) {
            patternView.setNormalColorResourceId(normalColorResId);
        }
        if (highlightColorResId != 0) {
            patternView.setHighlightColorResourceId(highlightColorResId);
        }
        final FragmentActivity activity = getActivity();
        // Without this the view has nobody to pass finished patterns to, so nothing checks them.
        if (activity instanceof PasswordValidationListener) {
            patternView.setOnValidatePasswordListener((PasswordValidationListener) activity);
        }
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                // The field is read at touch time, so a listener set after onCreateView is still
                // called; with none set the touch is ignored.
                if (touchStartListener != null) {
                    touchStartListener.onTouchStart();
                }
            }

            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternCellAdded(final List<LockPatternView.Cell> pattern) {

            }

            @Override
            public void onPatternDetected(final List<LockPatternView.Cell> pattern) {

            }
        });

        DisplayMetrics metrics=getResources().getDisplayMetrics();

        // Converts 280 dp to pixels for the screen's density and truncates; at density 2.0 this
        // gives 560 px, at 1.5 it gives 420 px.
        int width=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280,metrics);

        int height =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280,metrics);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        patternView.setLayoutParams(params);
        // Runs after patternView is assigned, since applyTheme writes to it; a missing arguments
        // bundle counts as no theme.
        if (getArguments() != null && getArguments().getBoolean("white_theme")) {
            applyTheme();
        }
        return patternView;
    }


    public void setOnTouchStartListener(final TouchStartListener touchStartListener) {
        this.touchStartListener = touchStartListener;
    }

    /**
     * Gives normal and highlighted cells the same white and clears the background. It needs
     * patternView, so calling it before onCreateView fails.
     */
    @Override
    public void applyTheme() {
        patternView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        patternView.setNormalColorResourceId(R.color.applock_white);
        patternView.setHighlightColorResourceId(R.color.applock_white);
    }

    /**
     * Shakes the pad after a rejected pattern. Input is blocked while the shake plays, and the
     * Wrong display mode set at once keeps the bad path shown until the animation ends and clears
     * it.
     */
    @Override
    public void onWrongPassword() {

        Animation animation= AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                patternView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                patternView.setEnabled(true);
                patternView.clearPattern();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
        patternView.startAnimation(animation);
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
    }
}
