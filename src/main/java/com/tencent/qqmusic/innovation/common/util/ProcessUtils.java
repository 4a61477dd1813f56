/*
 * Identifies the current process by matching its pid against ActivityManager's running-process
 * list. It then compares that name with the package name to tell whether this is the app's main
 * process. isMainProcess relies on getProcessName, and both take their Context from UtilContext.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public final class ProcessUtils {
    private ProcessUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1301] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 77615);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        ActivityManager manager = (ActivityManager) UtilContext.getContext().getSystemService(Context
                .ACTIVITY_SERVICE);
        // null comes back when the service or the process list is missing or empty. An empty
        // string comes back when no entry matches this pid with a non-null name.
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
        if (processList == null || processList.size() == 0) {
            return null;
        }
        int id = Process.myPid();
        // The first entry with this pid and a non-null name wins; a matching entry whose name is
        // null is passed over.
        for (ActivityManager.RunningAppProcessInfo process : processList) {
            if (process.pid == id) {
                String name = process.processName;
                if (name != null) {
                    return name;
                }
            }
        }
        return "";
    }


    /**
     * 判断当前进程是否是APP的主进程
     */
    public static boolean isMainProcess() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1301] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 77614);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String appPackageName = UtilContext.getContext().getPackageName();
        String cureentProcessName = getProcessName();
        // Calling equals on the package name means a null process name gives false instead of
        // throwing; an empty string or any other name also gives false.
        if (appPackageName.equals(cureentProcessName)) {
            return true;
        } else {
            return false;
        }
    }

}
