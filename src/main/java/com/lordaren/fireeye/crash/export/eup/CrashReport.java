package com.lordaren.fireeye.crash.export.eup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Crash reporter of the app: holds the app and device description, catches uncaught java
 * exceptions and keeps a record of each crash (and each ANR, see ANRReport) in a crash folder on
 * the device, with the listener's extra message and the user data. Native crashes are not
 * caught: this reporter has no native part.
 */
public final class CrashReport {

    private static final String TAG = "CrashReport";
    private static final String RECORD_DIR = "fireeye_crash";

    private static final Map<String, String> userData = new LinkedHashMap<>();
    private static volatile String productVersion;
    private static volatile String appChannel;
    private static volatile String userId;
    private static volatile String deviceId;
    private static volatile String deviceModel;
    private static volatile boolean isVmDevice;
    private static volatile boolean autoGetAndroidId = true;
    private static volatile boolean logAble;
    private static volatile ExecutorService threadPool;

    private static volatile Context appContext;
    private static volatile CrashHandleListener crashListener;
    private static volatile CrashStrategyBean strategy = new CrashStrategyBean();
    private static volatile File recordDir;
    private static volatile boolean initialized;
    /** When the reporter was started (ms since the epoch), 0 before; crash reports carry it. */
    public static volatile long initTime;

    private CrashReport() {
    }

    public static void setThreadPoolService(ExecutorService service) {
        threadPool = service;
    }

    public static void setProductVersion(Context context, String version) {
        productVersion = version;
    }

    /** Turns the reporter's own logging on or off. */
    public static void setLogAble(boolean enable, boolean verbose) {
        logAble = enable;
    }

    public static void setIsVmDevice(Context context, boolean vmDevice) {
        isVmDevice = vmDevice;
    }

    public static void setDeviceModel(Context context, String model) {
        deviceModel = model;
    }

