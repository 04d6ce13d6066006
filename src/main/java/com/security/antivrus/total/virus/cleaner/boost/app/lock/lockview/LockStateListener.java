/*
 * Single callback fired when a lock's state changes; it carries no details.
 */
package com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview;

public interface LockStateListener {
	void onStateChanged();
}
