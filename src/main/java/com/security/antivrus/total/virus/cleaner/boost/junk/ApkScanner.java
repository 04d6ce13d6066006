package com.security.antivrus.total.virus.cleaner.boost.junk;

import com.security.antivrus.total.virus.cleaner.boost.bean.junk.ApkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apk files the last junk scan found. CleanCardListener publishes the whole list when its scan
 * ends, so the list a reader sees never grows under it (JunkApkView keys its ticks by position).
 */
public class ApkScanner {
    private static List<ApkInfo> apkList = new ArrayList<>();

    /** A copy of the list; empty until a scan has finished. */
    public static synchronized List<ApkInfo> getApkList() {
        return new ArrayList<>(apkList);
    }

    static synchronized void setApkList(List<ApkInfo> list) {
        apkList = new ArrayList<>(list);
    }
}
