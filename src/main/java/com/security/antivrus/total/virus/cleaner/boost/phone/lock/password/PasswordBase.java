package com.security.antivrus.total.virus.cleaner.boost.phone.lock.password;

/**
 * Marker interface extended by {@link PasswordSource}.
 */
public interface PasswordBase {
}
