package com.security.antivrus.total.virus.cleaner.boost.app.lock.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.service.DetectorService;

/**
 * App lock's notification. While the lock is on it is ongoing and a tap brings up the lock
 * screen: unlocking it there turns app lock off (LockScreenView), and stopLock then says so.
 */
public class AppLockController {
    private static final int NOTIFICATION_ID = 0x4c0c;

    public static void showNotification(Context context) {
        Intent intent = new Intent(context, DetectorService.class).setAction(DetectorService.ACTION_UNLOCK_TO_TURN_OFF);
        notify(context, R.string.applock_notification_on, R.string.applock_notification_on_text,
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), true);
    }

    /** Without usage access no app can be detected: the tap opens the usage access settings. */
    public static void showPermissionNotification(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        notify(context, R.string.applock_notification_permission, R.string.applock_notification_permission_text,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), false);
    }

    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /** App lock was turned off: the notification says so and opens the home screen. */
    public static void stopLock(Context context) {
        Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notify(context, R.string.applock_notification_off, R.string.applock_notification_off_text,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), false);
    }

    private static void notify(Context context, int title, int text, PendingIntent tap, boolean ongoing) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(text))
                .setContentIntent(tap)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }
}
