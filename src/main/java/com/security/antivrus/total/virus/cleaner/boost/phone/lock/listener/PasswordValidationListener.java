/*
 * Callback that receives each completed password or pattern as a string.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener;

public interface PasswordValidationListener {

    void onPasswordEntered(String pswd);
}
