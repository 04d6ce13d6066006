/*
 * Runs as a sticky started service that registers a PhoneStateListener for call-state changes in
 * onCreate and removes it in onDestroy, so calls are logged only while the service lives; of all
 * call states, only ringing is acted on.
 */
package com.security.antivrus.total.virus.cleaner.boost.call.blacker.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Watches the phone's call state while it runs and logs each incoming call as it rings.
 */
public class CallDetectService extends Service {
    private static final String TAG = "CallDetectService";

    private TelephonyManager telephonyManager;

    /**
     * Kept in a field so the same instance can be passed to listen() with LISTEN_NONE to
     * unregister it.
     */
    private final PhoneStateListener callListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                Log.i(TAG, "Incoming call: " + incomingNumber);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call states reach the listener only from this registration on.
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and re-registers the listener.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the listener stops hearing states once the service
        // is gone.
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
