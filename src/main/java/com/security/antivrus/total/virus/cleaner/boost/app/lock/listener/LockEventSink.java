package com.security.antivrus.total.virus.cleaner.boost.app.lock.listener;

/**
 * Marker for views that take lock events; StartupLockView extends it.
 */
public interface LockEventSink {
}
