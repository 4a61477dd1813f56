package com.tencent.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.File;

/**
 * The application context of the network SDK and the context calls made through it.
 * {@link #init(Context)} must be called before anything else.
 */
public final class Global {

    private static volatile Context sContext;

    /** Name of the current process; read from the system when not set. */
    public static volatile String processName;

    private Global() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static Context getContext() {
        Context context = sContext;
        if (context == null) {
            throw new IllegalStateException("com.tencent.base.Global is not initialized");
        }
        return context;
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static Looper getMainLooper() {
        return getContext().getMainLooper();
    }

    public static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }

    public static File getExternalFilesDir(String type) {
        return getContext().getExternalFilesDir(type);
    }

    /** Path of the application's private files folder. */
    public static String getInternalDir() {
        return getContext().getFilesDir().getAbsolutePath();
    }

    /** Folder name under which this application's SDK files are kept. */
    public static String getAppDirName() {
        return getPackageName();
    }

    /**
     * Prefix forced on log file names; null keeps the prefix each log chooses.
     */
    public static String getLogFilePrefix() {
        return null;
    }

    /** Logs go under the standard log root, not the alternative one. */
    public static boolean useXFileRoot() {
        return false;
    }

    /** This build has no lite variant of the SDK, so lite mode is off. */
    public static boolean isLiteMode() {
        return false;
    }

    /** Restrict mode belongs to the lite variant, which this build does not have. */
    public static boolean isRestrictMode() {
        return isLiteMode();
    }

    /** Whether this process runs the lite variant, which this build does not have. */
    public static boolean isLiteProcess() {
        return isLiteMode();
    }

    public static String getProcessName() {
        String name = processName;
        if (name != null) {
            return name;
        }
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    processName = info.processName;
                    return info.processName;
                }
            }
        }
        return getPackageName();
    }

    /** Whether this is the application's main process (named after the package). */
    public static boolean isMainProcess() {
        return getPackageName().equals(getProcessName());
    }

    /** Whether the caller runs on the main thread. */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean hasPermission(Context context, String permission) {
        Context ctx = context != null ? context : getContext();
        return ctx.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void sendBroadcast(Intent intent) {
        getContext().sendBroadcast(intent);
    }

    /** Sends a broadcast that only receivers holding the permission get. */
    public static void sendBroadcast(Intent intent, String receiverPermission) {
        getContext().sendBroadcast(intent, receiverPermission);
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return getContext().registerReceiver(receiver, filter);
    }

    /** Registers a receiver that only senders holding the permission can reach. */
    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler) {
        return getContext().registerReceiver(receiver, filter, permission, handler);
    }

    /** Unregisters a receiver. */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        getContext().unregisterReceiver(receiver);
    }

    public static boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        return getContext().bindService(intent, connection, flags);
    }

    public static void unbindService(ServiceConnection connection) {
        getContext().unbindService(connection);
    }

    public static ComponentName startService(Intent intent) {
        return getContext().startService(intent);
    }

    public static boolean stopService(Intent intent) {
        return getContext().stopService(intent);
    }
}
