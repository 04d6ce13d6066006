/*
 * Opens other apps or their store pages, maps item codes to package names, and shows views
 * according to stored flags. openAppOrStore uses isPackageInstalled to launch an installed target
 * directly; otherwise it builds a store link carrying AppConfig.trackingSource, handing it to the
 * Play Store app when that is installed and to the web store page through openPlayStore when not.
 */
package com.security.antivrus.total.virus.cleaner.boost.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;

public class AppLauncher {

    public static void openAppOrStore(String srcpackageName){
        if(isPackageInstalled(AntiVirusApplication.app,srcpackageName)){
            PackageManager packageManager = AntiVirusApplication.app.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(srcpackageName);
            AntiVirusApplication.app.startActivity(intent);
        } else {
            // 检测是否安装gp
            if(isPackageInstalled(AntiVirusApplication.app,"com.android.vending")) {
                String tracking = AppConfig.trackingSource;
                String start = "&referrer=";
                // Both store links append the same percent-encoded referrer whose four parameters
                // all carry trackingSource; with "antivirus4" each of them reads antivirus4 once
                // decoded.
                String end = "http%3A%2F%2Fa.com%3Futm_source%3D" + tracking + "%26utm_medium%3D" + tracking + "%26utm_campaign%3D" + tracking + "%26gclid%3D" + tracking;
                String marketUrl = "market://details?id=" + srcpackageName + start + end;
                Intent i = new Intent();
                // setPackage restricts the market link to the store app, and a failure to start it
                // is caught and only printed.
                i.setPackage("com.android.vending");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(marketUrl));
                i.setAction(Intent.ACTION_VIEW);
                try {
                    AntiVirusApplication.app.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reached only when the store app is missing, so the link goes to whatever handles
                // the web URL.
                openPlayStore(AntiVirusApplication.app, srcpackageName, AntiVirusApplication.app.getString(R.string.app_name));
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null gives false without a lookup, and NameNotFoundException also gives false, so true
        // means the package manager returned info.
        if (packageName == null) return false;

        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        return (info != null);
    }

    public static void openPlayStore(Context context, String pkgName, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String tracking = AppConfig.trackingSource;
        String start = "&referrer=";
        String end = "http%3A%2F%2Fa.com%3Futm_source%3D"+tracking+"%26utm_medium%3D"+tracking+"%26utm_campaign%3D"+tracking+"%26gclid%3D"+tracking;
        // An exception from startActivity here, such as when nothing handles the URL, reaches the
        // caller, since this method has no try/catch.
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName+start+end));
        context.startActivity(intent);
    }

    // 1: antivirus, 2: battery, 3: cleaner; anything else falls back to battery
    public static String packageForCode(int itemType) {
        if(itemType == 1) {
            return "com.security.antivirus.protection.power.remover";
        } else if(itemType == 2){
            return "com.tools.dbattery";
        } else if(itemType == 3){
            return "com.tools.dclean";
        } else {
            return "com.tools.dbattery";
        }
    }

    public static void setVisibleIfEnabled(View view, String configName) {
        int vis = View.GONE;
        // A flag that was never stored reads as false, so the view stays hidden until the
        // preference is set to true.
        boolean enable = PrefStore.getBoolean(configName, false);
        if (enable) {
            vis = View.VISIBLE;
        }
        view.setVisibility(vis);
    }
}
