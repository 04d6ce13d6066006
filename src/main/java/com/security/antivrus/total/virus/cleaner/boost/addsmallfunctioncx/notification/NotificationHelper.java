/*
 * Posts and removes the app's notifications. showBatteryNotice builds a custom RemoteViews layout
 * under id 1100. It holds a battery image chosen from batteryLevel, the caller's usage bitmap, a
 * marker coloured by the time since the last clean, and four tap targets that each open one of the
 * Transition activities. The notice survives a clear-all, but when show is false it is cancelled
 * right after posting. showScanReminder posts a separate, dismissible reminder under id 256 that
 * opens ExcessiveActivity, and isServiceRunning looks for a class name among the running services.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.crashlytics.android.Crashlytics;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.ExcessiveActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionBtActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionClActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionMaActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionMdActivity;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

import java.util.List;

public class NotificationHelper {
    public static void showBatteryNotice(Context context,long freeMegabytes,
                                         float usedRatio,int secondsSinceClean,Bitmap usageBitmap,int batteryLevel,boolean show) {

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            RemoteViews remote = new RemoteViews(context.getPackageName(), R.layout.remote);


            // batteryLevel picks the battery image in steps of 20; for example, 35 gives
            // battery_cx_40. Values of 0 or less, or above 100, match no branch and keep the
            // layout's own image.
            if (batteryLevel <= 20 && batteryLevel >= 1) {
                remote.setImageViewResource(R.id.remote_iv3, R.drawable.battery_cx_20);

            } else if (batteryLevel <= 40 && batteryLevel > 20) {
                remote.setImageViewResource(R.id.remote_iv3, R.drawable.battery_cx_40);

            } else if (batteryLevel <= 60 && batteryLevel > 40) {
                remote.setImageViewResource(R.id.remote_iv3, R.drawable.battery_cx_60);

            } else if (batteryLevel <= 80 && batteryLevel > 60) {
                remote.setImageViewResource(R.id.remote_iv3, R.drawable.battery_cx_80);
            } else if (batteryLevel <= 100 && batteryLevel > 80) {
                remote.setImageViewResource(R.id.remote_iv3, R.drawable.battery_cx_100);
            }

            remote.setImageViewBitmap(R.id.remote_iv1, usageBitmap);

            // 172800 seconds is 48 hours. For example, 200000 picks red_oval_shape, while exactly
            // 172800 still picks shape_bg.
            if (secondsSinceClean > 172800) {
                remote.setImageViewResource(R.id.remote_iv4, R.drawable.red_oval_shape);
            } else {
                remote.setImageViewResource(R.id.remote_iv4, R.drawable.shape_bg);
            }

            Intent notificationIntent = new Intent(context, CleanMemoryActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // All four PendingIntents use request code 0 with FLAG_CANCEL_CURRENT. Each targets a
            // different activity class, so they stay distinct and do not cancel one another, and a
            // later call replaces each with a new instance.
            remote.setOnClickPendingIntent(R.id.rl_remote, PendingIntent.getActivity(context, 0,
                    new Intent(context, TransitionMaActivity.class), PendingIntent.FLAG_CANCEL_CURRENT));


            remote.setOnClickPendingIntent(R.id.remote_iv1, PendingIntent.getActivity(context, 0,
                    new Intent(context, TransitionClActivity.class), PendingIntent.FLAG_CANCEL_CURRENT));

            remote.setOnClickPendingIntent(R.id.remote_iv2, PendingIntent.getActivity(context, 0,
                    new Intent(context, TransitionMdActivity.class), PendingIntent.FLAG_CANCEL_CURRENT));

            remote.setOnClickPendingIntent(R.id.remote_iv3, PendingIntent.getActivity(context, 0,
                    new Intent(context, TransitionBtActivity.class), PendingIntent.FLAG_CANCEL_CURRENT));


            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSmallIcon(R.drawable.san_cx);
            builder.setContent(remote);

            Notification notification = builder.build();
            // FLAG_NO_CLEAR keeps the notice through a clear-all, so it leaves only when id 1100
            // is cancelled.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            // Reusing id 1100 replaces the previous notice in place instead of adding a second
            // one.
            notificationManager.notify(1100, notification);

        } catch (Exception e) {
            Crashlytics.getInstance();
            Crashlytics.logException(e);
        }

        // With show false, the event is logged and the notice just posted above is removed again
        // at once.
        if (!show) {
            EventTracker.getInstance(context).logEvent("常驻通知栏","弹通知");
            cancelBatteryNotice(notificationManager);

        }

    }

    /**
     * Removes only the notice with id 1100; the reminder under id 256 is left alone.
     */
    public static void cancelBatteryNotice(NotificationManager nMgr) {
        nMgr.cancel(1100);

    }

    /**
     * 显示提醒扫描病毒的通知.
     *
     * @param context the target context.
     */
    public static void showScanReminder(Context context) {

        // remind user to scan for virus.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getResources().getString(R.string.activity_remote_antivirus_text))
                .setContentText(context.getResources().getString(R.string.You_have_not_scanned_the_virus_for_two_days))
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.san_cx)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        // setAutoCancel above removes the reminder when it is tapped. Request code 0 does not
        // clash with the battery notice intents because the target class differs.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, ExcessiveActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Id 256 differs from 1100, so the reminder sits beside the resident notice, and a second
        // reminder replaces the first.
        notificationManager.notify(256, builder.build());
    }

    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        // At most 40 running services are returned, so a service outside that list is reported as
        // not running.
        List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(40);
        if (serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                // className must be the fully qualified name, since it is compared with the
                // component's full class name. An empty list falls through to false.
                if (serviceList.get(i).service.getClassName().equals(className)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

}
