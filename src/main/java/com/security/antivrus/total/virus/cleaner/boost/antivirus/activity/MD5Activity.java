/*
 * Scans the user-installed apps by hashing each APK and checking the hash, one app at a time.
 * onCreate starts InstalledAppsTask, which lists the non-system apps in the background, wraps each
 * in an MD5Entity, installs ApkListAdapter and calls scanPackage(0). scanPackage hashes on a
 * worker thread and posts 111 to scanHandler, which sends the entity to AntiVirusManager.checkMd5.
 * The handler's 100 and 200 branches then mark the row, advance currentIndex, and either start the
 * next package or open Main_Scan_Result with virusEntities. The handler, click callbacks and
 * onActivityResult all run on the main thread and share currentIndex, cancelled, adapter and
 * virusEntities.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.activity;

import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.security.antivrus.total.virus.cleaner.boost.helper.KnownAppFilter;
import com.security.antivrus.total.virus.cleaner.boost.activity.Main_Scan_Result;
import com.security.antivrus.total.virus.cleaner.boost.activity.NewFullScanActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.service.DisplayNoticeService;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.AntiVirusManager;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.Md5Util;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.parser.UriPathHelper;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.ScanState;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.view.ProgressBarCircularIndeterminate;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.ActionBarStyler;
import com.security.antivrus.total.virus.cleaner.boost.util.CleanTimeStore;
import com.security.antivrus.total.virus.cleaner.boost.util.DateUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The three buttons are handled in onClick and row taps in onItemClick. onCreate registers both
 * listeners after it starts the listing task.
 */
