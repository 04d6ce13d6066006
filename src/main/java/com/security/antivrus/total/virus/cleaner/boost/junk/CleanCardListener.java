/*
 * Runs one recursive scan on a new thread, adding finds to per-kind lists and summing per-kind
 * sizes in volatile fields that the UI reads through getters while the scan runs. Every listener
 * call comes from the worker thread, so a listener that touches views must move to the UI thread
 * itself. The getters return the plain ArrayLists the worker fills, so reading them is only
 * settled after onScanFinished.
 */
package com.security.antivrus.total.virus.cleaner.boost.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.security.antivrus.total.virus.cleaner.boost.bean.junk.ApkInfo;
import com.security.antivrus.total.virus.cleaner.boost.bean.junk.JunkItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The junk scanner behind the cards. startScan() walks external storage on a worker thread and
 * sorts what it finds into kinds:
 * <ul>
 * <li>junk: temporary and log files (*.tmp, *.log);</li>
 * <li>app cache: the cache folder of each installed app under Android/data;</li>
 * <li>system cache: this app's internal cache, the only internal cache an app may clear;</li>
 * <li>thumbnails: .thumbnails folders;</li>
 * <li>residual: folders under Android/data and Android/obb of apps no longer installed;</li>
 * <li>apk files, published to ApkScanner when the scan ends.</li>
 * </ul>
 * The listener hears of each path and each size found on the worker thread, and of the end of the
 * scan, which stopScan() brings forward.
 */
public class CleanCardListener {
    private final Context context;
    private ScanListener scanListener;
    /**
     * Checked before each entry in walk, so a stop takes effect at the next file and every level
     * of the recursion returns in turn.
     */
    private volatile boolean stopped;
    /**
     * Written by the worker and read by the UI through getCurrentPath; volatile makes each new
     * path visible to the reading thread.
     */
    private volatile String currentPath = "";
    /**
     * Sizes in bytes. Only the worker adds to them, and volatile lets getters on other threads see
     * the current sums.
     */
    private volatile long junkSize, appCacheSize, systemCacheSize, thumbnailSize, residualSize, apkSize;
    private final List<File> junkFiles = new ArrayList<>();
    private final List<File> cacheFiles = new ArrayList<>();
    private final List<JunkItem> cacheItems = new ArrayList<>();
    private final List<File> thumbnailFiles = new ArrayList<>();
    private final List<File> residualFiles = new ArrayList<>();
    private final List<ApkInfo> apkList = new ArrayList<>();
    /**
     * Filled at the start of each scan. A folder directly under Android/data or Android/obb whose
     * name is not in this set counts as residual.
     */
    private Set<String> installedPackages;
    private File dataDir;
    private File obbDir;

    public interface ScanListener {
        void onSizeUpdate();

        void onPathUpdate();

        void onScanFinished();
    }

    public CleanCardListener(Context context) {
        this.context = context;
        // Publishing the still-empty list here replaces any apks ApkScanner held from an earlier
        // scanner.
        ApkScanner.setApkList(apkList);
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void startScan() {
        // Clears an earlier stop so the scan can run again. The lists and sizes are not reset, so
        // a second scan on the same object adds to the first one's results.
        stopped = false;
        new Thread() {
            @Override
            public void run() {
                installedPackages = new HashSet<>(ApkInfoLoader.getInstalledPackageNames(context));
                // This app's internal cache is sized first, so that figure is reported before the
                // external walk begins.
                systemCacheSize = FileSizeFormatter.sizeOf(context.getCacheDir());
                scanListener.onSizeUpdate();
                File root = Environment.getExternalStorageDirectory();
                dataDir = new File(root, "Android/data");
                obbDir = new File(root, "Android/obb");
                // The walk runs only when external storage is mounted read-write; otherwise the
                // scan ends with only the system cache size.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    walk(root);
                }
                // Reached after a full walk and after a stop alike, so ApkScanner receives the
                // apks found so far before the listener hears the end.
                ApkScanner.setApkList(apkList);
                scanListener.onScanFinished();
            }
        }.start();
    }

