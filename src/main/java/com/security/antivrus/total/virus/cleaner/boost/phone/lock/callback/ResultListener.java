/*
 * Callback through which a single PasswordBase result is passed to onResult.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.callback;

import com.security.antivrus.total.virus.cleaner.boost.phone.lock.password.PasswordBase;

public interface ResultListener {

    void onResult(PasswordBase result);
}
