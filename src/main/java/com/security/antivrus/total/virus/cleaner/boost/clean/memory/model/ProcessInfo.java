/*
 * Holds one scanned app as immutable name, package, icon and memory fields, plus a mutable tick
 * that the memory screen changes.
 */
package com.security.antivrus.total.virus.cleaner.boost.clean.memory.model;

import android.graphics.drawable.Drawable;

/** One running app on the memory screen: its name, icon, memory in bytes and its tick. */
public class ProcessInfo {
    private final String appName;
    private final String packName;
    private final Drawable appIcon;
    /**
     * Bytes, summed by ProcessScanner from PSS kilobytes times 1024.
     */
    private final long memSize;
    /**
     * Every app starts ticked, so a fresh scan selects all of them until the user unticks some.
     */
    private boolean checked = true;

    public ProcessInfo(String appName, String packName, Drawable appIcon, long memSize) {
        this.appName = appName;
        this.packName = packName;
        this.appIcon = appIcon;
        this.memSize = memSize;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackName() {
        return packName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public long getMemSize() {
        return memSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
