/*
 * Gives a caller the password that a setup step has confirmed.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.password;

public interface PasswordSource extends PasswordBase {

    String getConfirmedPassword();
}
