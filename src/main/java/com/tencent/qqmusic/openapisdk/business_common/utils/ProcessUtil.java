/*
 * Resolves and caches the name of the process the code runs in. getProcessName returns the cached
 * value, or fills it once under a lock using queryProcessName. On API 28 and above,
 * queryProcessName asks the platform directly; on older releases it matches the current pid
 * against the running app processes.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * <p>获取当前所在进程的类</p>
 *
 */
public class ProcessUtil {

    /**
     * Volatile so that a name stored under the lock is visible to threads that read it without
     * locking.
     */
    private static volatile String processName = null;

    public static String defaultProcessName = "";

    private static final Object sharedLock = new Object();

    private static final Object processNameLock = new Object();

    public interface StartProcCallback {

    }

    /**
     * 获取当前的进程名字
     */
    public static String getProcessName(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[897] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 51984);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Double-checked locking: the unlocked read serves the common case, and the repeated check
        // inside the lock keeps two racing threads from both querying.
        if (processName != null) {
            return processName;
        } else {
            synchronized (processNameLock) {
                if (processName == null) {
                    // A null result is stored as null, so later calls query again until a name is
                    // found.
                    processName = queryProcessName(context);
                    return processName;
                } else {
                    return processName;
                }
            }
        }
    }

    /*
     * 普通方式获取当前进程名
     */
    private static String queryProcessName(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[899] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 51999);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Application.getProcessName exists from API 28 (P), so the pid scan runs only on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();

        // Null lists and null entries are skipped; if no entry carries this pid, the method
        // returns null.
        if (list != null && list.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info == null) {
                    continue;
                }
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
