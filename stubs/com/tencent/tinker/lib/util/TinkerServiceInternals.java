// Stand-in for the Tinker hot-fix SDK: helpers about the separate patch process
// ("<package>:patch").
package com.tencent.tinker.lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class TinkerServiceInternals {
    private TinkerServiceInternals() {
    }

    /** Ends the app's patch process if it is running. */
    public static void killTinkerPatchServiceProcess(Context context) {
        String patchProcess = context.getPackageName() + ":patch";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (patchProcess.equals(info.processName) && info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }
    }
}
