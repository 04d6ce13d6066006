package com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment;

/**
 * Told by the lock screen that the entered password did not match.
 */
public interface EmailCallback {

    public void onWrongPassword();

}
