/*
 * Runs as a sticky background service whose periodic checks are posted through Handlers. On
 * creation it watches the external images store through GalleryObserver, whose messages show or
 * update the floating banner and small window. It also starts the notice-bar service and schedules
 * two loops: every 40 seconds an idle-scan reminder check plus a notice-service start, and every
 * minute a memory check that may post a cleaning notification. Tapping that notification sends a
 * broadcast to a receiver registered here, which opens the main and memory-cleaning screens.
 * onDestroy cancels the loops, observer and receiver, then starts the service again.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NotificationHelper;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.service.DisplayNoticeService;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.floatwindoiw.FloatWindowManager;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.gallery.GalleryObserver;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage.AppPrefs;
import com.security.antivrus.total.virus.cleaner.boost.util.CleanTimeStore;
import com.security.antivrus.total.virus.cleaner.boost.util.DateUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class GalleryService extends Service {

	private GalleryObserver mediaObserver;
	/**
	 * Period of the periodicCheck loop, 40,000 ms.
	 */
	private final int updateIntervalMs = 40*1000;
	private boolean active = false;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	/**
	 * A fixed id, so each memory notification replaces the previous one instead of stacking.
	 */
	private final int notificationId = 100;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		mediaObserver = new GalleryObserver(this, messageHandler);
		registerMediaObserver();
		checkIdleReminder();
		startNoticeService();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ClickAction);
		registerReceiver(clickReceiver, intentFilter);
		// The memory check runs at once; the idle loop waits 40 seconds because checkIdleReminder
		// already ran above.
		memoryHandler.post(memoryCheckTask);
		timerHandler.postDelayed(periodicCheck, updateIntervalMs);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY asks the system to recreate the service after it is killed; the intent is
		// not read because all work starts in onCreate.
		return START_STICKY;
	}

	/**
	 * 打开通知展示栏服务
	 */
	public void startNoticeService(){
		Intent noticeIntent = new Intent(AntiVirusApplication.appContext,DisplayNoticeService.class);
		AntiVirusApplication.appContext.startService(noticeIntent);
	}

	private void checkIdleReminder() {
		// Number of reminders shown so far; each one pushes the next threshold back by a day.
		int reminderCount = NoticeSettings.loadPreferenceInt("Move_One_Open", AntiVirusApplication.appContext);
		long systemNowTime = System.currentTimeMillis();
		long lastCleanTime = CleanTimeStore.getLastCleanTime(getApplicationContext());
		// Milliseconds to seconds before the int, because the thresholds below are in seconds.
		int secondsSinceClean = (int) ((systemNowTime - lastCleanTime) / 1000);
		String today = DateUtil.formatDateWithWeekday(AntiVirusApplication.appContext, systemNowTime, true);
		String lastReminderDay = NoticeSettings.loadPreference("Timer_Now", AntiVirusApplication.appContext);
		//判断第1次,隔两天，弹通知。
		if(( secondsSinceClean >= (172800 + (86400 * reminderCount) ))&&(!today.equals(lastReminderDay))){
			showIdleNotification();
			long shownTime = System.currentTimeMillis();
			String shownDay = DateUtil.formatDateWithWeekday(AntiVirusApplication.appContext, shownTime, true);
			// Storing today's formatted date makes the check above skip the rest of the day, even
			// though periodicCheck reruns it every 40 seconds.
			NoticeSettings.savePreference("Timer_Now", AntiVirusApplication.appContext, shownDay);
			reminderCount ++;
			NoticeSettings.savePreferenceInt("Move_One_Open", AntiVirusApplication.appContext, reminderCount);
		}
	}

	/**
	 * 展示提醒用户两天没杀毒的通知
	 */
	public void showIdleNotification() {
		EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("两天没有杀毒的通知","弹通知");
		NotificationHelper.showScanReminder(AntiVirusApplication.appContext);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		memoryHandler.removeCallbacks(memoryCheckTask);
		timerHandler.removeCallbacks(periodicCheck);
		unregisterMediaObserver();
		unregisterReceiver(clickReceiver);
		// The callbacks, observer and receiver are released first, so the new instance started
		// here does not inherit them from this one.
		Intent restartIntent = new Intent(this, GalleryService.class);
		startService(restartIntent);
	}

	private void registerMediaObserver() {
		if (mediaObserver != null) {
			Uri contentUrlUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			getContentResolver().registerContentObserver(contentUrlUri, false,
					mediaObserver);
		}
	}

	private void unregisterMediaObserver() {
		if (mediaObserver != null) {
			getContentResolver().unregisterContentObserver(mediaObserver);
		}
	}

	Runnable periodicCheck = new Runnable() {
		@Override
		public void run() {
			try {
				// Reposted before the checks, so the loop continues even if they throw.
				timerHandler.postDelayed(periodicCheck, updateIntervalMs);
				checkIdleReminder();
				startNoticeService();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Handler timerHandler = new Handler();
	private int mode = 1;
	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message 1234 carries text in obj; the banner and the small window are each updated
			// in place if showing, or created otherwise.
			if (msg.what == 1234) {
				if (FloatWindowManager.isBannerShowing()) {
					FloatWindowManager.updateBanner(GalleryService.this, (String) msg.obj);
				} else {
					FloatWindowManager.showBanner(GalleryService.this, (String) msg.obj);
				}
				if (FloatWindowManager.isSmallWindowShowing()) {
					FloatWindowManager.updateSmallWindow(GalleryService.this, (String) msg.obj);
				} else {
					FloatWindowManager.showSmallWindow(GalleryService.this, (String) msg.obj);
				}
			}
		}
	};

	private final String ClickAction = "rom_click_action";

	private BroadcastReceiver clickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ClickAction)) {
				EventTracker.getInstance(getApplicationContext()).logEvent("内存清理通知栏","点击");
				Intent mainIntent = new Intent(GalleryService.this,
						MainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The main screen starts first, then memory cleaning with from_dialog set; both
				// need FLAG_ACTIVITY_NEW_TASK because they are started from a receiver context.
				context.startActivity(mainIntent);
				Intent cleanIntent = new Intent(GalleryService.this,
						CleanMemoryActivity.class);
				cleanIntent.putExtra("from_dialog", true);
				cleanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(cleanIntent);
			}

		}

	};

	private Handler memoryHandler = new Handler();
	private Runnable memoryCheckTask = new Runnable() {
		@Override
		public void run() {
			int usage = getMemoryUsagePercent(GalleryService.this);
			long lastShownTime = AppPrefs
					.getInstance(GalleryService.this).getLong(
							"LAST_CLEAN_MEMORY_NOTIFICATION_SHOW_TIME", 0);
			// Fires at 70% usage or more, at most once per hour (3,600,000 ms) after the stored
			// time, which defaults to 0, so the first qualifying check shows at once.
			if (usage >= 70
					&& System.currentTimeMillis()
							- lastShownTime > 60 * 60 * 1000) {
				// 内存使用率大于70 and 距离上次弹通知栏的时间大于60分钟
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						GalleryService.this);
				builder.setSmallIcon(R.drawable.rom_notification_icon);
				builder.setTicker(getString(R.string.rom_notification_title));
				String content = String.format(
						getString(R.string.rom_notification_content), usage
								+ "%");
				RemoteViews remoteViews = new RemoteViews(getPackageName(),
						R.layout.rom_notification_layout);
				remoteViews.setTextViewText(R.id.content, content);
				builder.setContent(remoteViews);

				builder.setAutoCancel(true);
				Intent clickIntent = new Intent(ClickAction);
				// Request code 10 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent
				// across notifications; tapping it reaches clickReceiver.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						GalleryService.this, 10, clickIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pendingIntent);
				notification = builder.build();
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(notificationId, notification);
				EventTracker.getInstance(getApplicationContext()).logEvent("内存清理通知栏","展示");
				AppPrefs.getInstance(GalleryService.this).putLong(
						"LAST_CLEAN_MEMORY_NOTIFICATION_SHOW_TIME",
						System.currentTimeMillis());
			}
			// Removing before reposting leaves a single pending copy of the task, rerun every 60
			// seconds.
			memoryHandler.removeCallbacks(memoryCheckTask);
			memoryHandler.postDelayed(memoryCheckTask, 1000 * 60);
		}
	};

	public int getMemoryUsagePercent(Context context) {
		try {
			FileReader reader = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(reader, 2048);
			// Only the first line is read; the substring from "MemTotal:" on, stripped of
			// non-digits, leaves the total in kB.
			String memoryLines = br.readLine();
			String subMemoryLine = memoryLines.substring(memoryLines
					.indexOf("MemTotal:"));

			br.close();
			long totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll(
					"\\D+", ""));
			// availMem is in bytes, so dividing by 1024 matches the kB total. For example,
			// 4,000,000 kB total and 1,000,000,000 bytes available give 976,562 kB free, 3,023,438
			// kB used and 75 percent after truncation.
			long availableSize = (getAvailableMemory(context) / 1024);
			long usedMemorySize = totalMemorySize - availableSize;
			int percent = (int) ((float) usedMemorySize / totalMemorySize * 100.0F);
			return percent;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A read failure returns 0, which stays below the 70% threshold, so no notification
		// appears.
		return 0;
	}

	private long getAvailableMemory(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}
}
