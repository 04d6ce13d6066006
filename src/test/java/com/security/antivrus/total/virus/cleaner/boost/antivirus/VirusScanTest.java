/*
 * Runs the virus-scan screens end to end under Robolectric against a local report server. Most
 * tests install fake packages whose APK files hold their own names and mark some of their MD5
 * hashes as listed with a detection name. They then build a scan activity and poll with waitFor,
 * which sleeps briefly and idles the main looper so results posted by background lookups arrive,
 * until the next screen starts. setUp gives every test a fresh server URL and an empty verdict
 * cache, and tearDown stops the server and closes any silent socket. The remaining tests cover the
 * privacy adapter, parcelling, the home reminder and the finish screens.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.activity.InstallAppScanActivity;
import com.security.antivrus.total.virus.cleaner.boost.activity.Main_Scan_Result;
import com.security.antivrus.total.virus.cleaner.boost.activity.NewFullScanActivity;
import com.security.antivrus.total.virus.cleaner.boost.adapter.PrivacyAdapter;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5ResultActivity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MnualActivity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.NoScanDialogActivity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.database.DatabaseManager;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.ScanState;
import com.security.antivrus.total.virus.cleaner.boost.bean.PrivacyEntity;
import com.security.antivrus.total.virus.cleaner.boost.util.CleanTimeStore;
import com.security.antivrus.total.virus.cleaner.boost.view.NumberProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import cn.threatbook.ReportServer;

/** The scan screens against the stand-in report service on this machine. */
@RunWith(RobolectricTestRunner.class)
public class VirusScanTest {
    /**
     * The Robolectric application, fetched anew for every test.
     */
    private Application app;
    /**
     * A fresh server per test; its baseUrl is what the app is told to call.
     */
    private ReportServer server;
    /**
     * A listening socket that never answers; only scanHoldingTheLookupOf sets it, so it stays null
     * in most tests.
     */
    private ServerSocket silent;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ReportServer.start(null);
        // The app reads this static when it starts a lookup, so it must be set before any scan
        // activity is built.
        AppConfig.reportServiceUrl = server.baseUrl();
        // The cache is a process-wide singleton; each test has its own database.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        // setAccessible lets the reflective write through whatever access modifier the field has.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Only tests that held a lookup opened this socket.
        if (silent != null) {
            silent.close();
        }
    }

    @Test
    public void fullScanEndsOnResultsListingTheListedApp() throws Exception {
        // list takes the MD5 that install returns, so only com.example.bad's APK digest is
        // reported with the detection name, and com.example.good stays unknown.
        server.list(install("com.example.bad"), "Trojan.Test");
        install("com.example.good");
        // setup() runs the activity through create, start and resume, which starts the scan.
        NewFullScanActivity scan = Robolectric.buildActivity(NewFullScanActivity.class).setup().get();

        Intent next = waitForStart(scan);
        assertEquals(Main_Scan_Result.class.getName(), next.getComponent().getClassName());
        // The results screen gets the risky entries as a serializable ArrayList under
        // "MD5Entities"; the unlisted app must not be among them.
        ArrayList<MD5Entity> risky = (ArrayList<MD5Entity>) next.getSerializableExtra("MD5Entities");
        assertEquals(1, risky.size());
        assertEquals("com.example.bad", risky.get(0).getApplicationInfo().packageName);
        // One positive means the single engine result registered by list.
        assertEquals(1, risky.get(0).getResponse().getPositives());
    }

    @Test
    public void resultsDropAnAppOnceItsDetailUninstalledIt() throws Exception {
        server.list(install("com.example.bad"), "Trojan.Test");
        // The intent that opens the results screen is reused as-is to build that screen.
        Intent found = waitForStart(Robolectric.buildActivity(NewFullScanActivity.class).setup().get());
        Main_Scan_Result results = Robolectric.buildActivity(Main_Scan_Result.class, found).setup().get();
        RecyclerView rv = (RecyclerView) results.findViewById(R.id.rv);
        // The RecyclerView has no children until it is measured and laid out, so getChildAt(0)
        // would be null without these two calls.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        assertEquals(app.getString(R.string.at_risk), text(results, R.id.tv_flag));

        rv.getChildAt(0).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(results).getNextStartedActivityForResult();
        // The results screen opens the detail screen for a result with request code 222, and that
        // code is checked here.
        assertEquals(222, detail.requestCode);
        MD5ResultActivity screen = Robolectric.buildActivity(MD5ResultActivity.class, detail.intent).setup().get();
        ViewGroup engines = (ViewGroup) screen.findViewById(R.id.ll_result_engines);
        // The detail screen adds one TextView per engine, and the first must carry the detection
        // name given to list.
        assertEquals("HashList: Trojan.Test", ((TextView) engines.getChildAt(0)).getText().toString());
        screen.findViewById(R.id.bt_result_uninstall).performClick();
        ShadowActivity.IntentForResult delete = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, delete.intent.getAction());
        // The shadow package manager does not act on ACTION_DELETE, so the package is removed by
        // hand before the delete result is delivered.
        shadowOf(app.getPackageManager()).deletePackage("com.example.bad");
        // Answering the delete request with RESULT_OK makes the detail screen pass RESULT_OK back
        // and finish.
        shadowOf(screen).receiveResult(delete.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // Once the detail result reaches the results screen, the row whose package is gone is
        // dropped, and an empty list switches the flag text to "All Safe".
        shadowOf(results).receiveResult(detail.intent, Activity.RESULT_OK, null);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("All Safe", text(results, R.id.tv_flag));
    }

    @Test
    public void newlyInstalledListedAppOffersUninstall() throws Exception {
        server.list(install("com.example.bad"), "Trojan.Test");
        // The same action and package: URI the system sends when an app is installed.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bad"));
        // The manifest names the receiver; it is run as the system would run it.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        // Exactly one receiver is declared for this broadcast.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, added);
        // The receiver answers by starting InstallAppScanActivity for the new package.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InstallAppScanActivity.class.getName(), started.getComponent().getClassName());

        final InstallAppScanActivity check = Robolectric.buildActivity(InstallAppScanActivity.class, started).setup().get();
        // The button layout becomes visible only when the lookup has finished, so the result text
        // is read after that.
        waitFor(visible(check, R.id.btn_layout));
        assertEquals(app.getString(R.string.app_scan_safe_security), text(check, R.id.result_text));
    }

    @Test
    public void appScanFromHomeEndsOnResultsListingTheListedApp() throws Exception {
        server.list(install("com.example.bad"), "Trojan.Test");
        install("com.example.good");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home scan button opens MD5Activity rather than the full scan.
        home.findViewById(R.id.home_scan).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MD5Activity.class.getName(), opened.getComponent().getClassName());

        MD5Activity scan = Robolectric.buildActivity(MD5Activity.class, opened).setup().get();
        // The app scan, like the full scan, ends on Main_Scan_Result with the same extra.
        Intent next = waitForStart(scan);
        assertEquals(Main_Scan_Result.class.getName(), next.getComponent().getClassName());
        ArrayList<MD5Entity> risky = (ArrayList<MD5Entity>) next.getSerializableExtra("MD5Entities");
        assertEquals(1, risky.size());
        assertEquals("com.example.bad", risky.get(0).getApplicationInfo().packageName);

        // Its menu picks an APK file for the manual scan.
        scan.onOptionsItemSelected(new RoboMenuItem(R.id.manual_scan));
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        // The scan screen asks for the file with request code 333.
        assertEquals(333, pick.requestCode);
        File apk = writeApk("picked");
        // A file Uri returned as the picker result stands in for the user's choice.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(apk)));
        // The scan screen passes the picked file's path on as the "path" extra.
        assertEquals(apk.getPath(), shadowOf(scan).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void scanGoesOnAfterAScannedAppIsUninstalledFromItsRow() throws Exception {
        server.list(install("com.example.first"), "Trojan.Test");
        // A first scan stores the verdicts on this app and the one before it.
        waitForStart(Robolectric.buildActivity(MD5Activity.class).setup().get());
        // This app is installed after the first scan, so its verdict is not cached.
        install("com.example.second");
        server.list(install("com.example.listed"), "Trojan.Test");
        // The second scan stalls in the online lookup of row 2, and the uninstall below happens
        // while that lookup is still open.
        MD5Activity scan = scanHoldingTheLookupOf(2);
        // Row 1 is uninstalled through its detail screen during the scan.
        uninstallFromRow(scan, 1, "com.example.first");
        // Once the held lookup ends, the scan must still reach the results, with only the listed
        // app and without the uninstalled one.
        assertResultsListOnly(scan, "com.example.listed");
    }

    @Test
    public void scanGoesOnAfterTheAppBeingLookedUpIsUninstalled() throws Exception {
        // A scan with nothing listed fills the cache for the apps present now, so only the two
        // installed next need online lookups.
        waitForStart(Robolectric.buildActivity(MD5Activity.class).setup().get());
        install("com.example.first");
        server.list(install("com.example.listed"), "Trojan.Test");
        // Row 1, which is uncached, hangs on the silent port, and that same app is uninstalled
        // below while its lookup is open.
        MD5Activity scan = scanHoldingTheLookupOf(1);
        uninstallFromRow(scan, 1, "com.example.first");
        assertResultsListOnly(scan, "com.example.listed");
    }

    /**
     * Starts a scan whose online lookups go to a port that takes the connection and never
     * answers, so the row that is not stored yet stays in its lookup until the read times out.
     * Later lookups go to the report service again.
     */
    private MD5Activity scanHoldingTheLookupOf(final int row) throws Exception {
        // Port 0 takes any free port, bound to loopback with a backlog of 5. The operating system
        // completes connections into the backlog even though accept is never called, so a client
        // connects and then waits on a read that gets no bytes.
        silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // Set before the activity is built, so the first uncached lookup connects here.
        AppConfig.reportServiceUrl = "http://127.0.0.1:" + silent.getLocalPort();
        MD5Activity scan = Robolectric.buildActivity(MD5Activity.class).setup().get();
        // mLv is the scan list, and its items are the MD5Entity rows whose state is polled.
        final ListAdapter rows = scan.mLv.getAdapter();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // SCAN_ING marks the row as being in the middle of its lookup.
                return ((MD5Entity) rows.getItem(row)).getScanState() == ScanState.SCAN_ING;
            }
        });
        // Runs the UI work already posted, so the list is current before the URL changes back.
        ShadowLooper.idleMainLooper();
        // Lookups started after this reach the real server, while the held one keeps waiting on
        // the silent port.
        AppConfig.reportServiceUrl = server.baseUrl();
        return scan;
    }

    private static void assertResultsListOnly(MD5Activity scan, String packageName) throws Exception {
        Intent next = waitForStart(scan);
        assertEquals(Main_Scan_Result.class.getName(), next.getComponent().getClassName());
        ArrayList<MD5Entity> risky = (ArrayList<MD5Entity>) next.getSerializableExtra("MD5Entities");
        assertEquals(1, risky.size());
        assertEquals(packageName, risky.get(0).getApplicationInfo().packageName);
    }

    /** Taps the row, and its detail screen answers that the app was uninstalled. */
    static void uninstallFromRow(MD5Activity scan, int row, String packageName) {
        // With a null view the click goes straight to the list's item-click handler for that
        // position.
        scan.mLv.performItemClick(null, row, row);
        ShadowActivity.IntentForResult detail = shadowOf(scan).getNextStartedActivityForResult();
        // The scan list opens the row's detail with the same request code 222 the results screen
        // uses.
        assertEquals(222, detail.requestCode);
        // Removed by hand, as in resultsDropAnAppOnceItsDetailUninstalledIt, before the OK result
        // arrives.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(packageName);
        shadowOf(scan).receiveResult(detail.intent, Activity.RESULT_OK, null);
        // The scan answers a row's uninstall by starting ScanResultActivity.
        assertEquals(ScanResultActivity.class.getName(),
                shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        // Clearing that start lets a later waitForStart see the results screen instead of this
        // intent.
        shadowOf(scan).clearNextStartedActivities();
    }

    @Test
    public void rowFailsWhileTheServiceIsDown() throws Exception {
        install("com.example.app");
        // With the server stopped the connections are refused, so every online lookup fails at
        // once.
        server.stop();
        MD5Activity scan = Robolectric.buildActivity(MD5Activity.class).setup().get();
        // A failed scan still moves on to the next screen.
        waitForStart(scan);
        ListAdapter rows = scan.mLv.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            assertEquals(ScanState.SCAN_FAIL, ((MD5Entity) rows.getItem(i)).getScanState());
        }
        // Rules out an empty list, over which the loop above would pass without checking anything.
        assertTrue(rows.getCount() > 0);
    }

    @Test
    public void cancelDuringALookupOpensTheResultsOnce() throws Exception {
        install("com.example.app");
        // Row 0 hangs on the silent socket, so the cancel below lands mid-lookup.
        MD5Activity scan = scanHoldingTheLookupOf(0);
        final ListAdapter rows = scan.mLv.getAdapter();
        scan.findViewById(R.id.bt_cancel).performClick();
        // The cancelled call fails the row as well as posting the cancel.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((MD5Entity) rows.getItem(0)).getScanState() == ScanState.SCAN_FAIL;
            }
        });
        // Runs both the cancel's post and whatever the failed row posts, before the started
        // activities are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(Main_Scan_Result.class.getName(),
                shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        // A second start would mean both the cancel and the failing lookup opened the results
        // screen.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void onlyBackLeavesTheScanOrItsFinishScreen() throws Exception {
        install("com.example.app");
        MD5Activity scan = scanHoldingTheLookupOf(0);
        // Built the same way as in cleanFinishScreenLeadsToTheFullScan.
        Intent cleaned = new Intent().putExtra("clean_scan", 21);
        ScanResultActivity done = Robolectric.buildActivity(ScanResultActivity.class, cleaned).setup().get();
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        scan.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume);
        done.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume);
        // The volume key is ignored by both screens: neither finishes and neither starts anything.
        assertFalse(scan.isFinishing() || done.isFinishing());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertNull(shadowOf(done).getNextStartedActivity());

        // Back finishes the finish screen and returns to MainActivity.
        done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(done.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanRunsWhenThePoolTurnsAwayItsListAndAnIconLoad() throws Exception {
        // Registered before the executor is replaced, so only tasks started by the scan are
        // affected.
        server.list(install("com.example.bad"), "Trojan.Test");
        // The pool turns away the first and third tasks: the app list, then the first icon load.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            // Counts every task the scan's AsyncTasks hand to the pool, across all of them.
            int calls;

            @Override
            public void execute(Runnable task) {
                // calls is incremented before both comparisons, so call 1 and call 3 throw while
                // calls 2, 4, 5 and later go through.
                if (++calls == 1 || calls == 3) {
                    throw new RejectedExecutionException();
                }
                // Accepted tasks run on the real pool, so lookups still happen off the main
                // thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
            }
        });
        // The scan has to recover from both rejected tasks and still list the flagged app.
        assertResultsListOnly(Robolectric.buildActivity(MD5Activity.class).setup().get(), "com.example.bad");
    }

    @Test
    public void resultsShowARowWithoutAppInfo() {
        ArrayList<MD5Entity> risky = new ArrayList<>();
        // An entity with no ApplicationInfo at all; the results row must still bind it.
        risky.add(new MD5Entity());
        Intent found = new Intent().putExtra("MD5Entities", risky);
        RecyclerView rv = (RecyclerView) Robolectric.buildActivity(Main_Scan_Result.class, found).setup().get().findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        // One child shows the row was created and bound without throwing.
        assertEquals(1, rv.getChildCount());
    }

    @Test
    public void privacyRowRebindHidesTheHighScoreMark() throws Exception {
        PrivacyEntity[] rows = {new PrivacyEntity(), new PrivacyEntity()};
        rows[0].score = 200;
        rows[1].score = 100;
        // The adapter is built empty, and its entities field is filled by reflection below.
        PrivacyAdapter adapter = new PrivacyAdapter();
        Field entities = PrivacyAdapter.class.getDeclaredField("entities");
        entities.setAccessible(true);
        entities.set(adapter, Arrays.asList(rows));
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        // A single holder is bound twice, so the second bind has to undo the first.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        View high = holder.itemView.findViewById(R.id.iv_iconhigh);
        adapter.onBindViewHolder(holder, 0);
        // A score of 200 shows the high mark.
        assertEquals(View.VISIBLE, high.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        // Rebinding to a score of 100 must hide the mark again rather than leave it from the
        // score-200 row.
        assertEquals(View.GONE, high.getVisibility());
    }

    @Test
    public void privacyEntityParcelsAnIconThatIsNoBitmapOrMissing() {
        PrivacyEntity entity = new PrivacyEntity();
        entity.score = 7;
        // A ColorDrawable is not a bitmap drawable, and null is the missing icon; both have to
        // survive writeToParcel.
        for (Drawable icon : new Drawable[]{new ColorDrawable(Color.RED), null}) {
            entity.appIcon = icon;
            Parcel parcel = Parcel.obtain();
            entity.writeToParcel(parcel, 0);
            // The write leaves the position at the end, so it is rewound before reading.
            parcel.setDataPosition(0);
            // The score is read back through CREATOR to check the parcel stays aligned past the
            // icon.
            assertEquals(7, PrivacyEntity.CREATOR.createFromParcel(parcel).score);
            parcel.recycle();
        }
    }

    @Test
    public void secondLookupOfAKnownHashIsAnsweredFromTheCache() throws Exception {
        install("com.example.app");
        // Only the package: data is set, which is all the screen is given here.
        Intent added = new Intent().setData(Uri.parse("package:com.example.app"));
        InstallAppScanActivity online = Robolectric.buildActivity(InstallAppScanActivity.class, added).setup().get();
        // The first screen looks the hash up online and stores the verdict.
        waitFor(visible(online, R.id.ok_btn));
        assertEquals(app.getString(R.string.app_scan_safe_message), text(online, R.id.result_text));

        // With the server down, the same verdict can only come from the stored copy.
        server.stop();
        InstallAppScanActivity cached = Robolectric.buildActivity(InstallAppScanActivity.class, added).setup().get();
        waitFor(visible(cached, R.id.ok_btn));
        assertEquals(app.getString(R.string.app_scan_safe_message), text(cached, R.id.result_text));
    }

    @Test
    public void homeRemindsAfterTwoDaysWithoutAScan() {
        // 3 × 86,400,000 ms is 259,200,000 ms, three days ago, which is past the two-day limit.
        CleanTimeStore.saveLastCleanTimeMillis(app, System.currentTimeMillis() - 3 * 86400000L);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent reminder = shadowOf(home).getNextStartedActivity();
        assertEquals(NoScanDialogActivity.class.getName(), reminder.getComponent().getClassName());

        // The reminder intent builds the dialog just as home started it.
        NoScanDialogActivity dialog = Robolectric.buildActivity(NoScanDialogActivity.class, reminder).setup().get();
        dialog.findViewById(R.id.tv_ok).performClick();
        // The scan goes on top of the home screen.
        assertEquals(MD5Activity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // The dialog finishes once it has started the scan.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void manualScanUploadsAnUnknownFileThenShowsItsVerdict() throws Exception {
        // Built with no extras.
        ScanResultActivity done = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        done.onOptionsItemSelected(new RoboMenuItem(R.id.manual_scan));
        ShadowActivity.IntentForResult pick = shadowOf(done).getNextStartedActivityForResult();
        // This screen's picker uses request code 1000, not the scan screen's 333.
        assertEquals(1000, pick.requestCode);
        File apk = writeApk("picked");
        shadowOf(done).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(apk)));
        Intent manual = shadowOf(done).getNextStartedActivity();
        // The picked path reaches MnualActivity through the "path" extra.
        assertEquals(apk.getPath(), manual.getStringExtra("path"));

        final MnualActivity scan = Robolectric.buildActivity(MnualActivity.class, manual).setup().get();
        final String safe = app.getString(R.string.scan_engines_safe);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the state text because the upload and verdict finish on background
                // threads.
                return safe.equals(text(scan, R.id.tv_manual_state));
            }
        });
        // The progress bar reads 100 once the verdict is shown.
        assertEquals(100, ((NumberProgressBar) scan.findViewById(R.id.npb_manual)).getProgress());
    }

    @Test
    public void cleanFinishScreenLeadsToTheFullScan() {
        Intent cleaned = new Intent().putExtra("clean_scan", 21);
        ScanResultActivity done = Robolectric.buildActivity(ScanResultActivity.class, cleaned).setup().get();
        // The "clean_scan" extra selects the cleaned text on the big label.
        assertEquals(app.getString(R.string.scan_secure_cl), text(done, R.id.tv_scan_big));
        done.findViewById(R.id.bt_full_scan).performClick();
        assertEquals(NewFullScanActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // The screen finishes as it opens the full scan.
        assertTrue(done.isFinishing());
    }

    /** Installs a package whose APK file holds its own name, and returns the file's MD5. */
    static String install(String packageName) throws Exception {
        // The APK's bytes are just the name, so the file's MD5 equals the MD5 of the name.
        File apk = writeApk(packageName);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Given an icon so screens that load app icons find one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
        // MD5 gives 16 bytes, which is 32 hex digits.
        byte[] digest = MessageDigest.getInstance("MD5").digest(packageName.getBytes("UTF-8"));
        // The BigInteger with signum 1 reads the digest as positive, and %032x restores leading
        // zeros that toString would drop, for example a digest starting 0x0A gives "0a…" rather
        // than "a…".
        return String.format("%032x", new BigInteger(1, digest));
    }

    static File writeApk(String name) throws Exception {
        // Files go to the cache dir, and installing the same name twice overwrites its file.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(name.getBytes("UTF-8"));
        out.close();
        return apk;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns a condition for waitFor that is true when the view is VISIBLE.
     */
    static Callable<Boolean> visible(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    static Intent waitForStart(final Activity activity) throws Exception {
        // A one-slot array, since the anonymous class can only capture final locals yet has to
        // hand the intent back.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so it is kept the moment
                // it is seen.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Runs the main looper until done holds, while the lookups run on their own threads. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // A 15-second deadline; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives background lookups time, and idling then runs the callbacks they
            // posted.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
