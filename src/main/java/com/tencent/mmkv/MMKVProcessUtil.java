/*
 * Resolves the name of the current process by trying three sources in turn and keeps the first
 * non-empty answer in a static field. getProcessName first uses Application.getProcessName on
 * newer platforms, then a reflective call into ActivityThread, then the ActivityManager list of
 * running processes matched by pid. Each fallback runs only when the previous source gave an empty
 * result.
 */
package com.tencent.mmkv;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;

class MMKVProcessUtil {
    private static String cachedProcessName = "";

    /**
     * 获取当前进程名称
     */
    public static String getProcessName(@NonNull Context context) {
        // Only a non-empty name counts as cached. If every source failed last time, each later
        // call runs all three lookups again.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = processNameFromApplication();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = processNameByReflection();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = processNameFromRunningApps(context);
        return cachedProcessName;
    }

    /**
     * 从系统服务中获取正在运行进程中获取进程名称
     */
    private static String processNameFromRunningApps(@NonNull Context context) {
        // Scans the running processes for the entry whose pid equals this process's pid. If the
        // service is missing, the list is null or no entry matches, it returns an empty string.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
            if (runningApps != null) {
                for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
                    if (proInfo.pid == pid) {
                        return proInfo.processName;
                    }
                }
            }
        }

        return "";
    }

    /**
     * 尝试用反射获取进程名称
     */
    @NonNull
    private static String processNameByReflection() {
        String processName = "";
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentProcessName is looked up as a no-argument method, and it is invoked with a
            // null receiver because it is static.
            Method method = activityThreadClass.getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            method.setAccessible(true);
            Object obj = method.invoke(null, new Object[0]);
            if (obj instanceof String) {
                processName = (String) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * Android P 及之后支持获取当前进程名称
     */
    @NonNull
    private static String processNameFromApplication() {
        // Application.getProcessName exists only from API 28 (P), so older platforms return an
        // empty string and the next source is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 在Android P及之后支持获取当前进程名称
            return Application.getProcessName();
        }
        return "";
    }

}
