/*
 * Shows how much RAM is in use, lists running processes sorted by memory, and lets the user kill
 * the checked ones in the background. onCreate binds views and sets up the toolbar, wave and list.
 * It then either forwards straight to the scan result screen when a stored finish flag is set, or
 * measures memory and starts a worker thread that scans processes and hands the sorted list back
 * to the UI thread. processList is shared by the scanner thread, the adapter, the button total and
 * the clean step, and the clean button stays disabled until the list is in place. Cleaning stores
 * the finish flag, animates the number and wave to zero, kills the checked processes, publishes
 * them in static fields and leaves for the result screen when the number animation ends.
 */
package com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdManager;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.service.DisplayNoticeService;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.ProcessScanner;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.model.ProcessInfo;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.view.ProgressBarCircularIndeterminate;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.view.RiseNumberTextView;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.view.WaveAnimator;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.view.WaveView;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.helper.AppLauncher;
import com.security.antivrus.total.virus.cleaner.boost.util.AppUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CleanMemoryActivity extends UnLockActivity implements View.OnClickListener {
    @Bind(R.id.wv)
    WaveView mWv;
    @Bind(R.id.tv_memory)
    RiseNumberTextView mTvMemory;
    @Bind(R.id.tv_memory_message)
    TextView mTvMemoryMessage;
    @Bind(R.id.ll_clean)
    LinearLayout mLlClean;
    @Bind(R.id.lv_process)
    ListView mLvProcess;
    @Bind(R.id.process_pb_loading)
    ProgressBarCircularIndeterminate mProcessPbLoading;
    @Bind(R.id.rl_process_loading)
    RelativeLayout mRlProcessLoading;
    @Bind(R.id.fl_item_content)
    FrameLayout mFlItemContent;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.tv_clean_up)
    TextView mTvCleanUp;
    @Bind(R.id.rl_clean)
    RelativeLayout mRlClean;
    @Bind(R.id.tv_ad_success)
    TextView mTvAdSuccess;
    @Bind(R.id.ll_second_in_rocket)
    LinearLayout mLlSecondInRocket;
    @Bind(R.id.rl_ad_top)
    RelativeLayout mRlAdTop;
    @Bind(R.id.ad_view_1)
    FrameLayout mAdView1;
    @Bind(R.id.tv_flash_install)
    TextView mTvFlashInstall;
    @Bind(R.id.ll_flash_ad)
    LinearLayout mLlFlashAd;
    @Bind(R.id.ll_ad)
    LinearLayout mLlAd;
    @Bind(R.id.sv_ad)
    RelativeLayout mSvAd;
    /**
     * Set once per process by the static block below; it picks which ProcessScanner method the
     * worker thread calls.
     */
    private static boolean isLollipop = false;
    private long availableMemory, totalMemory, usedMemory, selectedSize;
    private int memoryPercent;
    private List<ProcessInfo> processList;
    /**
     * Public and static so code outside this instance can read what was killed.
     * collectSelectedProcesses rebuilds it on each clean, together with selectedMemory, the sum of
     * their sizes in bytes.
     */
    public static List<ProcessInfo> selectedProcesses;
    private WaveAnimator waveAnimator;
    private ProcessAdapter adapter;
    private boolean cleaned = false;
    public static long selectedMemory;
    /**
     * Set in onStart from a package check; onClick uses it to choose between launching that app
     * and opening a store listing.
     */
    private boolean flashInstalled = false;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isLollipop = true;
        }
    }


    /**
     * Order matters here. Views must be bound before initViews configures them, and initViews must
     * create waveAnimator before loadProcessList can lead to animateWave. Ads load whichever
     * branch redirectIfAlreadyCleaned takes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_memory);
        ButterKnife.bind(this);
        initViews();
        redirectIfAlreadyCleaned();
        AdManager.getInstance(getApplicationContext()).loadAds();
        EventTracker.getInstance(getApplicationContext()).logEvent("屏幕浏览", "清理内存界面");
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();

        AdManager.getInstance(getApplicationContext()).resumeAds();
    }

    @Override
    protected void onPause() {
        // Ads pause before the activity's own pause handling; onResume resumes them after
        // super.onResume.
        AdManager.getInstance(getApplicationContext()).pauseAds();
        super.onPause();
    }

    public void trackNotificationClick() {
        // The extra defaults to 1 when absent, so only an intent that explicitly carries 11 counts
        // as a click from the persistent notification and gets logged.
        int refer = getIntent().getIntExtra("long_dispaly_notication_cl", 1);
        if (refer == 11) {
            EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("常驻通知栏", "点击清理内存");
        }
    }

    @Override
    protected void onStart() {
        trackNotificationClick();
        super.onStart();
        // The label and flag are refreshed on every start, so returning after installing the
        // promoted app switches the button from Install to Open.
        if (AppLauncher.isPackageInstalled(this, "com.apptool.flashlight27")) {
            mTvFlashInstall.setText("Open");
            flashInstalled = true;
        } else {
            mTvFlashInstall.setText("Install");
            flashInstalled = false;
        }
    }

    private void redirectIfAlreadyCleaned() {
        // Once a clean has stored this flag, opening the screen again skips the scan. It goes
        // straight to the result screen with the same clean_scan value of 21 that the other exits
        // use; otherwise the process list is loaded.
        if (PreferenceHelper.getInstance(this).getBoolean("clean_memory_finish", false)) {
            Intent intent = new Intent(this, ScanResultActivity.class);
            intent.putExtra("clean_scan", 21);
            startActivity(intent);
            finish();
        } else
            loadProcessList();
    }


    private void loadProcessList() {

        //显示已占用百分比,动画
        availableMemory = AppUtil.getAvailableMemory(this);
        totalMemory = AppUtil.getTotalMemory(this);
        usedMemory = totalMemory - availableMemory;
        // Multiplying by 100 before the long division keeps precision, and the cast truncates: 3
        // GB used of 4 GB gives 300/4 = 75, while 2.99 GB used gives 74. The result drives both
        // the number animation here and, after the scan, the wave level.
        memoryPercent = (int) ((usedMemory * 100) / totalMemory);
        animateNumber(mTvMemory, memoryPercent, 3500);
        //禁用清理内存按钮，然后开启线程获取processList并更新ui
        mTvCleanUp.setEnabled(false);

        mTvMemoryMessage.setText(Formatter.formatFileSize(this, usedMemory) + "/" + Formatter.formatFileSize(this, totalMemory));


        // Scanning runs off the UI thread, and its results reach the views only through
        // runOnUiThread below. Until then the clean button stays disabled, so cleanMemory cannot
        // run before the list exists.
        Thread thread = new Thread() {

            @Override
            public void run() {
                Locale oldLocale = Locale.getDefault();
                // The default locale is forced to US for the scan and then put back, so anything
                // locale-sensitive the scanner does uses US conventions. The swap applies to the
                // whole JVM while it lasts.
                Locale.setDefault(Locale.US);

                if (isLollipop) {
                    processList = ProcessScanner.scanProcessesLollipop(CleanMemoryActivity.this);
                } else
                    processList = ProcessScanner.scanProcesses(CleanMemoryActivity.this);
                Locale.setDefault(oldLocale);
                //根据进程占用内存大小对processList进行降序排序
                Collections.sort(processList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByMemSize((ProcessInfo) (o1), (ProcessInfo) (o2));
                    }

                    // Sorts descending by memory size. An 80 MB process compared with a 20 MB one
                    // returns -1, so the larger comes first, and equal sizes return 0.
                    public int compareByMemSize(ProcessInfo a, ProcessInfo b) {
                        int result = 0;
                        if (a.getMemSize() - b.getMemSize() > 0)
                            result = -1;
                        else if (a.getMemSize() - b.getMemSize() < 0)
                            result = 1;
                        return result;
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread. The button total is computed from the freshly
                        // scanned checked states, and the wave rises to the used percentage. The
                        // adapter is created only now because its methods read processList
                        // directly.
                        updateCleanButton();
                        animateWave(memoryPercent);
                        mRlProcessLoading.setVisibility(View.GONE);
                        mLvProcess.setEnabled(true);
                        mTvCleanUp.setEnabled(true);
                        adapter = new ProcessAdapter();
                        mLvProcess.setAdapter(adapter);


                        /***此处判断如果processList为0，直接跳转扫描结果界面***/
                        if (processList != null && processList.size() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(CleanMemoryActivity.this, ScanResultActivity.class);
                                    intent.putExtra("clean_scan", 21);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 500);
                            showCleanAd();
                        }

                    }
                });
            }
        };
        thread.start();


    }


    private void showCleanAd() {


        // Readiness is only logged; showAd(1) is called either way, so whether anything appears is
        // left to AdManager.
        if (!AdManager.getInstance(getApplicationContext()).isAdReady(1)) {
            EventTracker.getInstance(getApplicationContext()).logEvent("广告", "广告没有准备好", "清理内存");
        } else {
            EventTracker.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "清理内存");
        }
        AdManager.getInstance(getApplicationContext()).showAd(1);
    }

    private void animateWave(float percent) {

        //获取前一次绘制的水位占比，添加动画效果
        float oldPercent = waveAnimator.getProgress();
        waveAnimator.setStartProgress(oldPercent);
        /***********设置新的水位值占比******************************/
        waveAnimator.setTargetProgress(percent * 0.01f);
        waveAnimator.setDuration(1500);
        waveAnimator.start();
    }

    public void updateCleanButton() {
        //更改clean按钮的文字信息
        selectedSize = 0;
        if (processList != null && processList.size() > 0) {
            for (ProcessInfo processInfo : processList) {
                if (processInfo.isChecked()) {
                    selectedSize = selectedSize + (processInfo.getMemSize());
                }
            }
            mTvCleanUp.setText(getResources().getString(R.string.clean_memory_release_button)
                    + " (" + selectedSize / (1024 * 1024) + "M)");
        } else {
            mTvCleanUp.setText(getResources().getString(R.string.clean_memory_release_button));
        }

    }

    public void animateNumber(RiseNumberTextView tv, int num, long duration) {
        tv.setNumber(num);
        tv.setDuration(duration);
        tv.start();
    }

    private void initViews() {
        mToolbar.setTitle(R.string.clean_memory);
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
        mLlFlashAd.setOnClickListener(this);
        mTvFlashInstall.setOnClickListener(this);
        mTvCleanUp.setEnabled(false);
        // The enter animation plays when the list first lays out its rows. cleanMemory replaces it
        // with the exit animation and invalidates the data so the rows lay out and animate again.
        mLvProcess.setLayoutAnimation(createEnterAnimation());

        mTvCleanUp.setOnClickListener(this);
        /***********水波初始化*********/
        mWv.setWaveColors(Color.parseColor("#1affffff"), Color.parseColor("#0fffffff"));
        // waveAnimator is created here, before any path can reach animateWave, which uses it.
        waveAnimator = new WaveAnimator(mWv);
        mRlClean.setVisibility(View.VISIBLE);
        mSvAd.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clean_up:
                onCleanButtonClicked();
                if (AntiVirusApplication.flashAdEnabled) {
                }
                EventTracker.getInstance(getApplicationContext()).logEvent("点击清理按钮", "已经使用:" + Formatter.formatFileSize(this, usedMemory) + " 总的内存:" + Formatter.formatFileSize(this, totalMemory));
                break;
            case R.id.tv_flash_install:
            case R.id.ll_flash_ad:
                // flashInstalled comes from onStart. When the market cannot be opened,
                // AppLauncher.openPlayStore is the fallback.
                if (flashInstalled) {
                    //已经安装，直接启动即可
                    AppUtil.launchApp(this, "com.apptool.flashlight27");
                } else {

                    if (!AppUtil.openMarket(this, "com.apptool.flashlight27", "AntiVirus")) {
                        AppLauncher.openPlayStore(this, "com.apptool.flashlight27", "AntiVirus");
                    }

                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes to the main screen explicitly rather than back through the
        // task. Returning false for other items leaves them unhandled here.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return false;
    }



    public void onCleanButtonClicked() {
        cleanMemory();
    }


    /**
     * Disabling the list and button first prevents a second clean or further toggles while the
     * animations run. The finish flag is stored before anything else, so a later visit redirects
     * even if this screen is left early. Checked processes are collected and killed synchronously
     * right after the animations start, and the notice service is started last.
     */
    public void cleanMemory() {
        mLvProcess.setEnabled(false);
        mTvCleanUp.setEnabled(false);


        PreferenceHelper.getInstance(this).putBoolean("clean_memory_finish", true, 10);
        // The number falls to 0 with the wave. The activity finishes when this number animation
        // ends after 1500 ms, not when the wave or list animations end.
        animateNumberThenFinish(mTvMemory, 0, 1500);
        animateWave(0f);
        mLvProcess.setLayoutAnimation(createExitAnimation());

        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
        collectSelectedProcesses();

        startService(new Intent(this, DisplayNoticeService.class));

    }


    public void collectSelectedProcesses() {
        cleaned = true;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        selectedProcesses = new ArrayList<>();
        if (processList != null) {
            for (ProcessInfo process : processList) {
                if (process.isChecked()) {
                    // killBackgroundProcesses works by package name, so every background process
                    // of a checked package is asked to end. selectedMemory then sums the checked
                    // sizes: 30 MB plus 25 MB gives 55 MB, in bytes.
                    am.killBackgroundProcesses(process.getPackName());
                    selectedProcesses.add(process);
                }
            }
            selectedMemory = 0;
            for (ProcessInfo process : selectedProcesses) {
                selectedMemory += process.getMemSize();
            }
        }

    }


    public void animateNumberThenFinish(RiseNumberTextView tv, int num, long duration) {

        tv.setNumber(num);
        tv.setDuration(duration);
        tv.start();
        tv.setOnEnd(new RiseNumberTextView.OnEndListener() {
            @Override
            public void onEnd() {
                Intent intent = new Intent(CleanMemoryActivity.this, ScanResultActivity.class);
                intent.putExtra("clean_scan", 21);
                startActivity(intent);
                finish();
            }
        });


    }

    /**
     * Each row fades in over 300 ms while sliding in from one row-width to the right over 500 ms.
     * The 0.5 delay offsets each row's start by half the set's duration, so rows enter one after
     * another.
     */
    private LayoutAnimationController createEnterAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(500);
        set.addAnimation(animation);

        return new LayoutAnimationController(set, 0.5f);
    }

    /**
     * Rows fade out in 700 ms while sliding left by seven of their own widths over 2000 ms, so
     * they leave the screen well before the slide ends. Reverse order starts from the last row,
     * and the 0.17 delay staggers rows by about 340 ms. The ad is requested from the set's end
     * callback.
     */
    private LayoutAnimationController createExitAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(1.f, 0.0f);
        animation.setDuration(700);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, -7.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(2000);
        set.addAnimation(animation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showCleanAd();
            }
        });
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.17f);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        return controller;
    }

    /**
     * Reads processList directly, so it must only be created after the scan assigns the list.
     * getItemId returns 0 for every row.
     */
    private class ProcessAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return processList.size();
        }

        @Override
        public Object getItem(int position) {
            return processList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ProcessInfo info = processList.get(position);
            ProcessViewHolder holder;

            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // child views are cached in a ProcessViewHolder tag so reused rows skip the lookups.
            // Every field, including the checkbox listener, is then reset from the current
            // ProcessInfo, because a reused row may still show an earlier item.
            if (convertView != null) {
                holder = (ProcessViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getApplicationContext(), R.layout.item_process_freeable, null);
                holder = new ProcessViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_process_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_item_process_name);
                holder.size = (TextView) convertView.findViewById(R.id.tv_item_process_size);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_process);
                convertView.setTag(holder);
            }

            holder.icon.setImageDrawable(info.getAppIcon());

            // Names longer than 16 characters are cut to their first 16, so a 20-character name
            // loses its last 4.
            String appName =
                    info.getAppName().length() > 16 ? info.getAppName().substring(0, 16) : info.getAppName();
            holder.name.setText(appName);
            holder.size.setText(Formatter.formatFileSize(getApplicationContext(), info.getMemSize()));
            if (info.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            final ProcessViewHolder finalHolder = holder;
            // The model stays the source of truth. The click flips info's checked state, mirrors
            // it on the box and recomputes the button total, so the choice survives row recycling.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isChecked()) {
                        finalHolder.checkBox.setChecked(false);
                        info.setChecked(false);
                        updateCleanButton();
                    } else {
                        finalHolder.checkBox.setChecked(true);
                        info.setChecked(true);
                        updateCleanButton();
                    }
                }
            });
            return convertView;
        }
    }

    class ProcessViewHolder {
        TextView name;
        TextView size;
        ImageView icon;
        CheckBox checkBox;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back leaves for the main screen; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