    /** Ends the scan early; the listener still hears onScanFinished. */
    public void stopScan() {
        stopped = true;
    }

    private void walk(File dir) {
        // listFiles returns null for unreadable folders, which ends this branch.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (stopped) {
                return;
            }
            currentPath = file.getAbsolutePath();
            scanListener.onPathUpdate();
            // Lower-cased with Locale.US, so FOO.APK and Cache still match. The residual check
            // uses the name unchanged, because package names are case-sensitive.
            String name = file.getName().toLowerCase(Locale.US);
            File parent = file.getParentFile();
            if (file.isDirectory()) {
                // Checked first: an uninstalled app's folder counts as residual whole and is not
                // searched further, so its cache or apks are not counted again. For example,
                // Android/data/com.gone with no installed com.gone goes to residual.
                if ((parent.equals(dataDir) || parent.equals(obbDir)) && !installedPackages.contains(file.getName())) {
                    residualFiles.add(file);
                    residualSize += FileSizeFormatter.sizeOf(file);
                    scanListener.onSizeUpdate();
                } else if (name.equals("cache") && dataDir.equals(parent.getParentFile())) {
                    addAppCache(file, parent.getName());
                } else if (name.equals(".thumbnails")) {
                    thumbnailFiles.add(file);
                    thumbnailSize += FileSizeFormatter.sizeOf(file);
                    scanListener.onSizeUpdate();
                } else {
                    // Any other folder, including an installed app's own Android/data folder, is
                    // searched further.
                    walk(file);
                }
            } else if (name.endsWith(".apk")) {
                // Each apk adds to the list and to apkSize by the size ApkInfoLoader reports.
                ApkInfo apkInfo = ApkInfoLoader.getApkInfo(context, file);
                apkList.add(apkInfo);
                apkSize += apkInfo.size;
                scanListener.onSizeUpdate();
            } else if (name.endsWith(".tmp") || name.endsWith(".log")) {
                junkFiles.add(file);
                junkSize += file.length();
                scanListener.onSizeUpdate();
            }
        }
    }

    private void addAppCache(File cacheDir, String packageName) {
        long size = FileSizeFormatter.sizeOf(cacheDir);
        // An empty cache folder adds no item to the card.
        if (size == 0) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        String name = packageName;
        Drawable icon = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            name = pm.getApplicationLabel(info).toString();
            icon = pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            // When the app's info cannot be found, the item is still added, with the package name
            // as its label and a null icon.
            e.printStackTrace();
        }
        cacheFiles.add(cacheDir);
        cacheItems.add(new JunkItem(name, cacheDir.getAbsolutePath(), icon, size));
        appCacheSize += size;
        scanListener.onSizeUpdate();
    }

    /** Empties this app's internal cache, the part of the cache card that is not a found file. */
    public void cleanAppCache() {
        // Hands each child of the cache folder to FileSizeFormatter.deleteFile and leaves the
        // folder itself; systemCacheSize is not changed here.
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                FileSizeFormatter.deleteFile(child);
            }
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public long getTotalSize() {
        // The sum of all six kinds in bytes, apk size included. For example, 2 MB of junk and 3 MB
        // of apks give 5 MB.
        return junkSize + appCacheSize + systemCacheSize + thumbnailSize + residualSize + apkSize;
    }

    public long getJunkSize() {
        return junkSize;
    }

    public long getAppCacheSize() {
        return appCacheSize;
    }

    public long getSystemCacheSize() {
        return systemCacheSize;
    }

    public long getThumbnailSize() {
        return thumbnailSize;
    }

    public long getResidualSize() {
        return residualSize;
    }

    /**
     * These getters return the live lists, not copies, and the lists grow while the scan runs.
     */
    public List<File> getJunkFiles() {
        return junkFiles;
    }

    public List<File> getCacheFiles() {
        return cacheFiles;
    }

    public List<JunkItem> getCacheItems() {
        return cacheItems;
    }

    public List<File> getThumbnailFiles() {
        return thumbnailFiles;
    }

    public List<File> getResidualFiles() {
        return residualFiles;
    }
}
