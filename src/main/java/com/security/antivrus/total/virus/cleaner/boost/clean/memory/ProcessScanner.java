/*
 * Builds the list of stoppable apps in two steps: first gathering process ids per package name
 * into an insertion-ordered map, then turning each package into one ProcessInfo with its label,
 * icon and summed memory. scanProcesses uses only the running app processes; scanProcessesLollipop
 * adds the pids of running services to the same map before converting. The conversion drops this
 * app, names that are not installed packages, and system apps, so the map can hold more names than
 * the result.
 */
package com.security.antivrus.total.virus.cleaner.boost.clean.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.security.antivrus.total.virus.cleaner.boost.clean.memory.model.ProcessInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The running apps that can be stopped: one entry per installed, non-system package other than
 * this app, with the memory (PSS, in bytes) of all its processes. Before Android 5 the running app
 * processes name every app; from 5.1 they name only this app's, so the Lollipop scan also takes
 * the processes of the running services.
 */
public class ProcessScanner {

    public static List<ProcessInfo> scanProcesses(Context context) {
        return toProcessInfos(context, appProcessPids(context));
    }

    public static List<ProcessInfo> scanProcessesLollipop(Context context) {
        Map<String, Set<Integer>> pids = appProcessPids(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service rather than a capped number.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                // The pid joins its package's set, so a pid already found among the app processes
                // is not added twice.
                add(pids, service.service.getPackageName(), service.pid);
            }
        }
        return toProcessInfos(context, pids);
    }

    private static Map<String, Set<Integer>> appProcessPids(Context context) {
        // LinkedHashMap keeps packages in the order they were first seen, which becomes the order
        // of the result list.
        Map<String, Set<Integer>> pids = new LinkedHashMap<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // pkgList names every package running in the process. When it is null, the process
                // name is used as the package name, and it survives the conversion only if it
                // matches an installed package.
                String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName};
                for (String packageName : packages) {
                    // A process shared by several packages adds its pid to each of them, so its
                    // memory is counted once per package.
                    add(pids, packageName, process.pid);
                }
            }
        }
        return pids;
    }

    /**
     * Creates the package's set on first sight; the set keeps one pid from being listed twice for
     * a package.
     */
    private static void add(Map<String, Set<Integer>> pids, String packageName, int pid) {
        if (!pids.containsKey(packageName)) {
            pids.put(packageName, new HashSet<Integer>());
        }
        pids.get(packageName).add(pid);
    }

    private static List<ProcessInfo> toProcessInfos(Context context, Map<String, Set<Integer>> pids) {
        List<ProcessInfo> result = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        for (Map.Entry<String, Set<Integer>> entry : pids.entrySet()) {
            String packageName = entry.getKey();
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            ApplicationInfo info;
            try {
                // A name that is not an installed package, such as a bare process name, throws
                // NameNotFoundException and is skipped.
                info = pm.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            // getProcessMemoryInfo takes an int array, so the set is copied into one in the
            // HashSet's iteration order.
            int[] pidArray = new int[entry.getValue().size()];
            int i = 0;
            for (int pid : entry.getValue()) {
                pidArray[i++] = pid;
            }
            long memSize = 0;
            Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(pidArray);
            if (memoryInfos != null) {
                for (Debug.MemoryInfo memoryInfo : memoryInfos) {
                    // getTotalPss is in kilobytes, so it is multiplied by 1024L to give bytes; the
                    // long literal makes the product a long. For example, processes of 20000 kB
                    // and 5000 kB give 25600000 bytes.
                    memSize += memoryInfo.getTotalPss() * 1024L;
                }
            }
            result.add(new ProcessInfo(pm.getApplicationLabel(info).toString(), packageName,
                    pm.getApplicationIcon(info), memSize));
        }
        return result;
    }
}