    public static void enableAutoGetAndroidId(Context context, boolean enable) {
        autoGetAndroidId = enable;
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    /** Key-value data saved with every record; a null value removes the key. */
    public static void putUserData(Context context, String key, String value) {
        if (key == null) {
            return;
        }
        synchronized (userData) {
            if (value == null) {
                userData.remove(key);
            } else {
                userData.put(key, value);
            }
        }
    }

    public static CrashStrategyBean getStrategy() {
        return strategy;
    }

    /**
     * Starts catching uncaught java exceptions of this process. Later calls only replace the
     * listener and strategy.
     */
    public static synchronized void initCrashReport(Context context, String appUserId, CrashHandleListener listener,
                                                    UploadHandleListener uploadListener, boolean isUploadProcess,
                                                    CrashStrategyBean crashStrategy) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (userId == null) {
            userId = appUserId;
        }
        crashListener = listener;
        if (crashStrategy != null) {
            strategy = crashStrategy;
        }
        if (recordDir == null) {
            recordDir = new File(appContext.getFilesDir(), RECORD_DIR);
        }
        if (initialized) {
            return;
        }
        initialized = true;
        initTime = System.currentTimeMillis();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                handleJavaCrash(thread, throwable);
            } catch (Throwable t) {
                Log.e(TAG, "handle crash failed", t);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            } else {
                Process.killProcess(Process.myPid());
                System.exit(10);
            }
        });
        log("initCrashReport user=" + userId);
    }

    /**
     * Sets the folder crash records are kept in. Native crash capture itself is not available.
     */
    public static void initNativeCrashReport(Context context, String path, boolean debug) {
        if (path != null) {
            recordDir = new File(path);
        }
        log("initNativeCrashReport records in " + path + ", native capture unavailable");
    }

    /** Throws an exception on a new thread, which the reporter records as a java crash. */
    public static void testJavaCrash() {
        new Thread(() -> {
            throw new RuntimeException("CrashReport test java crash");
        }, "crash-test").start();
    }

    /** Native crashes are not caught by this reporter, so the test is a java crash. */
    public static void testNativeCrash() {
        testJavaCrash();
    }

    /** Blocks the main thread long enough for the ANR monitor to report it. */
    public static void testANRCrash() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Thread.sleep(ANRTestDuration.MILLIS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        });
    }

    private static final class ANRTestDuration {
        static final long MILLIS = 20_000L;
    }

    /**
     * Records an exception the app caught and handled itself (kind "caught"): the given message
     * (the exception's own when null) and, when given, the extra data beside the record. Nothing
     * is recorded for a null exception.
     */
    public static void handleCatchException(Thread thread, Throwable e, String message, byte[] extraData) {
        if (e == null) {
            return;
        }
        long time = System.currentTimeMillis();
        StackTraceElement[] trace = e.getStackTrace();
        String address = trace.length > 0 ? trace[0].toString() : "";
        String threadName = (thread != null ? thread : Thread.currentThread()).getName();
        String msg = message != null ? message : String.valueOf(e.getMessage());
        saveRecord("caught", threadName, e.getClass().getName(), address, msg, stackOf(e), time);
        File dir = recordDir;
        String name = "caught_" + time;
        if (extraData != null && dir != null && new File(dir, name + ".txt").exists()) {
            boolean listenerData = new File(dir, name + ".dat").exists();
            writeFile(new File(dir, name + (listenerData ? "_data.dat" : ".dat")), extraData);
        }
    }

    private static void handleJavaCrash(Thread thread, Throwable throwable) {
        CrashHandleListener listener = crashListener;
        long time = System.currentTimeMillis();
        String type = throwable.getClass().getName();
        String message = String.valueOf(throwable.getMessage());
        StackTraceElement[] trace = throwable.getStackTrace();
        String address = trace.length > 0 ? trace[0].toString() : "";
        String stack = stackOf(throwable);
        if (listener != null) {
            listener.onCrashHandleStart(false);
        }
        saveRecord("crash", thread.getName(), type, address, message, stack, time);
        if (listener != null) {
            listener.onCrashHandleEnd(false);
        }
    }

    /**
     * Saves one record (kind "crash" or "anr") unless the listener refuses it. Older records
     * beyond the strategy's maximum are deleted.
     */
    static void saveRecord(String kind, String threadName, String type, String address, String message,
                           String stack, long time) {
        CrashHandleListener listener = crashListener;
        String extra = null;
        byte[] extraData = null;
        if (listener != null) {
            extra = listener.getCrashExtraMessage(false, type, address, stack, 0, time);
            extraData = listener.getCrashExtraData(false, type, address, stack, 0, time);
            String summary = type + ": " + message;
            if (!listener.onCrashSaving(false, type, address, stack, 0, time, message, stack, summary, extra)) {
                return;
            }
        }
        File dir = recordDir;
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            Log.e(TAG, kind + " " + type + ": " + message + "\n" + stack);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("kind=").append(kind).append('\n');
        sb.append("time=").append(time).append('\n');
        sb.append("thread=").append(threadName).append('\n');
        sb.append("type=").append(type).append('\n');
        sb.append("message=").append(message).append('\n');
        sb.append("productVersion=").append(productVersion).append('\n');
        sb.append("channel=").append(appChannel).append('\n');
        sb.append("userId=").append(userId).append('\n');
        sb.append("deviceId=").append(deviceId).append('\n');
        sb.append("deviceModel=").append(deviceModel).append('\n');
        sb.append("vmDevice=").append(isVmDevice).append('\n');
        synchronized (userData) {
            for (Map.Entry<String, String> entry : userData.entrySet()) {
                sb.append("user.").append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
            }
        }
        if (extra != null) {
            sb.append("extra=").append(extra).append('\n');
        }
        sb.append('\n').append(stack);
        String name = kind + "_" + time;
        writeFile(new File(dir, name + ".txt"), sb.toString().getBytes(StandardCharsets.UTF_8));
        if (extraData != null) {
            writeFile(new File(dir, name + ".dat"), extraData);
        }
        prune(dir, strategy.getMaxStoredNum());
    }

    /** Records an ANR found by ANRReport. */
    public static void recordAnr(String threadName, String message, String stack, long time) {
        saveRecord("anr", threadName, "ANR", "", message, stack, time);
    }

    private static void writeFile(File file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Throwable t) {
            Log.e(TAG, "write " + file + " failed", t);
        }
    }

    private static void prune(File dir, int maxRecords) {
        File[] records = dir.listFiles((d, name) -> name.endsWith(".txt"));
        if (records == null || maxRecords <= 0 || records.length <= maxRecords) {
            return;
        }
        Arrays.sort(records, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < records.length - maxRecords; i++) {
            String base = records[i].getName();
            base = base.substring(0, base.length() - 4);
            records[i].delete();
            new File(dir, base + ".dat").delete();
            new File(dir, base + "_data.dat").delete();
        }
    }

    static String stackOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    static void log(String msg) {
        if (logAble) {
            Log.i(TAG, msg);
        }
    }
}
