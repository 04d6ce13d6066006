package com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment;

/**
 * Single no-argument callback; the address itself is not passed.
 */
public interface EmailCallback {

    public void onEmailReady();

}
