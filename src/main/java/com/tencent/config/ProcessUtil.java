/*
 * Finds the current process name and whether it is the app's main process, and caches both in
 * volatile statics. The caches are filled with double-checked locking, and each cache has its own
 * lock object. processSuffix picks which process counts as main, so it must be set before the
 * first checkMainProcess call; after that the answer stays cached.
 */
package com.tencent.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtil {

  private static volatile String cachedProcessName;
  private static volatile Boolean cachedIsMainProcess;
  public static String processSuffix = "";

  public static String getProcessName(Context context) {
    return obtainProcessName(context);
  }

  public static boolean isMainProcess(Context context) {
    return checkMainProcess(context);
  }

  public static boolean isPlayerProcess(Context context) {
    String name = getProcessName(context);
    if(name != null) {
      // Any process whose name contains "QQPlayerProcess" counts as the player process.
      return name.contains("QQPlayerProcess");
    }
    return false;
  }
  public interface StartProcCallback {
  }

  public static boolean checkMainProcess(Context context) {
    if (cachedIsMainProcess != null) {
      return cachedIsMainProcess;
    }
    synchronized (mainProcessLock) {
      if (cachedIsMainProcess == null) {
        String pName = obtainProcessName(context);
        // An unknown name returns false without caching, so a later call tries again.
        if (pName == null) {
          return false;
        }
        if (TextUtils.isEmpty(processSuffix)) {
          // An empty suffix means the default process, whose name comes from the manifest
          // application info.
          cachedIsMainProcess = pName.equals(context.getApplicationInfo().processName);
        } else {
          // A suffix starting with ":" is appended to the package: package "com.a" with ":main"
          // gives "com.a:main". Any other suffix must equal the full process name.
          if (processSuffix.startsWith(":")) {
            cachedIsMainProcess = pName
                .equals(context.getApplicationInfo().packageName + processSuffix);
          } else {
            cachedIsMainProcess = pName.equals(processSuffix);
          }
        }
      }
      return cachedIsMainProcess;
    }
  }

  private static final Object processNameLock = new Object();
  private static final Object mainProcessLock = new Object();

  public static String obtainProcessName(Context context) {
    if (cachedProcessName != null) {
      return cachedProcessName;
    }
    synchronized (processNameLock) {
      if (cachedProcessName == null) {
        // A null lookup leaves the cache empty, so the next call queries again.
        cachedProcessName = queryProcessName(context);
        return cachedProcessName;
      }
      return cachedProcessName;
    }
  }

  private static String queryProcessName(Context context) {
    // API 28 and up can read the name directly, without scanning processes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Application.getProcessName();
    }
    // Below API 28: look up the current pid among the running app processes
    int processId = android.os.Process.myPid();
    String processName = null;
    ActivityManager manager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
    // Returns null when the list is null or empty, and also when no entry matches our pid.
    if (processes == null || processes.size() <= 0) {
      return processName;
    }
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      if (process != null && process.pid == processId) {
        processName = process.processName;
        break;
      }
    }
    return processName;
  }
}
