package com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview;

/**
 * Lock view that also takes haptic feedback and random keyboard settings.
 */
public interface LockSettingsView extends LockControl {

    void setTactileFeedbackEnabled(boolean enabled);

    void setRandomKeyboard(boolean random);

}
