/*
 * Reads package data for the junk scan: the names of installed packages, and an ApkInfo for an apk
 * file on storage, built by having PackageManager parse the archive. If PackageManager cannot
 * parse the archive, the ApkInfo is marked damaged and holds only its size, path and selection. A
 * parsed archive also yields icon, package name, version and label. Every ApkInfo returned starts
 * out selected.
 */
package com.security.antivrus.total.virus.cleaner.boost.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.bean.junk.ApkInfo;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkInfoLoader {
    private static final String apkListFilePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cm.security.booster.applock/file/installApk.txt";

    /**
     * Returns the package names of all installed packages.
     * 
     * @param context
     * @return
     */
    public static List<String> getInstalledPackageNames(Context context) {
        // Flags 0 ask for basic PackageInfo fields only, and just packageName is read from each.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();

        for (PackageInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            packageNames.add(packageName);
        }
        return packageNames;
    }

    /**
     * Builds an ApkInfo for the given apk file; it is marked damaged when the archive cannot be parsed.
     * 
     * @param context    application context
     * @param file       apk file
     * @return           the ApkInfo, selected by default
     */
    public static ApkInfo getApkInfo(Context context, File file) {
        String apkFilePath = file.getAbsolutePath();
        PackageManager packageManager = context.getPackageManager();
        // getPackageArchiveInfo returns null for an archive it cannot parse, and that null is the
        // only test for a damaged apk. GET_ACTIVITIES also fills the activity list, which nothing
        // here reads.
        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        ApkInfo apkInfo = new ApkInfo();
        if (null == packageArchiveInfo) {
            apkInfo.isDamaged = true;
        } else {
            apkInfo.isDamaged = false;
            // point the paths at the archive so loadIcon can read its resources
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            applicationInfo.sourceDir = apkFilePath;
            applicationInfo.publicSourceDir = apkFilePath;
            Drawable icon;
            // Decoding a large icon can run out of memory. The error is caught, the launcher icon
            // is used and the package name is logged, so one oversized icon does not stop the
            // entry from being built.
            try {
                icon = applicationInfo.loadIcon(packageManager);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                icon = context.getResources().getDrawable(R.mipmap.ic_launcher);
                EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("packNameoom", applicationInfo.packageName);
            }
            apkInfo.icon = icon;
            apkInfo.packageName = packageArchiveInfo.packageName;
            apkInfo.versionName = packageArchiveInfo.versionName;
            apkInfo.versionCode = packageArchiveInfo.versionCode;
            // The label is read only after the source paths point at the archive, so a label
            // stored as a resource can be looked up.
            apkInfo.appName = packageManager.getApplicationLabel(packageArchiveInfo.applicationInfo).toString();
        }

        apkInfo.isSelected = true;
        // Size is in bytes from File.length, which gives 0 for a file that no longer exists.
        apkInfo.size = file.length();
        apkInfo.apkPath = file.getAbsolutePath();
        return apkInfo;
    }

}
