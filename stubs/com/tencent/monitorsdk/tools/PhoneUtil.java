// Stand-in for the monitor SDK's phone helper (com.tencent.monitorsdk.tools): the foreground
// activity from the activity manager's top task, where the app may read the tasks.
package com.tencent.monitorsdk.tools;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class PhoneUtil {
    public static boolean hasGetTasksPermission(Context context) {
        return context != null && context.checkCallingOrSelfPermission(android.Manifest.permission.GET_TASKS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The top task's activity, or null when there is none. */
    public static Object getActivePackageCompatObject(Context context) {
        return topActivity(context);
    }

    /** The top task's activity as "package/class" (the class short when in the package), or null. */
    public static String getActivePackageCompat(Context context) {
        ComponentName top = topActivity(context);
        return top == null ? null : top.flattenToShortString();
    }

    @SuppressWarnings("deprecation")
    private static ComponentName topActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }
}
