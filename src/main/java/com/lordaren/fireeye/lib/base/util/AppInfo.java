/*
 * Looks up the app's label, its package info and the name of a process, catching every Throwable
 * and returning null when a lookup fails.
 */
package com.lordaren.fireeye.lib.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * Facts about the app and its process; null when a lookup fails.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // The label comes from the package manager, so it can be a manifest string rather than
            // the package name.
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? null : label.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for the basic PackageInfo with no optional parts.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The name of the process with id pid, from /proc or the activity manager.
     */
    public static String getProcessName(Context context, int pid) {
        // The arguments in cmdline are NUL-separated, so only the text before the first NUL is
        // kept, e.g. "com.app:remote\0" gives "com.app:remote".
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            if (line != null) {
                String name = line.trim();
                int end = name.indexOf('\0');
                if (end >= 0) {
                    name = name.substring(0, end);
                }
                // An empty cmdline, or a read that fails, falls through to the activity manager.
                if (!name.isEmpty()) {
                    return name;
                }
            }
        } catch (Throwable ignore) {
            // fall back to the activity manager
        }
        // The context is only needed for the fallback, so a null context still gets the /proc
        // result.
        if (context == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Returns the first running process whose pid matches; no match yields null.
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        } catch (Throwable ignore) {
            // unknown
        }
        return null;
    }
}
