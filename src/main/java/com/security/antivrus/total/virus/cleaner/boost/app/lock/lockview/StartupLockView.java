/*
 * Adds to the LockEventSink callbacks a setter that takes the StartupLockFragment used as the
 * view's startup callback.
 */
package com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview;

import com.security.antivrus.total.virus.cleaner.boost.app.lock.listener.LockEventSink;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.fragment.startup.StartupLockFragment;

public interface StartupLockView extends LockEventSink {

	void setStartupCallback(StartupLockFragment lockFragment);
}
