package com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview;

/**
 * Lock view that also takes haptic feedback and password visibility settings.
 */
public interface LockSettingsView extends LockControl {

    void setTactileFeedbackEnabled(boolean enabled);

    void setPasswordVisible(boolean visible);

}
