/*
 * Runs the two-step PIN setup. The keypad hands each completed PIN to onPasswordEntered; the first
 * entry is held in firstPin and the second must match it. On a match the PIN moves to
 * confirmedPin, the screen returns to step one, and a host activity implementing ResultListener
 * receives this fragment, from which it reads the PIN via getConfirmedPassword. A mismatch shakes
 * the keypad but keeps firstPin, so only the confirmation is retried. The indicator images track
 * the step through their selected state, and a switch button swaps in PatternFragment.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.callback.ResultListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener.PasswordValidationListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.password.PasswordSource;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.PasswordKeypadView;

public class NumberFragment extends Fragment implements PasswordSource, PasswordValidationListener, PasswordKeypadView.FirstDigitListener {

    private PasswordKeypadView keypadView;
    private TextView promptView;
    private Button resetButton;
    private Button switchButton;
    /**
     * firstPin is non-null exactly while the wizard waits for the confirming entry; confirmedPin
     * keeps the last matched PIN and stays null until the first match.
     */
    private String firstPin;
    private String confirmedPin;
    private ImageView firstStepIndicator;
    private ImageView secondStepIndicator;
    private ImageView thirdStepIndicator;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_number_phone_lock, container, false);
        keypadView = (PasswordKeypadView) rootView.findViewById(R.id.password_view);
        promptView = (TextView) rootView.findViewById(R.id.password_prompt);
        resetButton = (Button) rootView.findViewById(R.id.reset_password);
        switchButton = (Button) rootView.findViewById(R.id.switch_password);
        firstStepIndicator = (ImageView) rootView.findViewById(R.id.imgv_first);
        secondStepIndicator = (ImageView) rootView.findViewById(R.id.imgv_second);
        thirdStepIndicator = (ImageView) rootView.findViewById(R.id.imgv_three);
        // Order matters: binding the listener and showing step one both use the views found above.
        bindKeypadListener();
        showFirstPinStep();
        setupResetButton();
        setupSwitchButton();
        return rootView;
    }

    @Override
    public String getConfirmedPassword() {
        return confirmedPin;
    }

    private void bindKeypadListener() {
        // The fragment is both the validation listener, receiving finished PINs, and the
        // first-digit listener, restoring the prompt.
        keypadView.setOnValidatePasswordListener(this);
        keypadView.setOnNumberListener(this);
    }

    @Override
    public void onPasswordEntered(final String pswd) {
        if (firstPin == null) {
            firstPin = pswd;
            firstStepIndicator.setSelected(false);
            secondStepIndicator.setSelected(false);
            thirdStepIndicator.setSelected(true);
            // The keypad is cleared 200 ms later rather than at once, so the finished entry stays
            // visible briefly as the confirm step begins.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keypadView.clearPassword();

                }
            }, 200);
            promptView.setText(R.string.applock_confirm_pin);
        } else if (firstPin.equals(pswd)) {
            showFirstPinStep();
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keypadView.clearPassword();

                }
            }, 200);
            // firstPin is cleared and confirmedPin set before the callback, so the host reads the
            // new PIN from getConfirmedPassword and any further entry starts a fresh round.
            firstPin = null;
            confirmedPin = pswd;
            FragmentActivity activity = getActivity();
            if (activity instanceof ResultListener) {
                ((ResultListener) activity).onResult(this);
            }
        } else {
            promptView.setText(R.string.applock_error_wrong_pin);
            showWrongPinAnimation();
        }
    }

    private void showFirstPinStep() {
        // Step one leaves the first indicator unselected and the other two selected; step two
        // unselects the second as well.
        firstStepIndicator.setSelected(false);
        secondStepIndicator.setSelected(true);
        thirdStepIndicator.setSelected(true);
        promptView.setText(R.string.applock_first_pin);
    }

    public void showWrongPinAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                keypadView.setKeysEnabled(false);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                keypadView.setKeysEnabled(true);
                keypadView.clearPassword();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
        keypadView.startAnimation(animation);
    }

    private void setupResetButton() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Back to step one: the pending first PIN is dropped, while any confirmedPin from
                // an earlier match is kept.
                showFirstPinStep();
                keypadView.clearPassword();
                firstPin = null;
            }
        });
    }

    private void setupSwitchButton() {
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Switches the wizard to pattern entry in its container. Allowing state loss
                // avoids an exception after state is saved, but the change may be lost when the
                // activity is restored.
                final PatternFragment patternFragment = new PatternFragment();
                // Sets the pattern step's title argument before the fragment goes into the
                // transaction.
                patternFragment.setWizardTitle(R.string.applock_wizard_step_1);
                getFragmentManager().beginTransaction().replace(R.id.container_set_password, patternFragment).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFirstDigitEntered() {
        // Once typing resumes, replaces any error text with the prompt for the current step,
        // chosen by whether a first PIN is held.
        if (firstPin == null) {
            promptView.setText(R.string.applock_first_pin);
        } else {
            promptView.setText(R.string.applock_confirm_pin);
        }
    }
}
