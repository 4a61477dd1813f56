/*
 * Static logging facade: each message gets the calling thread's name as a prefix, is echoed to
 * logcat when debug is on, and is passed by level to a LogProxy chosen by proxy name. Until init
 * succeeds, and while a named proxy is still being built, messages go to the shared
 * InitCacheProxy. getProxy builds a missing proxy on a background executor and stores it in
 * proxyHashMap, and createProxy calls drainCache after each new proxy is initialised. init must
 * run first, because it sets the context, log directory, custom proxy and name prefix that proxy
 * creation reads, and only its first successful call takes effect.
 */
package com.tencent.qqmusic.innovation.common.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.qqmusic.innovation.common.logging.xlog.InitCacheProxy;
import com.tencent.qqmusic.innovation.common.logging.xlog.XLogProxy;
import com.tencent.qqmusic.innovation.common.util.ProcessUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadUtils;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MLog {

    private static final String TAG = "MLog";

    public static final String DEFAULT_PROXY_TAG = "default";
    /**
     * Set only by init; when true, every level is echoed to logcat through Log.i, and the Supplier
     * overloads build their message at all.
     */
    private static boolean mDebug;
    // 日志文件所在目录
    private static String mLogFilePath = "";
    /**
     * 写入文件的最低日志等级
     */
    private static int minSaveToFileLevel = 2;
    //初始时缓存日志的容器
    private static final LogProxy tmpProxy = new InitCacheProxy();
    //自定义Process名
    private static String customProcessName = null;

    /**
     * Keyed by proxy name, with "default" used when none is given; entries are added only by the
     * background task in getProxy.
     */
    private static final ConcurrentHashMap<String, LogProxy> proxyHashMap = new ConcurrentHashMap<>(3);
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    //输出日志的代理类
    private static LogProxy proxyCustom = null;
    //日志文件名前缀
    private static String namePrefixCustom = null;

    /**
     * Used as a single-slot lock: only one proxy creation runs at a time across all names, and a
     * task that finds it taken does nothing, so a later getProxy call retries.
     */
    private static final AtomicInteger logCount = new AtomicInteger(0);

    /**
     * Turns true as soon as init starts and back to false if init throws; while it is false,
     * getProxy hands out tmpProxy.
     */
    private static final AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * For example, "hello" logged on thread "main" becomes "[main]hello".
     */
    private static String addThreadName(String msg) {
        String name = Thread.currentThread().getName();
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(name).append("]");
        sb.append(msg);
        return sb.toString();
    }

    /**
     * Returns null when there is no context or log directory, so getProxy stores nothing and keeps
     * falling back to tmpProxy. init2 is given the static customProcessName rather than the
     * parameter; the two are equal when called from getProxy.
     */
    private static LogProxy createProxy(Context context, boolean debug, String logDir,
                                        LogProxy customProxy, String proxyTag, String fileName, final String customProcessName) {
        // 没有初始化
        if (context == null || TextUtils.isEmpty(logDir)) {
            return null;
        }

        final LogProxy proxy = createProxyInstance(proxyTag, customProxy).first;
        proxy.init2(context, debug, logDir, proxyTag, fileName, MLog.customProcessName);
        ((InitCacheProxy) tmpProxy).drainCache();
        return proxy;
    }

    /**
     * Uses the caller's proxy if one is given, otherwise a new XLogProxy; if that throws, it falls
     * back to MLogProxyObject and returns the throwable as the pair's second value. Call time and
     * result are reported to MethodCallLogger, and createProxy reads only the first value.
     */
    private static Pair<LogProxy, Throwable> createProxyInstance(String proxyTag, LogProxy customProxy) {
        Throwable __originMethodThrow = null;
        LogProxy customProxy2;
        long __originMethodStartTime = System.currentTimeMillis();
        long __methodId = MethodIDGenerator.nextId();
        try {
            if (customProxy == null) {
                customProxy2 = new XLogProxy();
            } else {
                customProxy2 = customProxy;
            }
        } catch (Throwable t) {
            __originMethodThrow = t;
            MethodCallLogger.logException(t, "com/tencent/qqmusic/innovation/common/logging/MLog", "createProxyInstance");
            Log.d(TAG, "createProxy: " + Log.getStackTraceString(t));
            customProxy2 = new MLogProxyObject();
        }
        Pair __originMethodReturn = new Pair(customProxy2, __originMethodThrow);
        MethodCallLogger.logMethodExit(__originMethodReturn, "com/tencent/qqmusic/innovation/common/logging/MLog", "createProxyInstance", new Object[]{proxyTag, customProxy}, (System.currentTimeMillis() - __originMethodStartTime), __originMethodStartTime, __methodId, null, new String[]{"com.tencent.qqmusic.innovation.common.logging.IMLogAnalyzeLogic"});
        return __originMethodReturn;
    }

    /**
     * The supplier is called only in debug mode, so outside debug nothing is logged at all, not
     * even to file.
     */
    public static void d(String tag, Supplier<String> msg) {
        if (MLog.isDebug()) {
            MLog.d(tag, msg.get());
        }
    }

    /**
     * Appends a newline and the stack trace; e(tag, tr) passes "", so that message starts with the
     * newline.
     */
    public static void e(String tag, String content, Throwable tr) {
        e(tag, content + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Destroys every proxy created so far, then stops the directory size monitor.
     */
    public static void exit() {
        for (Map.Entry<String, LogProxy> entry : proxyHashMap.entrySet()) {
            final LogProxy proxy = getProxy(entry.getKey());
            proxy.destroy();
        }
        FileSizeMonitor.INSTANCE.stopMonitor();
    }

    /**
     * Flushes the cache proxy first, then each named proxy.
     */
    public static void flushLog() {
        tmpProxy.flush();
        for (Map.Entry<String, LogProxy> entry : proxyHashMap.entrySet()) {
            final LogProxy proxy = getProxy(entry.getKey());
            proxy.flush();
        }
    }

    public static String getCurrentLogFileFullPath() {
        return MLog.getLogFilePath();
    }

    public static String getLogFilePath() {
        return mLogFilePath;
    }

    /**
     * Never returns null: with no init, or no proxy yet for this name, it returns tmpProxy. In the
     * second case it also queues creation of the proxy.
     */
    static LogProxy getProxy(final String proxyTask) {
        if (!isInit.get()) {
            return tmpProxy;
        }
        LogProxy proxy = proxyHashMap.get(proxyTask);
        if (proxy == null) {
            ThreadUtils.INSTANCE.getExecutor().execute(() -> {
                if (logCount.compareAndSet(0, 1)) {
                    try {
                        // Checked again inside the lock, because several calls may have queued
                        // tasks for the same name before the first one finished.
                        if (proxyHashMap.get(proxyTask) == null) {
                            final LogProxy proxy2 = createProxy(context, isDebug(), getLogFilePath(), proxyCustom, proxyTask, namePrefixCustom, customProcessName);
                            if (proxy2 != null) {
                                proxyHashMap.put(proxyTask, proxy2);
                            }
                        }
                    } finally {
                        // Released even when creation produced nothing or threw, so later calls can try again.
                        logCount.set(0);
                    }
                }
            });
            // This call's message still goes to the cache; later calls get the real proxy once the
            // task has stored it.
            return tmpProxy;
        }
        return proxy;
    }

    public static void i(String tag, String content, Throwable tr) {
        i(tag, content + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * Before any init, mLogFilePath is "", which leaves MLogUtil.getLogDir to pick the directory.
     */
    public static void init(Context context, boolean debug) {
        init(context, debug, MLog.getLogFilePath());
    }

    public static boolean isDebug() {
        return mDebug;
    }

    public static boolean isInited() {
        return isInit.get();
    }

    public static void setMaxLogDirSize(long maxSize) {
        FileSizeMonitor.INSTANCE.setSizeLimit(maxSize);
    }

    /**
     * Reaches only proxies already in the map; proxies created later do not get this size.
     */
    public static void setMaxLogFileSize(long maxSize) {
        for (Map.Entry<String, LogProxy> entry : proxyHashMap.entrySet()) {
            final LogProxy proxy = getProxy(entry.getKey());
            proxy.setMaxFileSize(maxSize);
        }
    }

    /**
     * Compared with Android's priority constants. The default 2 equals Log.VERBOSE, so every level
     * is written; setting 5 (Log.WARN) keeps only w and e.
     */
    public static void setMinSaveToFileLevel(int minSaveToFileLevel) {
        MLog.minSaveToFileLevel = minSaveToFileLevel;
    }

    public static void setOutDataTime(int day) {
        FileSizeMonitor.INSTANCE.setRetentionDays(day);
    }

    public static void v(String tag, String content) {
        v(null, tag, content);
    }

    public static void w(String tag, String content) {
        w(null, tag, content);
    }

    /**
     * A null or empty proxyName means "default"; a null tag or content drops the message silently.
     * The logcat echo uses Log.i whatever the level.
     */
    public static void w(String proxyName, String tag, String content) {
        String pName = TextUtils.isEmpty(proxyName) ? DEFAULT_PROXY_TAG : proxyName;
        if (tag != null && content != null) {
            try {
                String msg = addThreadName(content);

                if (isDebug()) {
                    Log.i(tag, msg);
                }

                // Each level compares its own Android log level against minSaveToFileLevel, so only
                // levels at or above the threshold reach the file proxy.
                if (Log.WARN >= minSaveToFileLevel) {
                    getProxy(pName).w(tag, msg);
                }
            } catch (Throwable t) {
                MethodCallLogger.logException(t, "com/tencent/qqmusic/innovation/common/logging/MLog", "w");
                e(TAG, t);
            }
        }

    }

    public static void e(String tag, String content) {
        e(null, tag, content);
    }

    /**
     * The catch writes straight to android.util.Log instead of calling e again, so a failure here
     * cannot recurse.
     */
    public static void e(String proxyName, String tag, String content) {
        String pName = TextUtils.isEmpty(proxyName) ? DEFAULT_PROXY_TAG : proxyName;
        if (tag != null && content != null) {
            try {
                String msg = addThreadName(content);
                if (isDebug()) {
                    Log.i(tag, msg);
                }
                if (Log.ERROR >= minSaveToFileLevel) {
                    getProxy(pName).e(tag, msg);
                }
            } catch (Throwable t) {
                MethodCallLogger.logException(t, "com/tencent/qqmusic/innovation/common/logging/MLog", "e");
                android.util.Log.e(TAG, Log.getStackTraceString(t));
            }
        }
    }

    public static void d(String tag, String content) {
        d(null, tag, content);
    }

    public static void init(final Context context, final boolean debug, String logDir) {
        // The main process is detected through ProcessUtils, so only that process starts the size
        // monitor.
        init(context, debug, logDir, null, null, ProcessUtils.isMainProcess(), null);
    }

    public static void i(String tag, String content) {
        i(null, tag, content);
    }

    public static void v(String tag, Supplier<String> msg) {
        if (MLog.isDebug()) {
            MLog.v(tag, msg.get());
        }
    }

    public static void v(String tag, String content, Throwable tr) {
        v(tag, content + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * init
     * 初始化MLog
     * @param context app context
     * @param enableDebug 是否是debug模式，会同时输出到logcat
     * @param customLogDir 要输出的日志文件夹
     * @param customProxy 自定义的输出log的逻辑，如果为空，默认输出至文件
     * @param namePrefix 日志文件名前缀
     * @param isMainProcess 当前是否为主进程，主进程会启动日志目录大小监控
     * @param customProcessName 自定义进程名
     */
    public static void init(final Context context, final boolean enableDebug, String customLogDir, LogProxy customProxy,
                            String namePrefix, final boolean isMainProcess, String customProcessName) {
        try {
            // Only the first call gets past here; later calls are ignored even with other
            // arguments.
            if (isInit.compareAndSet(false, true)) {
                if (context == null) {
                    // With no context given, the context comes from UtilContext.
                    MLog.context = UtilContext.getContext();
                } else {
                    MLog.context = context.getApplicationContext();
                }
                mDebug = enableDebug;
                MLog.namePrefixCustom = namePrefix;
                MLog.customProcessName = customProcessName;
                // Gets the original context argument, which may be null, not the application
                // context stored just above.
                mLogFilePath = MLogUtil.getLogDir(context, customLogDir);
                MLog.proxyCustom = customProxy;
                if (isMainProcess) {
                    FileSizeMonitor.INSTANCE.startMonitor(MLog.getLogFilePath());
                }
            }
        } catch (Throwable t) {
            MethodCallLogger.logException(t, "com/tencent/qqmusic/innovation/common/logging/MLog", "init");
            // Re-opens init so a later call can retry; fields already set by this attempt are
            // kept.
            isInit.getAndSet(false);
            android.util.Log.e(TAG, "Exception on init: " + t.getMessage());
        }
    }

    public static void d(String proxyName, String tag, String content) {
        String pName = TextUtils.isEmpty(proxyName) ? DEFAULT_PROXY_TAG : proxyName;
        if (tag != null && content != null) {

            try {
                final String msg = addThreadName(content);
                if (isDebug()) {
                    Log.i(tag, msg);
                }

                // With the default threshold of 2, Log.DEBUG (3) passes, so debug messages reach
                // the file proxy.
                if (Log.DEBUG >= minSaveToFileLevel) {
                    getProxy(pName).d(tag, msg);
                }
            } catch (Throwable t) {
                MethodCallLogger.logException(t, "com/tencent/qqmusic/innovation/common/logging/MLog", "d");
                e(TAG, t);
            }
        }
    }

    public static void v(String proxyName, String tag, String content) {
        String pName = TextUtils.isEmpty(proxyName) ? DEFAULT_PROXY_TAG : proxyName;
        if (tag != null && content != null) {
            try {
                final String msg = addThreadName(content);
                if (isDebug()) {
                    Log.i(tag, msg);
                }
                // Log.VERBOSE is 2, so verbose messages reach the proxy only while the threshold
                // stays at its default or lower.
                if (Log.VERBOSE >= minSaveToFileLevel) {
                    getProxy(pName).v(tag, msg);
                }
            } catch (Throwable t) {
                MethodCallLogger.logException(t, "com/tencent/qqmusic/innovation/common/logging/MLog", "v");
                e(TAG, t);
            }
        }
    }

    public static void w(String tag, String content, Throwable tr) {
        w(tag, content + '\n' + Log.getStackTraceString(tr));
    }

    public static void e(final String tag, final Throwable tr) {
        e(tag, "", tr);
    }

    public static void d(String tag, String content, Throwable tr) {
        d(tag, content + '\n' + Log.getStackTraceString(tr));
    }

    public static void i(String proxyName, String tag, String content) {
        String pName = TextUtils.isEmpty(proxyName) ? DEFAULT_PROXY_TAG : proxyName;
        if (tag != null && content != null) {
            try {
                final String msg = addThreadName(content);
                if (isDebug()) {
                    Log.i(tag, msg);
                }
                // Log.INFO is 4, so a threshold of 5 or more keeps info messages out of the file
                // proxy.
                if (Log.INFO >= minSaveToFileLevel) {
                    getProxy(pName).i(tag, msg);
                }
            } catch (Throwable t) {
                MethodCallLogger.logException(t, "com/tencent/qqmusic/innovation/common/logging/MLog", "i");
                e(TAG, t);
            }
        }
    }

    /**
     * 日志输出代理类   用于扩展使用
     */
    public interface LogProxy {

        /**
         * Called by createProxy once, right after the instance is chosen and before drainCache.
         * proxyTask is the map key and namePrefix is the file name prefix.
         */
        void init2(Context ctx, boolean enableDebug, String logDir, String proxyTask, String namePrefix, String customProcessUniq);

        void d(String tag, String content);

        void v(String tag, String content);

        void i(String tag, String content);

        void w(String tag, String content);

        void e(String tag, String content);

        void flush();

        void destroy();

        long getLogSize(String logPath);

        /**
         * Called by setMaxLogFileSize on each existing proxy.
         */
        void setMaxFileSize(long fileSize);
    }
}