public class MD5Activity extends UnLockActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.lv)
    public ListView mLv;
    @Bind(R.id.bt_cancel)
    Button mBtCancel;
    @Bind(R.id.iv_scan_line)
    ImageView mIvScanLine;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.bt_out)
    Button mBtOut;
    @Bind(R.id.bt_full_scan)
    Button mBtFullScan;
    @Bind(R.id.ll_scan_result)
    LinearLayout mLlScanResult;
    @Bind(R.id.fl_bottom)
    FrameLayout mFlBottom;

    /**
     * Stays null until InstalledAppsTask delivers the rows. For that reason scanPackage and
     * several handler paths test it before use.
     */
    private ApkListAdapter adapter;
    /**
     * Kept so that onCreate and onDestroy can cancel the listing task.
     */
    private InstalledAppsTask scanTask;
    /**
     * Position of the entity being checked. The 100/200 branch bumps it by one before hashing the
     * next app, and removing an earlier row moves it back by one.
     */
    private int currentIndex = 0;
    /**
     * The endless rotation of the scan line. startScanAnimation replaces it each time, and
     * stopScanAnimation cancels it.
     */
    private ObjectAnimator scanAnimator;
    /**
     * Set by the cancel button and by onDestroy, and never reset to false. The handler and
     * scanPackage read it to stop moving on to the next package.
     */
    private boolean cancelled = false;
    /**
     * The row last opened in MD5ResultActivity. Request 222 removes it from the list when that
     * screen returns RESULT_OK.
     */
    private MD5Entity selectedEntity;
    private boolean virusFound;
    /**
     * Saved under JUDGESANRESULT on each answered check. It becomes 112 when a clean answer has
     * response_code 0 or 1, and nothing lowers it afterwards.
     */
    private int resultCode = 0;
    private int requestCode = 122;
    /**
     * Stays 0. onStart stores it under ONKEYDOWN, and the back key overwrites that key with 110.
     */
    private int startSource = 0;
    /**
     * Holds rows whose answer reports positives above zero and whose package KnownAppFilter does
     * not list. It is passed to Main_Scan_Result, and a row removed through request 222 is dropped
     * from it.
     */
    private List<MD5Entity> virusEntities = new ArrayList<>();
    /**
     * Builds the rows off the main thread, then starts the scan on the main thread. It uses the
     * passed activity for the adapter and list, but calls scanPackage on its enclosing instance;
     * in onCreate both are the same MD5Activity.
     */
    public class InstalledAppsTask extends
            AsyncTask<Void, Void, List<MD5Entity>> {

        private MD5Activity activity;

        public InstalledAppsTask(MD5Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<MD5Entity> doInBackground(Void... params) {
            return loadInstalledApps(params);
        }

        /**
         * AsyncTask skips this when the task was cancelled, as onDestroy does, so no scan starts
         * for a closed screen.
         */
        @Override
        protected void onPostExecute(List<MD5Entity> entities) {
            onAppsLoaded(entities);
        }

        /**
         * An app whose wrapping throws is logged and left out, so the result can be shorter than
         * the app list. It is empty when listNonSystemApps found nothing or its query failed.
         */
        protected List<MD5Entity> loadInstalledApps(Void... params) {
            List<ApplicationInfo> appList = activity.listNonSystemApps(activity);
            List<MD5Entity> entities = new ArrayList<>();
            for (ApplicationInfo app : appList) {
                try {
                    MD5Entity entity = new MD5Entity();
                    entity.setApplicationInfo(app);
                    entities.add(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return entities;
        }

        /**
         * The adapter must be in place before scanPackage(0), because scanPackage does nothing
         * useful while adapter is null. This also enables the list, so row taps only reach
         * onItemClick from now on. With no apps, scanPackage(0) finds 0 > 0 false and only stops
         * the animation.
         */
        protected void onAppsLoaded(List<MD5Entity> entities) {
            activity.adapter = new ApkListAdapter(activity, entities);
            activity.mLv.setAdapter(activity.adapter);
            activity.mLv.setEnabled(true);
            scanPackage(0);

        }
    }

    /**
     * Shows one row per MD5Entity. The handler and onActivityResult change entity states and the
     * list itself, then call notifyDataSetChanged to redraw.
     */
    class ApkListAdapter extends BaseAdapter {

        private List<MD5Entity> entities;
        private LruCache<String, Drawable> iconCache;
        private Context context;
        private LayoutInflater inflater;

        public ApkListAdapter(Context context, List<MD5Entity> entities) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.entities = entities;
            // sizeOf is not overridden, so each icon counts as one and the limit is a number of
            // icons. For a 256 MB heap: 262144 KB / 4 = 65536 entries, keyed by package name.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 4;
            this.iconCache = new LruCache<>(cacheSize);
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        /**
         * Gives null for an empty list or a position at or past the end, such as position 5 of 5
         * rows. scanPackage and the handler rely on that null for indexes past the last row.
         */
        public MD5Entity getEntity(int position) {
            return entities == null || entities.size() == 0 || entities.size() <= position ? null :
                    entities.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates item_md5 only when there is no row to recycle, and keeps an ItemViewHolder
            // in the row's tag. A recycled row reuses its child lookups and is fully rebound
            // below.
            if (null == convertView) {
                convertView = this.inflater.inflate(R.layout.item_md5, null);
                convertView.setTag(new ItemViewHolder(convertView));
            }
            bindEntity(getEntity(position), (ItemViewHolder) convertView.getTag());
            return convertView;
        }

        /**
         * Fills one row: the app icon, a state indicator chosen by the entity's ScanState, and the
         * app label. A null entity leaves the recycled row showing whatever it held before.
         */
        private void bindEntity(MD5Entity entity, final ItemViewHolder holder) {

            if (null != entity) {
                final ApplicationInfo info = entity.getApplicationInfo();
                Drawable icon = iconCache.get(info.packageName);
                final Resources resources = holder.icon.getResources();
                // The icon view's tag holds its pending load. Cancelling it on rebind, also when
                // the new icon is cached, keeps a recycled row from getting the previous app's
                // icon, since a cancelled AsyncTask skips onPostExecute.
                AsyncTask<String, Void, Drawable> old =
                        (AsyncTask<String, Void, Drawable>) holder.icon.getTag();
                if (null != old) old.cancel(true);
                // A cached icon is shown at once. Otherwise the launcher icon stands in, and a
                // background load is started for this package.
                if (null != info && null != icon) {
                    holder.icon.setImageDrawable(icon);
                } else {
                    try {
                        holder.icon.setImageResource(R.mipmap.ic_launcher);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    AsyncTask<String, Void, Drawable> task = new AsyncTask<String, Void, Drawable>() {
                        @Override
                        protected Drawable doInBackground(String... params) {
                            return loadIcon(params);
                        }

                        @Override
                        protected void onPostExecute(Drawable drawable) {
                            applyIcon(drawable);
                        }

                        // Runs on a pool thread. A bitmap icon wider or taller than 168 px is
                        // scaled to exactly 168 x 168, so a 192 x 96 icon also becomes 168 x 168,
                        // while other drawables are kept as they are. A missing package,
                        // OutOfMemoryError or IllegalArgumentException gives null.
                        protected Drawable loadIcon(String... params) {
                            Drawable ret = null;
                            if (params.length > 0) {
                                String packageName = params[0];
                                PackageManager pm = context.getPackageManager();
                                try {
                                    Drawable appIcon = pm.getApplicationIcon(packageName);
                                    if (appIcon instanceof BitmapDrawable) {
                                        BitmapDrawable drawable = (BitmapDrawable) appIcon;
                                        Bitmap bitmap = drawable.getBitmap();
                                        if (bitmap.getWidth() > 168
                                                || bitmap.getHeight() > 168) {
                                            Bitmap img = Bitmap.createScaledBitmap(
                                                    bitmap, 168, 168, true);
                                            appIcon = new BitmapDrawable(
                                                    resources, img);
                                        }
                                    }
                                    ret = appIcon;

                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                            return ret;
                        }

                        // A null result keeps the placeholder and is not cached, so the next bind
                        // of this package tries the load again.
                        protected void applyIcon(Drawable icon) {
                            if (icon != null) {
                                holder.icon.setImageDrawable(icon);
                                iconCache.put(info.packageName, icon);
                            }
                        }
                    };
                    holder.icon.setTag(task);

                    // A task turned away by the thread pool is already marked running and can't
                    // be started again, so the row keeps the launcher icon until its next bind.
                    try {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                info.packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (null != info) {

                    PackageManager pkgMgr = context.getPackageManager();

                    // SCAN_READY and SCAN_FAIL show a fixed state icon and SCAN_ING shows the
                    // progress bar. SCAN_SUCCESS picks its icon from the answer. Each case sets
                    // both views, because a recycled row may still show the other one.
                    ScanState state = entity.getScanState();
                    switch (state) {
                        case SCAN_READY:
                            holder.progressBar.setVisibility(View.GONE);
                            holder.progressBar.setRun(false);
                            holder.stateIcon.setVisibility(View.VISIBLE);
                            holder.stateIcon.setImageResource(R.drawable.ic_scan_ready);
                            break;
                        case SCAN_ING:
                            holder.stateIcon.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setRun(true);
                            break;
                        case SCAN_FAIL:
                            holder.stateIcon.setImageResource(R.drawable.ic_scan_fail);
                            holder.progressBar.setVisibility(View.GONE);
                            holder.progressBar.setRun(false);
                            holder.stateIcon.setVisibility(View.VISIBLE);
                            break;
                        case SCAN_SUCCESS:
                            holder.progressBar.setVisibility(View.GONE);
                            holder.progressBar.setRun(false);
                            holder.stateIcon.setVisibility(View.VISIBLE);

                            // A package listed by KnownAppFilter always gets the clean mark, even
                            // with positives. Otherwise, positives above zero show the virus icon.
                            // A success with no response object shows the fail icon.
                            if (null != entity.getResponse()) {
                                if (KnownAppFilter.isKnownPackage(entity.getApplicationInfo().packageName)) {
                                    holder.stateIcon.setImageResource(R.drawable.cb_process_select);
                                } else {
                                    if (entity.getResponse().getPositives() > 0) {
                                        holder.stateIcon.setImageResource(R.drawable.ic_antivirus);
                                    } else {
                                        holder.stateIcon.setImageResource(R.drawable.cb_process_select);
                                    }
                                }
                            } else {
                                holder.stateIcon.setImageResource(R.drawable.ic_scan_fail);
                            }
                            break;
                        default:
                            break;
                    }

                    holder.appLabel.setText(pkgMgr.getApplicationLabel(info));
                }
            }
        }

        /**
         * Caches the four child views of an item_md5 row. getView keeps one in each row's tag.
         */
        protected class ItemViewHolder {
            private TextView appLabel;
            private ImageView stateIcon;
            private ImageView icon;
            private ProgressBarCircularIndeterminate progressBar;

            public ItemViewHolder(View root) {
                this.icon = (ImageView) root.findViewById(R.id.iv_icon);
                this.appLabel = (TextView) root.findViewById(R.id.tv_app_name);
                this.stateIcon = (ImageView) root.findViewById(R.id.iv_scan_state);
                this.progressBar = (ProgressBarCircularIndeterminate) root.findViewById(R.id.pb);
            }
        }
    }

    private String tag = "MD5Activity";
    // 111: MD5 of the current package computed; 100: check failed; 200: check answered; 300: scan cancelled
    private Handler scanHandler = new Handler() {
        // Runs on the main thread, like the click callbacks and onActivityResult, so currentIndex,
        // adapter and cancelled are never changed concurrently. The removed-row check comes first,
        // so a late message for a removed row never updates the row that now sits at currentIndex.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A row removed while it was hashed or checked hands on to the row now in its place.
            if (msg.obj instanceof MD5Entity && null != adapter && !adapter.entities.contains(msg.obj)) {
                // Example: rows A, B, C with currentIndex 1 (B). Removing B keeps currentIndex at
                // 1, which is now C, so the late message for B starts C. Removing the last row
                // leaves currentIndex equal to getCount, and the results open.
                if (currentIndex < adapter.getCount() && !cancelled) {
                    scanPackage(currentIndex);
                } else {
                    stopScanAnimation();
                    openScanResult();
                }
                return;
            }
            // Hash ready. If the index has reached the row count, or the scan was cancelled, only
            // the animation stops. Otherwise the row is redrawn as SCAN_ING and the entity at
            // currentIndex is sent to checkMd5 together with scanHandler.
            if (msg.what == 111) {
                if ((null != adapter && currentIndex == adapter
                        .getCount()) || cancelled) {
                    stopScanAnimation();
                } else {
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                        if (null != adapter)
                            AntiVirusManager.checkMd5(MD5Activity.this, scanHandler,
                                    adapter.getEntity(currentIndex));
                        EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击", "请求扫描");
                    }
                }
            } else if ((msg.what == 100) || (msg.what == 200)) {
                // With no entity at currentIndex the message is dropped and the scan does not move
                // on. A 200 whose entity has no response is dropped the same way.
                if ((null != adapter && (null == adapter.getEntity(currentIndex))))
                    return;
                if (adapter.getEntity(currentIndex).getResponse() == null && msg.what == 200)
                    return;
                // 100 marks the row failed. It never joins virusEntities, and the code below still
                // moves on to the next row.
                if (null != adapter && (msg.what == 100)) {
                    EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击", "扫描失败---网络问题");
                    adapter.getEntity(currentIndex).setScanState(
                            ScanState.SCAN_FAIL);
                } else {
                    // Saves the current resultCode on every answered check. Cases 0 and 1 below
                    // set it to 112 and save it again.
                    NoticeSettings.savePreferenceInt("JUDGESANRESULT", MD5Activity.this, resultCode);
                    if (null != adapter) {
                        String currentScanResult = "扫描成功";
                        // Any positive count is a hit. The known-package filter only keeps the row
                        // out of virusEntities; the row is still marked SCAN_SUCCESS below.
                        if (adapter.getEntity(currentIndex).getResponse().getPositives() > 0) {
                            virusFound = true;
                            currentScanResult = "扫描成功--有毒";
                            MD5Entity virusEntity = adapter.getEntity(currentIndex);
                            //黑名单过滤
                            if (!(KnownAppFilter.isKnownPackage(
                                    virusEntity.getApplicationInfo().packageName))) {
                                virusEntities.add(virusEntity);
                            }

                        } else {
                            // For a clean answer, response_code only picks the log label, and
                            // codes 0 and 1 also set resultCode. Codes 2 and others keep the plain
                            // success label.
                            switch (adapter.getEntity(currentIndex).getResponse()
                                    .getResponse_code()) {
                                case -1:
                                    currentScanResult = "扫描成功--无毒-出错";
                                    break;
                                case 0:
                                    currentScanResult = "扫描成功--无毒-没有结果";
                                    resultCode = 112;
                                    NoticeSettings.savePreferenceInt("JUDGESANRESULT", MD5Activity.this, resultCode);
                                    break;
                                case 1:
                                    currentScanResult = "扫描成功--无毒-已完成";
                                    resultCode = 112;
                                    NoticeSettings.savePreferenceInt("JUDGESANRESULT", MD5Activity.this, resultCode);
                                    break;
                                case 3:
                                    currentScanResult = "扫描成功--无毒-部分扫描";
                                    break;
                                case 2:
                                    break;
                                default:
                                    break;
                            }
                        }
                        EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击",
                                currentScanResult);
                        adapter.getEntity(currentIndex).setScanState(
                                ScanState.SCAN_SUCCESS);
                    }

                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                    // Scrolls three rows past the finished one so the upcoming rows stay in view,
                    // falling back to the row itself near the end. With 10 rows and currentIndex
                    // 8: 11 >= 10, so it scrolls to 8.
                    int siblingPosition = currentIndex + 3;
                    int rowCount = adapter.getCount();
                    if (siblingPosition >= rowCount) {
                        siblingPosition = currentIndex;
                    }
                    mLv.smoothScrollToPosition(siblingPosition);
                    // Advances past the finished row. It then hashes the next one, or opens the
                    // results once the index equals the row count or a cancel was seen.
                    currentIndex++;
                    if (currentIndex != adapter.getCount() && !cancelled) {
                        scanPackage(currentIndex);
                    } else {
                        stopScanAnimation();
                        openScanResult();
                    }
                }
            } else if (msg.what == 300) {
                // 300 ends the scan at once and opens the results with the hits gathered so far.
                EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击", "扫描取消");
                stopScanAnimation();
                openScanResult();
            }

        }
    };

    /**
     * Binding must come before any bound field is used. The adapter stays null until the listing
     * task finishes, so no package is hashed before the rows exist. The shared OkHttp client gets
     * 3-second timeouts here, and onDestroy sets them to 10 seconds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5);
        ButterKnife.bind(this);
        OkHttpUtils.getInstance()
                .getOkHttpClient().setConnectTimeout(3L, TimeUnit.SECONDS);
        OkHttpUtils.getInstance()
                .getOkHttpClient().setReadTimeout(3L, TimeUnit.SECONDS);
        OkHttpUtils.getInstance()
                .getOkHttpClient().setWriteTimeout(3L, TimeUnit.SECONDS);
        ActionBarStyler.apply(this,
                getResources().getDrawable(R.drawable.actionbar_background));
        if (!AdManager.getInstance(AntiVirusApplication.appContext).isAdLoaded(0)) {
            AdManager.getInstance(AntiVirusApplication.appContext).loadAd(0);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        startService(new Intent(this, DisplayNoticeService.class));
        NoticeSettings.savePreferenceInt("Move_One_Open", AntiVirusApplication.appContext, 0);

        mLlScanResult.setVisibility(View.GONE);
        mLv.setEnabled(false);
        if (null != scanTask)
            scanTask.cancel(true);
        // The list stays disabled and the result area hidden while the task runs. If the pool
        // start throws, a new task (a started one can't run again) goes to the default executor.
        scanTask = new InstalledAppsTask(MD5Activity.this);
        try {
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            scanTask = new InstalledAppsTask(MD5Activity.this);
            scanTask.execute();
            e.printStackTrace();
        }
        CleanTimeStore.saveLastCleanTime(this, DateUtil.formatDateTime(System.currentTimeMillis()));
        mBtCancel.setOnClickListener(this);
        mBtOut.setOnClickListener(this);
        mBtFullScan.setOnClickListener(this);
        mLv.setOnItemClickListener(this);
        CleanTimeStore.saveLastCleanTime(this, DateUtil.formatDateTime(System.currentTimeMillis()));
        //记录上次清理APK病毒的时间
        CleanTimeStore.saveLastCleanTimeMillis(this, System.currentTimeMillis());
        AdManager.getInstance(getApplicationContext()).showAd();
        EventTracker.getInstance(getApplicationContext()).logEvent("屏幕浏览", "扫描APK界面");
    }

    /**
     * Logs a notification tap only when the launching intent carries 11 in dispaly_notication;
     * without the extra the default 1 applies. It is called from onStart, so the tap is logged on
     * each start with that intent.
     */
    public void showNoticeClick() {
        if (11 == getIntent().getIntExtra("dispaly_notication", 1)) {
            EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("两天没有杀毒的通知", "点击");
        }
    }

    /**
     * Up returns to MainActivity and finishes this screen. manual_scan asks a picker for an APK
     * file, and the choice returns to onActivityResult as request 333. Other items are reported as
     * unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            handled = true;
        } else if (id == R.id.manual_scan) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("application/vnd.android.package-archive");
            startActivityForResult(pick, 333);
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.md5_menu, menu);
        return true;
    }

    /**
     * Request 222 comes from a row opened in onItemClick, and 333 from the APK picker. Other
     * request codes only reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                if (null != selectedEntity) {
                    if (null != adapter) {
                        // Removing a row shifts every later position down by one, so currentIndex
                        // follows the row it refers to.
                        if (adapter.entities.indexOf(selectedEntity) < currentIndex) currentIndex--;
                        adapter.entities.remove(selectedEntity);
                        virusEntities.remove(selectedEntity);
                        adapter.notifyDataSetChanged();
                        // The removed row is also gone from virusEntities, so the final results no
                        // longer list it. The running scan goes on.
                        Intent intent = new Intent(MD5Activity.this, ScanResultActivity.class);
                        startActivity(intent);
                    }
                }
            }
        } else if (requestCode == 333) {
            // On KitKat and later, UriPathHelper resolves the content Uri; older versions take the
            // Uri's own path. A null path or a file that does not exist is logged, and nothing
            // opens.
            String path = null;
            if (resultCode == RESULT_OK && null != data) {


                Uri uri = data.getData();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path = UriPathHelper.getPath(this, uri);
                } else {
                    path = uri.getPath();
                }
                if (null == path) {
                    EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击", "获取文件失败");
                } else {
                    File file = new File(path);
                    if (null == file || !file.exists()) {
                        EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击", "获取文件失败");
                    } else {
                        openManualScan(path);
                        EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击", "获取文件正确");
                    }
                }

            }
        }
    }

    /**
     * Passes the chosen path to MnualActivity under the extra key "path". This screen stays open
     * beneath it.
     */
    public void openManualScan(String path) {
        Intent intent = new Intent(this, MnualActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
    }

    /**
     * Cancel only sets the flag and calls cancelMd5Check. The screen then moves on from the
     * handler's 100, 200 or 300 branches, which test cancelled. Out returns to MainActivity and
     * finishes. Full scan opens NewFullScanActivity on top, and this scan keeps running.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                cancelled = true;
                AntiVirusManager.cancelMd5Check(scanHandler);
                EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击", "取消");
                break;
            case R.id.bt_out:
                EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击", "退出");
                Intent intent = new Intent(MD5Activity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_full_scan:
                Intent fullScanIntent = new Intent(this, NewFullScanActivity.class);
                startActivity(fullScanIntent);
                EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击", "全盘扫描");
                break;
            default:
                break;
        }
    }

    /**
     * Works while the scan is still running. The row is kept in selectedEntity so that request 222
     * can remove it when MD5ResultActivity returns RESULT_OK.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != adapter && adapter.getCount() > 0) {
            selectedEntity = adapter.getEntity(position);
            if (null != selectedEntity) {
                EventTracker.getInstance(getApplicationContext()).logEvent("APK扫描界面", "点击", "查看结果");
                Intent intent = new Intent(this, MD5ResultActivity.class);
                intent.putExtra("entity", selectedEntity);
                startActivityForResult(intent, 222);
            }
        }
    }

    /**
     * Hashes the APK on a new thread and reports back to scanHandler with what 111 and obj set to
     * the entity. The cancelled check lets this run past the list end, in which case getEntity
     * gives null and nothing starts.
     */
    public void scanPackage(final int index) {
        if ((null != adapter && adapter.getCount() > index) || cancelled) {
            final MD5Entity entity = adapter.getEntity(index);
            if (null != entity) {

                // Each call starts a fresh thread that touches only its own entity before posting.
                // If hashing throws, the error is only logged and no message is posted, so no
                // further package starts from this chain.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            String md5Code = Md5Util.largeFileMd5(new File(
                                    entity.getApplicationInfo().sourceDir));
                            // The hash and SCAN_ING are set before the message is posted, so the
                            // handler's redraw already shows the spinner for this row.
                            entity.setMD5(md5Code);
                            entity.setScanState(ScanState.SCAN_ING);
                            Message msg = scanHandler.obtainMessage();
                            msg.what = 111;
                            msg.obj = entity;
                            System.out.println("setMd5  packagename---------->" + entity
                                    .getApplicationInfo().packageName);
                            System.out.println("setMd5  md5---------->" + entity.getMD5());
                            scanHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
        } else {
            // Reached when the index is past the end and no cancel was seen. Only the animation
            // stops; the results are not opened from here.
            stopScanAnimation();
        }
    }

    /**
     * Runs on every return to this screen. It stores startSource under ONKEYDOWN, logs both
     * notification taps if the intent still carries them, and restarts the scan-line animation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        NoticeSettings.savePreferenceInt("ONKEYDOWN", this, startSource);
        showNoticeClick();
        showLongNoticeClick();
        startScanAnimation();
    }

    private void showLongNoticeClick() {
        if (11 == getIntent().getIntExtra("long_dispaly_notication_md", 1)) {
            EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("常驻通知栏", "点击掃描");
        }
    }

    /**
     * Turns the line about the point (md5_line_width, md5_line_height) within the view, one full
     * turn per 3000 ms, repeating until cancelled. Any earlier animator is cancelled first, so two
     * never drive the same view.
     */
    public void startScanAnimation() {
        if (null != scanAnimator)
            scanAnimator.cancel();
        mIvScanLine.setVisibility(View.VISIBLE);
        float width = getResources().getDimension(
                R.dimen.md5_line_width);
        float height = getResources().getDimension(
                R.dimen.md5_line_height);
        mIvScanLine.setPivotX(width);
        mIvScanLine.setPivotY(height);
        scanAnimator = ObjectAnimator.ofFloat(mIvScanLine, "rotation",
                0f, 360f);
        scanAnimator.setDuration(3000);
        scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scanAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scanAnimator.start();
    }

    /**
     * On Jelly Bean and later, KeyguardManager reports whether a secure lock is set. Earlier
     * versions fall back to the reflective check.
     */
    public static boolean isDeviceSecure(Context context) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context
                    .KEYGUARD_SERVICE);
            ret = keyguardManager.isKeyguardSecure();
        } else {
            ret = isLockPatternSecure(context);
        }
        return ret;
    }

    /**
     * Calls isSecure on the hidden LockPatternUtils class through reflection. Any failure, such as
     * a missing class or method, is swallowed and gives false.
     */
    public static boolean isLockPatternSecure(Context context) {
        boolean ret = false;
        try {
            Class<?> clazz = Class
                    .forName("com.android.internal.widget.LockPatternUtils");
            Object lpu = clazz.getConstructor(Context.class).newInstance(
                    context);
            Method method = clazz.getMethod("isSecure");
            ret = (Boolean) method.invoke(lpu);
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * The list is an ArrayList, so the Serializable cast holds, and each entity in it is written
     * with the extra. This activity finishes.
     * A cancel also fails the lookup in flight, so this is reached twice then; the results open once.
     */
    public void openScanResult() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(MD5Activity.this, Main_Scan_Result.class);
        intent.putExtra("MD5Entities", (Serializable) virusEntities);
        startActivity(intent);
        finish();
    }

    /**
     * Can run more than once, as at the end of a scan and again in onStop. Cancelling a finished
     * animator or hiding a hidden view changes nothing.
     */
    public void stopScanAnimation() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        mIvScanLine.setVisibility(View.GONE);
    }

    /**
     * Stops only the animation. Hashing and checks go on while the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopScanAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(getApplicationContext()).resume();
    }

    @Override
    protected void onPause() {
        AdManager.getInstance(getApplicationContext()).pause();
        super.onPause();
    }

    /**
     * Sets the OkHttp timeouts to 10 seconds. cancelled keeps later handler messages from starting
     * more packages, and openScanResult returns early while finishing. Cancelling the listing task
     * means onAppsLoaded never runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance()
                .getOkHttpClient().setConnectTimeout(10L, TimeUnit.SECONDS);
        OkHttpUtils.getInstance()
                .getOkHttpClient().setReadTimeout(10L, TimeUnit.SECONDS);
        OkHttpUtils.getInstance()
                .getOkHttpClient().setWriteTimeout(10L, TimeUnit.SECONDS);
        cancelled = true;
        if (null != scanTask)
            scanTask.cancel(true);
    }

    /**
     * Keeps apps without FLAG_SYSTEM, so updated system apps, which keep that flag, are left out
     * too. Any exception returns the apps collected so far, which is none if the query itself
     * failed.
     */
    public List<ApplicationInfo> listNonSystemApps(Context context) {
        List<ApplicationInfo> ret = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            if (null != pm) {
                List<ApplicationInfo> apps = pm
                        .getInstalledApplications(0);

                int appSize = apps.size();
                for (int i = 0; i < appSize; i++) {
                    ApplicationInfo app = apps.get(i);
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        ret.add(app);
                    }
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys get the default handling. Back stores 110, opens MainActivity and finishes.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // 110 overwrites the value that onStart stored under the same key.
        NoticeSettings.savePreferenceInt("ONKEYDOWN", this, 110);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
