/*
 * Describes one APK file by path, package, version and size, with flags for damage and selection;
 * new instances start selected and with an empty package name.
 */
package com.security.antivrus.total.virus.cleaner.boost.bean.junk;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ApkInfo implements Serializable {
    private static final long serialVersionUID = 5060115008558096445L;
    public Drawable icon;
    public String packageName = "";
    public String appName;
    public String apkPath;
    public String versionName;
    public int versionCode;
    public boolean isSelected = true;
    public long size;
    public boolean isDamaged;
}
