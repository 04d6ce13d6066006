/*
 * Lock controls plus setters for haptic feedback and the stealth-mode flag.
 */
package com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview;

public interface StealthLockView extends LockControl {

	void setTactileFeedbackEnabled(boolean enabled);

	void setInStealthMode(boolean inStealthMode);

}
