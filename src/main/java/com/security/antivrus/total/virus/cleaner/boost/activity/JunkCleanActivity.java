/*
 * Runs a junk scan across four item cards, shows its progress live, and on request deletes the
 * selected junk while animating the result. onCreate wires the views and cards, then starts a
 * CleanCardListener scan. The scan's callbacks post messages to uiHandler, which updates the path
 * text, size counter and wave on the handler's thread. When the scan ends, the clean button
 * appears, or the finish screen shows at once if no junk was found. Cleaning runs each card's
 * clean on a worker thread while the counter, wave and card slide-outs play, and the counter's end
 * starts a chain of finish animations that ends with banner and full-screen ads.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.helper.AdUtils;
import com.security.antivrus.total.virus.cleaner.boost.helper.AppLauncher;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.data.ThresholdUtil;
import com.security.antivrus.total.virus.cleaner.boost.bean.junk.CacheJunkCard;
import com.security.antivrus.total.virus.cleaner.boost.bean.junk.ResidualJunkCard;
import com.security.antivrus.total.virus.cleaner.boost.bean.junk.ThumbnailJunkCard;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.view.WaveAnimator;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.view.WaveView;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.DateUtils;
import com.security.antivrus.total.virus.cleaner.boost.util.DimenUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;
import com.security.antivrus.total.virus.cleaner.boost.junk.CleanCardListener;
import com.security.antivrus.total.virus.cleaner.boost.junk.FileSizeFormatter;
import com.security.antivrus.total.virus.cleaner.boost.junk.JunkApkView;
import com.security.antivrus.total.virus.cleaner.boost.view.cleanview.BaseCleanView;
import com.security.antivrus.total.virus.cleaner.boost.view.cleanview.CheckView;
import com.security.antivrus.total.virus.cleaner.boost.view.cleanview.countview.CounterView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class JunkCleanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by readScreenMetrics during onCreate. As statics, they hold the last activity's
     * values and read as 0 until one has been created.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    private View contentView;
    @Bind(R.id.btn_junk_clean)
    Button btnJunkClean;
    @Bind(R.id.btn_junk_clean_comp)
    Button btnJunkCleanComp;
    @Bind(R.id.btn_junk_scan_stop)
    Button btnJunkScanStop;
    @Bind(R.id.check_view)
    CheckView checkView;
    @Bind(R.id.cv_recomment_superclean)
    CardView cvRecommentSuperclean;
    /**
     * Set in findViews from rl_tool, so it is the same view as toolLayout and the bound rlTool.
     */
    private RelativeLayout headerLayout;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;
    @Bind(R.id.fl_junk_content_part)
    FrameLayout flJunkContentPart;
    @Bind(R.id.fl_junk_finish)
    LinearLayout flJunkFinish;
    @Bind(R.id.flyt_cleanable_size)
    RelativeLayout flytCleanableSize;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_clean_finish_cir)
    ImageView ivCleanFinishCir;
    @Bind(R.id.iv_clean_finish_ok)
    ImageView ivCleanFinishOk;
    @Bind(R.id.ll_cf_topcolor)
    LinearLayout llCfTopcolor;
    @Bind(R.id.ll_clean_bootom_finish_new)
    LinearLayout llCleanBootomFinishNew;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.ll_custom_dialog)
    LinearLayout llCustomDialog;
    @Bind(R.id.llyt_clean_item)
    LinearLayout llytCleanItem;
    @Bind(R.id.rlBtnBg)
    RelativeLayout rlBtnBg;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;
    @Bind(R.id.rl_tool)
    RelativeLayout rlTool;
    @Bind(R.id.rlyt_clean_junk_header)
    RelativeLayout rlytCleanJunkHeader;
    @Bind(R.id.rlyt_clean_junk_size_header)
    RelativeLayout rlytCleanJunkSizeHeader;
    @Bind(R.id.sv_clean_item)
    ScrollView svCleanItem;
    @Bind(R.id.tv_clean_finish_size)
    TextView tvCleanFinishSize;
    @Bind(R.id.tv_clean_finish_size2)
    TextView tvCleanFinishSize2;
    @Bind(R.id.tv_clean_size)
    CounterView tvCleanSize;
    @Bind(R.id.tv_clean_size_type)
    TextView tvCleanSizeType;
    @Bind(R.id.tv_scan_dir)
    TextView tvScanDir;
    @Bind(R.id.tv_titile_main)
    TextView tvTitileMain;
    @Bind(R.id.wv_clean)
    WaveView wvClean;
    private TextView scanPathView;
    private TextView sizeUnitView;
    private LinearLayout itemContainer;
    private CounterView sizeCounter;
    private WaveView waveView;
    private RelativeLayout sizeHeader;
    private RelativeLayout toolLayout;
    private Button stopScanButton;
    private Button cleanButton;
    private ScrollView itemScroll;
    private DecimalFormat sizeFormat;
    /**
     * Holds the four cards in the order initItems adds them. That order sets their vertical order
     * in itemContainer and the order of refresh, showResult and clean calls.
     */
    private List<BaseCleanView> cleanItems;
    private CleanCardListener scanner;
    private WaveAnimator waveAnimator;
    /**
     * Sum of every card's selected size, added up in startCleanup.
     */
    private long selectedSize;
    private LinearLayout finishLayout;
    private RelativeLayout contentLayout;
    private Button cleanDoneButton;
    /**
     * True while a path-update refresh is queued but not yet handled. It lets onPathUpdate and
     * onSizeUpdate skip work until onScanProgress clears it.
     */
    private boolean refreshPending = false;
    /**
     * Declared private final with constant initializers, so they are compile-time constants and
     * can serve as case labels in uiHandler's switch.
     */
    private final int msgScanning = 0;
    private final int msgFinished = 1;
    private final int msgWave = 2;
    /**
     * Total size in bytes the scan must pass before the next wave rise. It starts at 1 MiB and
     * triples after each rise: 1 MiB, 3 MiB, 9 MiB and so on.
     */
    private long nextWaveThreshold = 1024 * 1024;
    /**
     * Created with the no-argument constructor while the activity is built, so it is tied to that
     * thread's looper. Every scan callback routes its view work through here.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgScanning:
                    onScanProgress();
                    break;
                case msgFinished:
                    onScanComplete();
                    break;
                case msgWave:
                    applyWaveProgress(msg);
                    break;
                default:
                    break;
            }

        }
    };
    private int pendingCount = 0;
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_junknew);
        ButterKnife.bind(this);
        com.bestgo.adsplugin.ads.a_2.a(AntiVirusApplication.appContext).e(0);
        setupWindow();
        readScreenMetrics();
        findViews();
        initItems();
        bindClickListeners();
        addItemViews();
        initScanner();
    }

    /**
     * Makes the status bar translucent and has the first child of the content frame fit system
     * windows, so the layout is padded below the status bar. It also gives that child an orange
     * background, which animateBottomPanel later replaces.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        contentView = ((ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
        contentView.setBackgroundColor(Color.parseColor("#ff6f00"));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on uiHandler for each msgScanning message. It shows the scanner's current path,
     * refreshes every card, and clears refreshPending so the next path update can queue another
     * refresh.
     */
    private void onScanProgress() {
        String currentPath = scanner.getCurrentPath();
        scanPathView.setText(getResources().getString(R.string.scanning_file) + currentPath);
        startScanItems();
        refreshPending = false;
        updateSizeText();
    }

    /**
     * Runs once after onScanFinished, which has already cleared every pending message. It hides
     * the stop button and lets each card show its result before the total is redrawn.
     */
    private void onScanComplete() {
        stopScanButton.setVisibility(View.GONE);
        scanPathView.setText(R.string.junk_scan_comp);
        for (BaseCleanView item : cleanItems) {
            item.showResult();
        }
        updateSizeText();
        // No junk found: the finish screen opens straight away and the done button replaces the
        // clean button. Otherwise, the clean button is shown and the user must start cleaning.
        if (scanner.getTotalSize() == 0) {
            if (DateUtils.getTodayDateInt() > ThresholdUtil.getSavedDay(getApplicationContext())) {
                if (!com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).b(0)) {
                    com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).e(0);
                }
            }
            showFinishLayout();
            cleanButton.setVisibility(View.GONE);
            cleanDoneButton.setVisibility(View.VISIBLE);
        } else {
            cleanButton.setVisibility(View.VISIBLE);
            cleanButton.setBackgroundResource(R.drawable.button_shape);
        }
    }

    /**
     * Swaps the scan content for the finish layout, recolors the header, and starts the finish
     * animation chain.
     */
    private void showFinishLayout() {
        contentLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        headerLayout.setBackgroundResource(R.drawable.actionbar_background);
        animateFinishIcon();
    }

    /**
     * First step of the chain: the OK icon and the cleaned-size text grow from 20% to full size
     * around their centers. At the end, the check mark draws, and its end listener leads to
     * animateCheckFinish.
     */
    private void animateFinishIcon() {
        ScaleAnimation sa = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setFillAfter(true);
        sa.setDuration(AppConfig.animationDuration);
        // One ScaleAnimation instance drives both views, so they share timing. The listener
        // attached afterwards fires for this shared animation.
        ivCleanFinishOk.startAnimation(sa);
        tvCleanFinishSize.startAnimation(sa);
        sa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkView.startCheck();
                checkView.setEndListener(new CheckView.CheckEndListener() {
                    @Override
                    public void onCheckEnd() {
                        animateCheckFinish();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Second step: the check view shrinks per balloonscale3 while it moves 110dp left and 130dp
     * up. At the same time, the first size text scales away to nothing and the second one grows to
     * 90%. When that growth ends, animateBottomPanel runs.
     */
    private void animateCheckFinish() {
        float moveX = DimenUtil.dpToPx(AntiVirusApplication.appContext, 110f);
        float moveY = DimenUtil.dpToPx(AntiVirusApplication.appContext, 130f);
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, -moveX, 0f, -moveY);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(AppConfig.animationDuration);
        translateAnimation.setInterpolator(new LinearInterpolator());
        Animation anim = AnimationUtils.loadAnimation(AntiVirusApplication.appContext, R.anim.balloonscale3);
        anim.setFillAfter(true);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(AppConfig.animationDuration);
        // false means each child animation keeps its own linear interpolator instead of sharing
        // one set by the group.
        AnimationSet as = new AnimationSet(false);
        as.setFillAfter(true);
        as.addAnimation(anim);
        as.addAnimation(translateAnimation);
        as.setDuration(AppConfig.animationDuration);
        checkView.startAnimation(as);

        ScaleAnimation sa = new ScaleAnimation(1f, 0.0f, 1f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setFillAfter(true);
        sa.setDuration(AppConfig.animationDuration);
        tvCleanFinishSize.startAnimation(sa);


        tvCleanFinishSize2.setVisibility(View.VISIBLE);
        ScaleAnimation sa1 = new ScaleAnimation(0.2f, 0.9f, 0.2f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa1.setFillAfter(true);
        sa1.setDuration(AppConfig.animationDuration);
        tvCleanFinishSize2.startAnimation(sa1);

        sa1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateBottomPanel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Last step: it stores the current time under junkclean_click_time, logs the result-page
     * event, and slides the bottom panel up into view.
     */
    private void animateBottomPanel() {
        PrefStore.putLongWithContext(this, "junkclean_click_time", Long.valueOf(System.currentTimeMillis()));
        EventTracker.getInstance(getApplicationContext()).logEvent("清理界面", "扫描结束弹出结果页面");
        llCleanBootomFinishNew.setVisibility(View.VISIBLE);
        // Moves the panel from 620dp below its layout position to 170dp below it over
        // animationDuration. fillAfter is not set, so when the animation ends the panel is drawn
        // at its layout position again.
        Animation anim = new TranslateAnimation(0f, 0f, DimenUtil.dpToPx(AntiVirusApplication.appContext, 620f), DimenUtil.
                dpToPx(AntiVirusApplication.appContext, 170f));
        anim.setDuration(AppConfig.animationDuration);
        anim.setInterpolator(new LinearInterpolator());
        llCleanBootomFinishNew.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llCfTopcolor.setBackgroundResource(R.drawable.actionbar_background);
                contentView.setBackgroundResource(R.drawable.actionbar_background);
                AdUtils.showBannerAdWithTag(flGoogleMar10,
                        "JUNK_CLEAN", 0);
                AdUtils.showFullScreenAd("junkclean全屏", 0);
                AppLauncher.setVisibleIfEnabled(cvRecommentSuperclean, "isRecommend_superclean");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Disabling the button first keeps a second tap from starting another cleanup. Expanded card
     * details are collapsed so the cards slide out at their collapsed height.
     */
    private void startCleanup() {
        cleanButton.setEnabled(false);
        cleanButton.setBackgroundResource(R.mipmap.release_complete_bg);

        for (BaseCleanView item : cleanItems) {
            if (item.detailsLayout.isExpanded()) {
                item.detailsLayout.collapse();
                item.arrowIcon.setImageResource(R.mipmap.junk_details_open);
            }
        }
        // Adds onto the existing field value instead of resetting it.
        for (BaseCleanView someItem : cleanItems) {
            selectedSize += someItem.getSelectedSize();
        }

        // Each card's clean runs on this worker thread, one card after another, so file deletion
        // stays off the UI thread. Nothing waits for it to finish.
        Thread clearThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // currentThreadTimeMillis counts CPU time spent in this thread, so the logged
                // duration leaves out time spent blocked on I/O.
                long startTime = SystemClock.currentThreadTimeMillis();
                Log.w("MyFotoLog", "开始删除文件");
                for (BaseCleanView item : cleanItems) {
                    item.clean();
                }
                long endTime = SystemClock.currentThreadTimeMillis();
                Log.w("MyFotoLog", "删除文件耗时" + (endTime - startTime));
            }
        };
        clearThread.start();
        // The animations start right away and run on their own timing, whether or not deletion has
        // finished.
        startCleanAnimations();
    }

    private void startCleanAnimations() {
        startSizeCounter();
        playWaveAnimation();
        animateItemsOut();
    }

    /**
     * Walks from the last child to the first. With animateRemoveItem's delay, the bottom card
     * leaves first.
     */
    private void animateItemsOut() {
        for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
            View child = itemContainer.getChildAt(i);
            animateRemoveItem(child, i);
        }
    }

    private void animateRemoveItem(View child, int i) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(child, "translationX", 0, -child.getWidth());
        oa.setDuration(500);
        // The delay grows as the index falls. With 4 children, index 3 waits 250 ms and index 0
        // waits 1000 ms, and each slides left by its own width over 500 ms.
        int delay = (itemContainer.getChildCount() - i) * 250;
        oa.setStartDelay(delay);
        oa.start();
    }

    /**
     * Drains the wave from its current level to 0 over 1250 ms, then hides the wave entirely.
     */
    private void playWaveAnimation() {
        waveAnimator.setStartProgress(waveAnimator.getProgress());
        waveAnimator.setTargetProgress(0f);
        waveAnimator.setDuration(1250);
        waveAnimator.setEndListener(new WaveAnimator.WaveEndListener() {
            @Override
            public void onWaveEnd() {
                waveView.setShowWave(false);
            }
        });
        waveAnimator.start();
    }

    /**
     * Counts the displayed size down from the scanned total to 0 on a 50 ms tick. When it reaches
     * the end, the header fades to the clean color and the finish screen opens.
     */
    private void startSizeCounter() {
        long total = scanner.getTotalSize();
        sizeCounter.setAutoStart(false);
        sizeCounter.setOnTextFinishChange(new CounterView.CounterFinishListener() {
            @Override
            public void onCountFinished() {
                ColorDrawable newBg = new ColorDrawable(getResources().getColor(R.color.junk_clean_bg));
                transitionBackground(sizeHeader, newBg);
                if (DateUtils.getTodayDateInt() > ThresholdUtil.getSavedDay(getApplicationContext())) {
                    if (!com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).b(0)) {
                        com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).e(0);
                    }
                }
                showFinishLayout();
            }
        });

        float fsize = FileSizeFormatter.toSizeValue(total);
        sizeCounter.setStartValue(fsize);
        sizeCounter.setEndValue(0f);
        // The step is the start value divided by 27 and rounded to two decimals. For example, 54.0
        // gives a step of 2.00, applied as -2.00, so about 27 ticks, or roughly 1.35 s, reach 0.
        float inc = new BigDecimal(fsize / 27.0f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        inc = -inc;
        sizeCounter.setIncrement(inc);
        sizeCounter.setTimeInterval(50);
        sizeCounter.start();
    }

    /**
     * Cross-fades from the view's current background to newBg over 500 ms. If the view has no
     * background, nothing changes and newBg is not applied.
     */
    private void transitionBackground(View view, Drawable newBg) {
        Drawable curBg = view.getBackground();
        if (curBg != null) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{curBg, newBg});
            view.setBackgroundDrawable(transitionDrawable);
            transitionDrawable.startTransition(500);
        }
    }

    /**
     * arg1 is a percentage, so an arg1 of 30 moves the wave from its current progress to 0.3 over
     * 1000 ms.
     */
    private void applyWaveProgress(Message msg) {
        waveAnimator.setStartProgress(waveAnimator.getProgress());
        waveAnimator.setTargetProgress(msg.arg1 * 0.01f);
        waveAnimator.setDuration(1000);
        waveAnimator.start();
    }

    private void startScanItems() {
        for (int i = 0; i < cleanItems.size(); i++) {
            BaseCleanView item = cleanItems.get(i);
            item.refresh();
        }
    }


    /**
     * Splits the formatted total into its letters, used as the unit, and everything else, used as
     * the number. For example, a formatted value of 12.5MB gives "MB" in sizeUnitView and "12.5"
     * in the counter and both finish texts.
     */
    private void updateSizeText() {
        String totalSize = FileSizeFormatter.format(scanner.getTotalSize());
        char[] ca = totalSize.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c : ca) {
            // Only ASCII letters count as unit characters, so digits, the decimal mark and spaces
            // stay in the number part.
            boolean isEnglish = ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z');
            if (isEnglish) {
                sb.append(c);
            }
        }
        String unitStr = "";
        if (sb != null) {
            unitStr = sb.toString();
        }
        sizeUnitView.setText(unitStr);
        String dig = totalSize.replaceAll("[a-zA-Z]", "");
        sizeCounter.setText(dig);
        tvCleanFinishSize.setText(getString(R.string.cleaned) + " " + dig + " " + unitStr + " " + getString(R.string.files));
        tvCleanFinishSize2.setText(getString(R.string.cleaned) + " " + dig + " " + unitStr + " " + getString(R.string.files));
    }

    /**
     * Creates the WaveAnimator on waveView and installs the scan listener before startScan, so no
     * callback can arrive without a listener.
     */
    private void initScanner() {
        itemScroll.setVisibility(View.VISIBLE);
        waveAnimator = new WaveAnimator(waveView);
        scanner.setScanListener(new CleanCardListener.ScanListener() {
            @Override
            public void onSizeUpdate() {
                // A path-triggered refresh is already queued, so this update is dropped. The
                // queued refresh will show the latest total anyway.
                if (refreshPending) {
                    return;
                }
                // The idle flag is cleared before a rise is posted, so further updates skip this
                // branch until the animator's idle flag is set again. If the threshold is not yet
                // passed, the flag is restored at once.
                if (waveAnimator.idle) {
                    waveAnimator.setIdle(false);
                    long totalSize = scanner.getTotalSize();
                    final Message msg = Message.obtain(uiHandler, msgWave);
                    if (totalSize > nextWaveThreshold) {
                        long atMb = nextWaveThreshold / (1024 * 1024);
                        // countWaveSteps turns the threshold in MiB into a level. 1 MiB and 3 MiB
                        // give 1, 9 MiB gives 2, and 27 MiB gives 3, so the level at or below 7
                        // becomes 10 to 70 percent.
                        int steps = countWaveSteps(atMb);
                        // wave level is capped at 7 steps
                        int multi = steps <= 7 ? steps : 7;
                        msg.arg1 = multi * 10;
                        // Tripling means each rise needs three times more junk than the last, so
                        // the wave climbs quickly early on and slowly later.
                        nextWaveThreshold = nextWaveThreshold * 3;
                        msg.sendToTarget();
                    } else {
                        waveAnimator.setIdle(true);
                    }
                }
                // Every size update also queues a scan refresh, but unlike onPathUpdate it does
                // not set refreshPending.
                Message.obtain(uiHandler, msgScanning).sendToTarget();
            }

            @Override
            public void onPathUpdate() {
                if (refreshPending) {
                    return;
                }
                // Setting the flag before posting allows at most one path refresh in the queue.
                // onScanProgress clears the flag when it runs.
                refreshPending = true;
                Message.obtain(uiHandler, msgScanning).sendToTarget();
            }

            @Override
            public void onScanFinished() {
                // Clears every queued scanning and wave message first, so none of them runs after
                // the finish handling.
                uiHandler.removeCallbacksAndMessages(null);
                Message.obtain(uiHandler, msgFinished).sendToTarget();
            }
        });
        scanner.startScan();
    }

    /**
     * Each card supplies its own row view, and rows are appended in cleanItems order.
     */
    private void addItemViews() {
        for (int i = 0; i < cleanItems.size(); i++) {
            BaseCleanView item = cleanItems.get(i);
            itemContainer.addView(item.itemView);
        }
    }

    private void bindClickListeners() {
        cleanButton.setOnClickListener(this);
        cleanDoneButton.setOnClickListener(this);
        stopScanButton.setOnClickListener(this);
        toolLayout.setOnClickListener(this);
    }

    /**
     * All four cards share the one CleanCardListener, which initScanner later starts and which
     * supplies the totals the activity shows.
     */
    private void initItems() {
        scanner = new CleanCardListener(this);
        cleanItems = new ArrayList<>();
        cleanItems.add(new CacheJunkCard(getBaseContext(), scanner));
        cleanItems.add(new ThumbnailJunkCard(getBaseContext(), scanner));
        cleanItems.add(new ResidualJunkCard(getBaseContext(), scanner));
        cleanItems.add(new JunkApkView(getBaseContext(), scanner));
        sizeFormat = new DecimalFormat();
        sizeFormat.applyPattern("0.00");
    }

    /**
     * Must run before bindClickListeners, addItemViews and initScanner, which all use these
     * fields.
     */
    private void findViews() {
        toolLayout = (RelativeLayout) findViewById(R.id.rl_tool);
        sizeHeader = (RelativeLayout) findViewById(R.id.rlyt_clean_junk_header);
        waveView = (WaveView) findViewById(R.id.wv_clean);
        sizeCounter = (CounterView) findViewById(R.id.tv_clean_size);
        sizeUnitView = (TextView) findViewById(R.id.tv_clean_size_type);
        scanPathView = (TextView) findViewById(R.id.tv_scan_dir);
        itemScroll = (ScrollView) findViewById(R.id.sv_clean_item);
        itemContainer = (LinearLayout) findViewById(R.id.llyt_clean_item);
        cleanButton = (Button) findViewById(R.id.btn_junk_clean);
        cleanDoneButton = (Button) findViewById(R.id.btn_junk_clean_comp);
        stopScanButton = (Button) findViewById(R.id.btn_junk_scan_stop);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        finishLayout = (LinearLayout) findViewById(R.id.fl_junk_finish);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_tool);
        // The finish layout stays hidden until showFinishLayout swaps it in.
        finishLayout.setVisibility(View.GONE);
    }

    private void readScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }


    /**
     * Counts how many times the value can be divided by 3 while the next quotient is still above
     * 1, plus one. For example, 27: 27 → 9 (1), 9 → 3 (2), 3/3 = 1 stops, giving 3. Any value of 5
     * or less gives 1.
     */
    private int countWaveSteps(long size) {
        int groups = 0;
        long div = size;
        while (div / 3 > 1) {
            div = div / 3;
            groups++;
        }
        groups++;

        return groups;
    }

    private void stopScan() {
        scanner.stopScan();
    }


    /**
     * The header and the done button both lead to onBackPressed. Each branch logs its tracking
     * event after acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tool:
                onBackPressed();
                EventTracker.getInstance(this).logEvent("垃圾文件清理界面","返回");
                break;
            case R.id.btn_junk_clean:
                startCleanup();
                EventTracker.getInstance(this).logEvent("垃圾文件清理界面","清理");
                break;
            case R.id.btn_junk_clean_comp:
                onBackPressed();
                EventTracker.getInstance(this).logEvent("垃圾文件清理界面","返回");
                break;
            case R.id.btn_junk_scan_stop:
                stopScan();
                EventTracker.getInstance(this).logEvent("垃圾文件清理界面","停止扫描");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scanner so its callbacks stop posting to uiHandler after the activity is gone.
        scanner.stopScan();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }


    @OnClick(R.id.cv_recomment_superclean)
    public void onViewClicked() {
        // Opens the app for store code 1, or its store page, then clears isRecommend_superclean,
        // the same key animateBottomPanel passes to setVisibleIfEnabled.
        String storePackage = AppLauncher.packageForCode(1);
        AppLauncher.openAppOrStore(storePackage);
        PrefStore.putBoolean("isRecommend_superclean", false);
    }

    @Override
    public void onBackPressed() {
        MainActivity.relaunch(this);
    }
}
