/*
 * Runs the two-step pattern setup in the same way as the PIN wizard. The pattern view hands each
 * finished pattern to onPasswordEntered, which rejects any whose string is shorter than four
 * characters, holds the first valid one in firstPattern and requires the second to equal it. A
 * match stores confirmedPattern, resets to step one and passes this fragment to a host activity
 * implementing ResultListener; a mismatch shakes the view and keeps firstPattern. Views are found
 * in onCreateView, listeners are attached in onActivityCreated, and the switch button replaces
 * this fragment with a new NumberFragment.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.callback.ResultListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener.PasswordValidationListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.password.PasswordSource;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.LockPatternView;

import java.util.List;

public class PatternFragment extends Fragment implements PasswordSource, PasswordValidationListener {

    private String firstPattern;
    private String confirmedPattern;
    private LockPatternView patternView;
    private TextView promptView;
    private ImageView firstStepIndicator;
    private ImageView secondStepIndicator;
    private ImageView thirdStepIndicator;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pattern_phone_lock, container, false);
        patternView = (LockPatternView) rootView.findViewById(R.id.password_view_pattern_fragment);
        // Normal and highlight share one color resource, so color does not set selected cells
        // apart here.
        patternView.setNormalColor(getResources().getColor(R.color.normal_color));
        patternView.setHighlightColor(getResources().getColor(R.color.normal_color));
        promptView = (TextView) rootView.findViewById(R.id.password_prompt);
        firstStepIndicator = (ImageView) rootView.findViewById(R.id.imgv_first_pattern_fragment);
        secondStepIndicator = (ImageView) rootView.findViewById(R.id.imgv_second_pattern_fragment);
        thirdStepIndicator = (ImageView) rootView.findViewById(R.id.imgv_three_pattern_fragment);
        // The way to the number step, as NumberFragment's switch leads back here.
        rootView.findViewById(R.id.switch_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A fresh NumberFragment starts at its own first step; any first pattern held here
                // is dropped along with this fragment.
                getFragmentManager().beginTransaction().replace(R.id.container_set_password, new NumberFragment()).commitAllowingStateLoss();
            }
        });
        return rootView;
    }

    /**
     * setupViews runs here because onCreateView has already assigned every view it touches by this
     * point.
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        setupViews();
        super.onActivityCreated(savedInstanceState);
    }

    private void setupViews() {
        setupPatternListener();
        showFirstPatternPrompt();
    }

    /**
     * Blocks input while the shake plays and shows the path in Wrong mode until the animation ends
     * and clears it.
     */
    public void showWrongPatternAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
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

    @Override
    public void onPasswordEntered(final String pattern) {
        // The length check comes first, so a too-short pattern is refused at either step without
        // touching firstPattern; a three-character string during confirmation leaves the stored
        // first pattern in place.
        if (pattern.length() < 4) {
            showWrongPatternAnimation();
            promptView.setText(R.string.applock_error_at_least_4);
        } else if (firstPattern == null) {
            firstPattern = pattern;
            // Unlike the PIN wizard, the view is cleared at once for the confirm step.
            patternView.clearPattern();
            promptView.setText(R.string.applock_confirm_pattern);
            firstStepIndicator.setSelected(false);
            secondStepIndicator.setSelected(false);
            thirdStepIndicator.setSelected(true);
        } else if (firstPattern.equals(pattern)) {
            showFirstPatternPrompt();
            patternView.clearPattern();


            // Cleared and stored before the callback, so the host reads the new pattern and the
            // next drawing starts over at step one.
            firstPattern = null;
            confirmedPattern = pattern;
            final FragmentActivity activity = getActivity();
            if (activity instanceof ResultListener) {
                ((ResultListener) activity).onResult(this);
            }
        } else {
            // A mismatch keeps firstPattern, so the user retries only the confirmation.
            showWrongPatternAnimation();
            promptView.setText(R.string.applock_try_again);
        }
    }

    @Override
    public String getConfirmedPassword() {
        return confirmedPattern;
    }

    /**
     * Replaces the whole arguments bundle with a single "wizard:title" entry; NumberFragment calls
     * it on a new fragment before adding it.
     */
    public void setWizardTitle(@StringRes final int res) {
        Bundle bundle = new Bundle();
        bundle.putInt("wizard:title", res);
        setArguments(bundle);
    }

    private void setupPatternListener() {
        patternView.setOnValidatePasswordListener(this);
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            // Starting a new drawing replaces any error or step prompt with the release hint.
            @Override
            public void onPatternStart() {
                promptView.setText(R.string.applock_release_finger);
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
    }

    private void showFirstPatternPrompt() {
        promptView.setText(R.string.applock_first_pattern);
        firstStepIndicator.setSelected(false);
        secondStepIndicator.setSelected(true);
        thirdStepIndicator.setSelected(true);
    }
}
