/*
 * Shows and refreshes a two-column grid of lock-screen themes, plus a switch that turns the
 * home-screen lock on or off through a stored flag. onCreate binds views and sets up the toolbar,
 * tracking and a banner ad. Each onResume re-reads the flag, shows the cached theme list from the
 * local file, starts a network fetch and wires pull-to-refresh. A fetch that parses to a non-empty
 * list overwrites the cache file on OkHttp's background thread, then swaps the grid on the UI
 * thread. A failed or empty fetch only stops the refresh spinner.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.helper.AdUtils;
import com.security.antivrus.total.virus.cleaner.boost.adapter.RvLockAdapter;
import com.security.antivrus.total.virus.cleaner.boost.bean.ScreenThemeEntity;
import com.security.antivrus.total.virus.cleaner.boost.theme.LocalThemeFile;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.ActionBarStyler;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;
import com.security.antivrus.total.virus.cleaner.boost.util.ToastUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.ToolbarHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Fields are filled by ButterKnife.bind in onCreate and are null before then.
 */
public class LockScreenSkinActvitiy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.sw_enable_lockscreen)
    SwitchCompat swEnableLockscreen;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;
    @Bind(R.id.rv_lock)
    RecyclerView rvLock;
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_actvitiy);
        // Binding must come after setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);
        ToolbarHelper.setup(getString(R.string.lock_screen), toolbar, this);
        ActionBarStyler.apply(this, getResources().getDrawable(R.drawable.actionbar_background));
        EventTracker.getInstance(this).logEvent("锁屏设置界面","页面开启");

        AdManager.getInstance(AntiVirusApplication.appContext).loadAd(0);
        AdUtils.showBannerAdWithTag(flGoogleMar10, "非充电锁屏主题选择页面", 0);
    }

    /**
     * Runs from onResume, so each return to the screen re-reads the flag, reloads the cache and
     * starts a new fetch.
     */
    private void initSwitch() {
        boolean isLock = PrefStore.getBoolean("isHomeScreenLock", false);
        swEnableLockscreen.setChecked(isLock);
        tvSwitch.setText(isLock ? R.string.on : R.string.off);
        swEnableLockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows the stored flag, not the switch's own state, and flips it on
                // each click. For example, flag false → store true and show "on".
                if (!PrefStore.getBoolean("isHomeScreenLock", false)){
                    EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("主页锁屏被打开","点击");
                    PrefStore.putBoolean("isHomeScreenLock", true);
                    tvSwitch.setText(R.string.on);
                } else {
                    PrefStore.putBoolean("isHomeScreenLock", false);
                    EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("主页锁屏被关闭","点击");
                    tvSwitch.setText(R.string.off);
                }
            }
        });
        // Cached themes appear first so the grid is filled before the network reply, which arrives
        // later.
        loadCachedThemes();

        fetchThemeList();
        setupRefresh();
    }

    /**
     * Reads the last saved server response as a JSON array of themes. If no file exists yet, a
     * no-network toast is shown instead.
     */
    private void loadCachedThemes() {
        File cacheFile = LocalThemeFile.getLocalThemeFile();
        if (cacheFile.exists()) {
            Gson gson = new Gson();
            try {
                Type jsonTypeToken = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                JsonReader fileReader = new JsonReader(new FileReader(cacheFile));
                // Gson builds the list from the element type captured by the TypeToken subclass,
                // since a plain ArrayList class would lose the element type.
                ArrayList<ScreenThemeEntity> result = gson.fromJson(fileReader, jsonTypeToken);
                fileReader.close();
                showThemes(result);
            } catch (IOException e) {
            }
        }else {
            ToastUtil.showToast(getString(R.string.network_noavailable));
        }
    }

    /**
     * A new layout manager and adapter are set on every call, so each list fully replaces the
     * grid. Two columns means, for example, that 5 themes fill three rows, with one cell in the
     * last.
     */
    private void showThemes(ArrayList<ScreenThemeEntity> result) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AntiVirusApplication.appContext, 2);
        rvLock.setLayoutManager(gridLayoutManager);
        rvLock.setAdapter(new RvLockAdapter(LockScreenSkinActvitiy.this, result));
    }


    @Override
    protected void onResume() {
        super.onResume();
        initSwitch();
    }

    /**
     * The activity itself is the listener, so a pull-down calls onRefresh and then fetchThemeList.
     * The four colours cycle in the spinner.
     */
    private void setupRefresh() {
        srl.setOnRefreshListener(this);
        srl.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
    }

    /**
     * The call is queued on OkHttp's own threads. Both callbacks therefore post to the UI thread
     * before touching srl or the grid.
     */
    public void fetchThemeList() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppConfig.themeListUrl)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops a spinner started by a pull-down. The cached grid stays as it was.
                        srl.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Reads the whole body into memory. The same string is both parsed and written to
                // the cache file.
                String responseStr = response.body().string();
                if (responseStr != null) {
                    final ArrayList<ScreenThemeEntity> list = parseThemes(responseStr);
                    // A reply that parses to null or to an empty list is never cached, so an
                    // earlier good file survives a bad response.
                    if (list != null && list.size() > 0) {
                        // cache the raw list so it can be shown on the next start
                        File localFile = LocalThemeFile.getLocalThemeFile();
                        // Overwrites the cache file on the network thread, before the UI update is
                        // posted.
                        FileOutputStream fos = new FileOutputStream(localFile);
                        fos.write(responseStr.getBytes());
                        fos.flush();
                        fos.close();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            srl.setRefreshing(false);
                            // Like the cache, the grid is replaced only by a non-empty list.
                            if (list != null && list.size() > 0) {
                                showThemes(list);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Any parse exception is printed and leaves the empty starting list as the result. Gson can
     * also return null, for example for an empty body, so callers check for both null and empty.
     */
    public ArrayList<ScreenThemeEntity> parseThemes(String responseStr) {
        ArrayList<ScreenThemeEntity> entities = new ArrayList<>();
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
            }.getType();
            entities = gson.fromJson(responseStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }


    /**
     * Each pull starts a fresh request. The spinner is cleared by whichever callback answers it.
     */
    @Override
    public void onRefresh() {
        fetchThemeList();
    }

    /**
     * Back does not simply finish this screen; it goes through MainActivity.relaunch.
     */
    @Override
    public void onBackPressed() {
        MainActivity.relaunch(this);
    }

}
