/*
 * Builds the list of targets on a background thread, then scans them one at a time. Each step
 * hashes one target on its own thread and hands it to AntiVirusManager.checkMd5. The reply to
 * scanHandler moves currentIndex forward and starts the next step. Only one target is in flight at
 * a time, and entities, virusEntities and currentIndex are changed only on the main thread.
 * Entities with positives from packages KnownAppFilter does not list collect in virusEntities,
 * which goes to Main_Scan_Result when the list ends or the scan is cancelled.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.AntiVirusManager;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.Md5Util;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.MD5Entity;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.total.virus.cleaner.boost.helper.KnownAppFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full scan: every installed app, system apps too, and every APK file on the external storage,
 * each hashed and looked up in turn like the app scan does. The ones found at risk go to
 * Main_Scan_Result.
 */
public class NewFullScanActivity extends BaseActivity {

    /**
     * Filled once on the main thread from listTargets; list order is scan order, installed apps
     * before archive files.
     */
    private final List<MD5Entity> entities = new ArrayList<>();
    private final ArrayList<MD5Entity> virusEntities = new ArrayList<>();
    /**
     * Index of the target in flight; when it reaches entities.size() the scan is over.
     */
    private int currentIndex;
    /**
     * Set by the Cancel button and by onDestroy; read before each target and again after each
     * hash.
     */
    private boolean cancelled;
    private TextView mProgressText;
    private TextView mCurrent;
    private ProgressBar mProgressBar;

    // 200 answered, 100 failed, 300 cancelled
    private Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 300 ends the scan without counting the current target. Both 200 and 100
            // advance, so a failed lookup skips its target instead of stopping the scan.
            if (msg.what == 300) {
                openScanResult();
                return;
            }
            MD5Entity entity = (MD5Entity) msg.obj;
            // A failed lookup (100) or a missing response never counts, and a package
            // KnownAppFilter lists is left out even with positives.
            if (msg.what == 200 && entity.getResponse() != null && entity.getResponse().getPositives() > 0
                    && !KnownAppFilter.isKnownPackage(entity.getApplicationInfo().packageName)) {
                virusEntities.add(entity);
            }
            currentIndex++;
            scanNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_full_scan);
        mProgressText = (TextView) findViewById(R.id.tv_full_progress);
        mCurrent = (TextView) findViewById(R.id.tv_full_current);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_full);
        findViewById(R.id.bt_full_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                AntiVirusManager.cancelMd5Check(scanHandler);
            }
        });
        // Listing runs off the main thread because it walks all of external storage. The result is
        // handed back through runOnUiThread, so entities is written only on the main thread.
        new Thread() {
            @Override
            public void run() {
                final List<MD5Entity> found = listTargets();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        entities.addAll(found);
                        // The bar's max is the target count, and progress is set to currentIndex
                        // before each target, so it shows how many are finished.
                        mProgressBar.setMax(entities.size());
                        scanNext();
                    }
                });
            }
        }.start();
    }

    /** Installed apps first, then the APK files that hold a package. */
    private List<MD5Entity> listTargets() {
        List<MD5Entity> found = new ArrayList<>();
        PackageManager pm = getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // Apps with no sourceDir are skipped because the hash step opens sourceDir.
            if (app.sourceDir != null) {
                found.add(entityFor(app, null));
            }
        }
        List<File> apks = new ArrayList<>();
        findApks(Environment.getExternalStorageDirectory(), apks);
        for (File apk : apks) {
            // getPackageArchiveInfo gives null for files that do not parse as a package; those are
            // dropped.
            PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
            if (info != null && info.applicationInfo != null) {
                // The archive's icon and label are read from the file itself.
                info.applicationInfo.sourceDir = apk.getPath();
                info.applicationInfo.publicSourceDir = apk.getPath();
                // Only archive entities carry apkFile; installed apps leave it unset.
                found.add(entityFor(info.applicationInfo, apk.getPath()));
            }
        }
        return found;
    }

    private static MD5Entity entityFor(ApplicationInfo app, String apkFile) {
        MD5Entity entity = new MD5Entity();
        entity.setApplicationInfo(app);
        if (apkFile != null) {
            entity.setApkFile(apkFile);
        }
        return entity;
    }

    private static void findApks(File dir, List<File> apks) {
        // A null directory, or one listFiles cannot read (null), ends that branch silently.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findApks(file, apks);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                apks.add(file);
            }
        }
    }

    /** Hashes the current target off the main thread, then looks the hash up. */
    private void scanNext() {
        // The call made after the last reply ends up here as well, which opens the results.
        if (cancelled || currentIndex >= entities.size()) {
            openScanResult();
            return;
        }
        final MD5Entity entity = entities.get(currentIndex);
        // For currentIndex 2 of 40 targets the string gets 3 and 40, a 1-based position.
        mProgressText.setText(getString(R.string.scan_full_progress, currentIndex + 1, entities.size()));
        mProgressBar.setProgress(currentIndex);
        mCurrent.setText(entity.getApplicationInfo().packageName);
        new Thread() {
            @Override
            public void run() {
                // For archive entities sourceDir was set to the APK path, so the same line hashes
                // both kinds of target.
                entity.setMD5(Md5Util.largeFileMd5(new File(entity.getApplicationInfo().sourceDir)));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may cancel while the hash is computed; in that case no lookup
                        // is sent.
                        if (!cancelled) {
                            AntiVirusManager.checkMd5(NewFullScanActivity.this, scanHandler, entity);
                        }
                    }
                });
            }
        }.start();
    }

    /** A cancel also fails the lookup in flight, so this may be reached twice; it opens once. */
    private void openScanResult() {
        // After the first call finish() has run, so isFinishing makes any later call a no-op.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, Main_Scan_Result.class);
        intent.putExtra("MD5Entities", virusEntities);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A hash thread still running when the screen goes away then sends no lookup.
        cancelled = true;
    }
}
