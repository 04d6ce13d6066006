/*
 * Handles incoming Firebase Cloud Messaging messages. For a data payload or a notification payload
 * it logs receipt and starts GalleryService if it is not already running; a notification payload
 * also posts a local notification that opens WelcomeActivity. The two payload checks are
 * independent, so a message carrying both runs both. After the checks, every message logs the
 * current instance ID token as "user_id".
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.activity.WelcomeActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NotificationHelper;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.GalleryService;

/**
 * 接收通知：- FirebaseRemoteMessage
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			// 统计收到的通知
			EventTracker.getInstance(this)
					.logEvent("FCM通知", "接收到data");
			//启动加密图片的service
			
			if (!NotificationHelper.isServiceRunning(this, GalleryService.class.getName())) {
				EventTracker.getInstance(this)
						.logEvent("FCM唤醒", "FCMdata唤醒");
				startService(new Intent(this, GalleryService.class));
			}
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			EventTracker.getInstance(this)
					.logEvent("FCM通知", "接收到消息");
			if (!NotificationHelper.isServiceRunning(this, GalleryService.class.getName())) {
				EventTracker.getInstance(this)
						.logEvent("FCM唤醒", "FCM唤醒");
				startService(new Intent(this, GalleryService.class));
			}
			showNotification(remoteMessage.getNotification().getBody());
		}
		// 统计用户的uid
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		EventTracker.getInstance(this)
				.logEvent("user_id", refreshedToken);
	}
	/**
	 * 显示一个通知在通知栏
	 */
	private void showNotification(String message) {
		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// CLEAR_TOP removes any activities above an existing WelcomeActivity in its task.
		// FLAG_ONE_SHOT lets the pending intent fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.san_cx)
				.setLargeIcon(BitmapFactory.decodeResource(AntiVirusApplication.appContext.getResources(), R.drawable.ic_launcher))
				.setContentTitle(getResources().getString(R.string.activity_remote_antivirus_text))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The fixed ID 0 makes each new message replace the previous notification instead of
		// adding another; auto-cancel removes it when tapped.
		notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
	}
}
