package com.security.antivrus.total.virus.cleaner.boost.app.lock.listener;

/**
 * Receives a finished entry (a drawn pattern or a full PIN) from a lock view, to check it.
 */
public interface PasswordValidateListener {

    void onValidatePassword(String password);
}
