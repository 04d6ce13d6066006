/*
 * Builds the lock screen's PIN keypad in code and, when the host activity implements
 * PasswordValidationListener, lets the keypad pass each entered PIN to it for checking. A
 * "white_theme" argument recolors the keypad white on a transparent background. onWrongPassword
 * shakes and clears the keypad, and the first typed digit is forwarded to a TouchStartListener.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener.PasswordValidationListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener.TouchStartListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.PasswordKeypadView;

public class LockScreenNumberFragment extends LockFragment implements EmailCallback, PasswordKeypadView.FirstDigitListener {

    private PasswordKeypadView keypadView;
    private TouchStartListener touchStartListener;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        keypadView = new PasswordKeypadView(getActivity());
        final FragmentActivity activity = getActivity();
        if (activity instanceof PasswordValidationListener) {
            keypadView.setOnValidatePasswordListener((PasswordValidationListener) activity);
        }

        if (getArguments() != null && getArguments().getBoolean("white_theme")) {
            applyTheme();
        }
        return keypadView;
    }

    /**
     * Needs keypadView, so calling it before onCreateView fails.
     */
    @Override
    public void applyTheme() {
        keypadView.setBackLayoutColor(getResources().getColor(android.R.color.transparent));
        keypadView.setTextColor(getResources().getColor(R.color.applock_white));
        keypadView.setDeleteImageViewColor(getResources().getColor(R.color.applock_white));
    }

    public void setOnTouchStartListener(final TouchStartListener touchStartListener) {
        this.touchStartListener = touchStartListener;
    }

    /**
     * Keys stay disabled during the shake so no digits land in the rejected entry; when it ends
     * they are re-enabled and the entry is wiped through resetKeypad.
     */
    @Override
    public void onWrongPassword() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                keypadView.setKeysEnabled(false);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                keypadView.setKeysEnabled(true);
                resetKeypad();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
        keypadView.startAnimation(animation);
    }

    public void resetKeypad() {
        keypadView.clearPassword();
    }

    /**
     * Reads touchStartListener without a check, so setOnTouchStartListener must have been called
     * before the first digit arrives.
     */
    @Override
    public void onFirstDigitEntered() {
        touchStartListener.onTouchStart();
    }
}
