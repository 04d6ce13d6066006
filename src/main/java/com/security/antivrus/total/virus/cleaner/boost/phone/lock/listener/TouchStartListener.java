/*
 * Callback fired when the user starts touching the lock input.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener;

public interface TouchStartListener {
    public abstract void onTouchStart();
}
