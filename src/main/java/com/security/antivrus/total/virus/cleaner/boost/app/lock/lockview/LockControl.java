/*
 * Common contract for lock views: resetting the password, clearing typed input, and registering a
 * validation listener.
 */
package com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview;

import com.security.antivrus.total.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;

public interface LockControl {

    void resetPassword();

    void clearInput();

    void setOnValidatePasswordListener(PasswordValidateListener listener);
}
