/*
 * Reacts to Firebase Instance ID token refreshes by fetching the current token and recording it as
 * a "user_id" event through EventTracker. The debug log line leaves out the token value.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

/**
 * InstanceID token 更新时被调用
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	private static final String TAG = "MyFirebaseIIDService";

	@Override
	public void onTokenRefresh() {
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d(TAG, "Refreshed token");

		sendRegistrationToServer(refreshedToken);
	}

	/**
	 * 统计用户的 token
	 *
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(String token) {
		// 统计用户的uid
		EventTracker.getInstance(this)
				.logEvent("user_id", token);
	}

}
