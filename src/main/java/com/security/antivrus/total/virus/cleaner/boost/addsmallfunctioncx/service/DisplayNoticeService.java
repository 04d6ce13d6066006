/*
 * Keeps a persistent notification showing battery level, free storage, the used-storage ratio,
 * seconds since the last clean and a gauge image of storage use. onCreate registers an inner
 * receiver for battery broadcasts. Each broadcast stores the level in the service's batteryLevel
 * field and starts the service again. Every onStartCommand, whether triggered by that receiver or
 * by the settings screen, reads the enabled flag from NoticeSettings, redraws the gauge and passes
 * all values to NotificationHelper. The receiver is unregistered in onDestroy.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.support.annotation.Nullable;

import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.graphics.CircleProgressRenderer;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NotificationHelper;
import com.security.antivrus.total.virus.cleaner.boost.util.AppUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.CleanTimeStore;

/**
 * 显示通知的服务
 */
public class DisplayNoticeService extends Service {

    /**
     * Stays 0 until a battery broadcast arrives; ACTION_BATTERY_CHANGED is sticky, so registering
     * the receiver delivers the current level almost at once.
     */
    private int batteryLevel;
    private boolean running = true;
    private boolean noticeEnabled;
    private BatteryLevelReceiver batteryReceiver;
    private long freeSpace;
    private long totalSpace;
    private long usedSpace;
    /**
     * 控制常驻通知栏
     */
    private int noticeState;
    /**
     * 图片
     */
    private Bitmap usageBitmap;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    /**
     * 定义自己的广播接收器
     */
    public class BatteryLevelReceiver extends BroadcastReceiver {
        private Context appContext;

        BatteryLevelReceiver(Context context) {
            this.appContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the intent has no EXTRA_LEVEL (battery low or okay), the last level is kept. The
            // service is then restarted so onStartCommand reposts the notification with the level.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, batteryLevel);
            Intent intentOne = new Intent(context, DisplayNoticeService.class);
            appContext.startService(intentOne);
        }

    }


    @Override
    public void onCreate() {

        batteryReceiver = new BatteryLevelReceiver(this.getApplicationContext());
        // Registering in onCreate, which runs once per service instance, rather than in
        // onStartCommand avoids registering again on each restart the receiver itself triggers.
        registerReceiver(batteryReceiver, createBatteryFilter());
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (null != batteryReceiver)
            unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    private IntentFilter createBatteryFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        return intentFilter;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 常驻通知栏是否开启
        this.noticeEnabled = NoticeSettings.isNoticeEnabled(this.getApplicationContext());
        noticeState = NoticeSettings.getNoticeCount(this.getApplicationContext());//获取控制通知栏状态
        refreshBitmap();//刷新图形
        updateNotice(batteryLevel, noticeEnabled);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 更新通知
     *
     * @param batteryLevel 电池等级
     * @param isActive     是否启动
     */
    public void updateNotice(int batteryLevel, boolean isActive) {
        NotificationHelper.showBatteryNotice(this, getFreeMegabytes(), getUsedRatio(), getSecondsSinceClean(), usageBitmap, batteryLevel, isActive);
    }

    /**
     * 刷新图形bitmap
     */
    public void refreshBitmap() {
        // Used space becomes a whole percentage, multiplying before dividing so integer division
        // keeps precision. Example: total 32000 and free 8000 give used 24000, and 24000 * 100 /
        // 32000 = 75, which is at least 70 and so orange.
        freeSpace = AppUtil.getInternalAvailableSize();
        totalSpace = AppUtil.getInternalTotalSize();
        usedSpace = totalSpace - freeSpace;
        int progress = (int) (usedSpace * 100 / totalSpace);
        // 创建自定义的renderer

        CircleProgressRenderer renderer = new CircleProgressRenderer(this);
        if (progress >= 70) {
            // 超过阀值,显示为橙色
            renderer.setChecker(new CircleProgressRenderer.ColorChecker() {
                @Override
                public boolean check(boolean warning) {
                    return true;
                }
            });
        } else {
            renderer.setChecker(new CircleProgressRenderer.ColorChecker() {
                @Override
                public boolean check(boolean warning) {
                    return false;
                }
            });
        }
        renderer.setProgress(progress);
        // A new renderer, and so a new bitmap, is made on each refresh, so the bitmap handed to an
        // earlier notification is not redrawn afterwards.
        this.usageBitmap = renderer.render();
    }

    /**
     * 距上次清理经过的秒数
     */
    private int getSecondsSinceClean() {
        // 上次清理时间
        long lastCleanTime = CleanTimeStore.getLastCleanTime(this.getApplicationContext());
        // 当前时间
        long nowTime = System.currentTimeMillis();
        // 当前时间减去上次的运行时间
        long diff = nowTime - lastCleanTime;
        // Milliseconds are truncated to whole seconds; for example, a difference of 90,061,500 ms
        // gives 90,061.
        return (int) (diff / 1000);
    }

    public float getUsedRatio() {
        long freeMegabytes = this.getFreeBytes() / (1024 * 1024);
        long totalMegabytes = this.getTotalBytes() / (1024 * 1024);
        // Both sizes are truncated to MiB first, and the float cast keeps the fraction: total
        // 32768 and free 8192 give 24576 / 32768 = 0.75.
        return (float) (totalMegabytes - freeMegabytes) / totalMegabytes;
    }

    public long getFreeMegabytes() {
        return this.getFreeBytes() / (1024 * 1024);
    }

    /**
     * 剩余字节数
     */
    public long getFreeBytes() {
        // Free space on the data partition is available blocks times block size, both held as
        // long; for example, 2,000,000 blocks of 4096 bytes give 8,192,000,000 bytes.
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = fs.getBlockSize();
        long blockCount = fs.getAvailableBlocks();

        return blockCount * blockSize;
    }

    /**
     * 总字节数
     */
    public long getTotalBytes() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = fs.getBlockSize();
        long blockCount = fs.getBlockCount();
        return blockCount * blockSize;
    }

}
