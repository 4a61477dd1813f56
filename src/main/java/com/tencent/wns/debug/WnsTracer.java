/*
 * Native-backed file logger that picks a log directory and a cache directory, then opens a native
 * logger handle for one file prefix. Each instance writes either to an installed TracerProxy or to
 * its native handle; every instance method does nothing while the handle is 0 and no proxy is set.
 * The most recent primary instance becomes the shared target for autoTrace. Static helpers clear,
 * read, or gather log files by prefix and time window through the native layer, always in the
 * directory that getLogDir resolves at the moment of the call.
 */
package com.tencent.wns.debug;

import android.Manifest;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.debug.TraceLevel;
import com.tencent.base.os.info.StorageDash;
import com.tencent.base.os.info.StorageInfo;
import com.tencent.wns.data.Const;
import com.tencent.wns.service.WnsNative;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class WnsTracer implements TraceLevel {

    public static final long HOUR = 60 * 60 * 1000;

    public static final String TAG = "WnsTracer";

    public static final String WNS_LOG_PREFIX = "wns.log";
    public static final String NET_LOG_PREFIX = "flow.log";
    public static final String APP_LOG_PREFIX = "app.log";


    /**
     * Holds the last primary tracer whose log directory was usable; autoTrace drops messages while
     * it is null.
     */
    private static WnsTracer INSTANCE = null;
    private volatile TracerProxy mProxy = null;

    /**
     * Native logger handle; 0 means the logger was never initialised, because the directory could
     * not be created, and the native calls are then skipped.
     */
    protected volatile long mNativeLogger = 0;

    public WnsTracer(boolean isPrimary,String fileNamePrefix) {
        final String logDir = getLogDir();
        final String cacheDir = getCacheDir();
        final File file = new File(logDir);
        boolean isLogEnable;

        // Logging is enabled only if the directory already exists or mkdirs succeeds; otherwise
        // the handle stays 0 and a primary tracer is not registered.
        if (!file.exists()) {
            isLogEnable = file.mkdirs();
        } else {
            isLogEnable = true;
        }

        if (isLogEnable) {
            Log.e(WnsTracer.TAG,"log path:"+logDir);
            Log.e(WnsTracer.TAG,"cache path:"+cacheDir);
            // Native logger creation is serialised across all tracer instances, so NetLog and
            // WnsLog can be constructed concurrently.
            synchronized (WnsTracer.class) {
                this.mNativeLogger = WnsNative.initLogger(isPrimary, logDir,getFinalFilePrefix(fileNamePrefix), cacheDir);
            }

            if(isPrimary){
                INSTANCE = this;
            }
        }
    }

    /**
     * Builds the cache path under the internal directory as root + "_Cache" + separator + app dir
     * name, and creates it if it is absent.
     */
    private static String getCacheDir(){
        final String log_root = Global.useXFileRoot() ? Const.Debug.xFileRoot : Const.Debug.FileRoot;
        final char separator = File.separatorChar;

        final String cacheDir = log_root+"_Cache"+separator+Global.getAppDirName();
        String log_dir = Global.getInternalDir()+separator+cacheDir;
        final File file = new File(log_dir);

        if (!file.exists()) {
            file.mkdirs();
        }
        return log_dir;
    }

    /**
     * Maps the globally configured prefix to the one actually used: null keeps the requested
     * prefix; an empty string keeps any of the three known prefixes and otherwise falls back to
     * "app.log", so a request for "custom" gives "app.log"; "service" gives "wns.log"; any other
     * value replaces the requested prefix.
     */
    private String getFinalFilePrefix(String fileNamePrefix){
        String outFileNamePrefix = Global.getLogFilePrefix();

        if(outFileNamePrefix==null){
            return fileNamePrefix;
        }else if("".equals(outFileNamePrefix)){
            if( APP_LOG_PREFIX.equals(fileNamePrefix)
                    || WNS_LOG_PREFIX.equals(fileNamePrefix)
                    || NET_LOG_PREFIX.equals(fileNamePrefix) ){
                return fileNamePrefix;
            }else{
                return APP_LOG_PREFIX;
            }
        }else if("service".equals(outFileNamePrefix)){
            return WNS_LOG_PREFIX;
        }
        return outFileNamePrefix;
    }

    /**
     * Prefers external storage only when more than 8 MiB (8,388,608 bytes) is available and the
     * external directory exists or can be created. In every other case it falls back to the
     * internal directory, which it returns even if mkdirs fails.
     */
    public static String getLogDir(){
        final String log_root = Global.useXFileRoot() ? Const.Debug.xFileRoot : Const.Debug.FileRoot;
        final char separator = File.separatorChar;

        final String name = log_root+separator+Global.getAppDirName();

        final StorageInfo storageInfo = StorageDash.getStorageInfo();
        if (storageInfo != null && storageInfo.getAvailableBytes() > (8 * 1024 * 1024)) {
            String log_dir = null;
            // On API levels above P the app-specific external files directory is used, because the
            // shared external root is not written here on those versions.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                //Android 10 and later
                try {
                    // If getExternalFilesDir returns null, the resulting NullPointerException is
                    // logged, log_dir stays null, and the internal fallback is used.
                    log_dir = Global.getExternalFilesDir(null).getAbsolutePath() + separator + name;
                } catch (NullPointerException e) {
                    Log.e("WnsTracer", "android 10 or later getExternalFilesDir null:" + e);
                }
            } else {
                // Below Android 10 the shared external root is used only with the write
                // permission; otherwise the app-specific external directory is used.
                if (Global.hasPermission(Global.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    log_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + separator + name;
                } else {
                    try {
                        log_dir = Global.getExternalFilesDir(null).getAbsolutePath() + separator + name;
                    } catch (NullPointerException e) {
                        Log.e("WnsTracer", "lower android getExternalFilesDir null:" + e);
                    }
                }
            }
            if (null != log_dir) {
                final File dir = new File(log_dir);
                if (dir.exists() || dir.mkdirs()) {
                    return log_dir;
                }
            }
        }

        String log_dir = Global.getInternalDir()+separator+ name;
        final File file = new File(log_dir);

        if (!file.exists()) {
            file.mkdirs();
        }

        return log_dir;
    }


    public static void cleanClientLog(){
        WnsNative.nativeClearLogsFile(getLogDir(), APP_LOG_PREFIX);
    }

    public static void cleanNetFlowLog(){
        WnsNative.nativeClearLogsFile(getLogDir(), NET_LOG_PREFIX);
    }

    public static void cleanWnsLog(){
        WnsNative.nativeClearLogsFile(getLogDir(), WNS_LOG_PREFIX);
    }

    public static File getLogFilePath(){
        return new File(getLogDir());
    }


    public void setLogLevelImpl(int logLevel) {
        if (this.mNativeLogger != 0) {
            WnsNative.nativeSetLogLevel(this.mNativeLogger, logLevel);
        }
    }

    public void enableLog(boolean enableOrNot) {
        if (this.mNativeLogger != 0) {
            WnsNative.nativeEnableLog(this.mNativeLogger, enableOrNot);
        }
    }

    public void enableConsoleLog(boolean enable) {
        if (this.mNativeLogger != 0) {
            WnsNative.nativeEnableConsoleLog(this.mNativeLogger, enable);
        }
    }

    /**
     * An installed proxy takes precedence, so the native buffer is not flushed while a proxy is
     * set.
     */
    public void flush() {
        if (this.mProxy != null) {
            this.mProxy.flush();
        } else if (this.mNativeLogger != 0) {
            WnsNative.nativeFlushLog(this.mNativeLogger);
        }
    }

    public void stop() {
        this.flush();
    }

    /**
     * Reads the shared field into a local once, so a concurrent reassignment cannot turn the null
     * check and the call into different instances.
     */
    public static void autoTrace(int traceLevel, String tag, String log, Throwable e) {
        WnsTracer instance = WnsTracer.INSTANCE;
        if(instance!=null){
            instance.trace(traceLevel, tag, log ,e);
        }
    }

    /**
     * The proxy receives only level, tag and message, so the throwable is dropped on that path. On
     * the native path a throwable is appended as ", Exception:" plus its stack trace, and a null
     * message becomes "" first.
     */
    public void trace(int traceLevel, String tag, String log, Throwable e) {
        if (this.mProxy != null) {
            this.mProxy.trace(traceLevel, tag, log);
        } else if (this.mNativeLogger != 0) {
            if (null != e) {
                if (null == log) {
                    log = "";
                }
                log += (", Exception:" + Log.getStackTraceString(e));
            }
            WnsNative.nativeLog(this.mNativeLogger, traceLevel, tag, log);
        }
    }

    /**
     * Passing null restores native logging, provided the handle is non-zero.
     */
    public void setTracerProxy(TracerProxy proxy) {
        this.mProxy = proxy;
    }

    public interface TracerProxy {
        void flush();

        void trace(int traceLevel, String tag, String msg);
    }

    /**
     * Returns null when the native layer finds no file for this prefix and index, or when that
     * file cannot be opened; the caller must close a non-null reader.
     */
    public static BufferedReader getWnsLogReader(int maxFileIndex){
    	return getPrefixLogReader(WNS_LOG_PREFIX, maxFileIndex);

    }

    public static BufferedReader getClientLogReader(int maxFileIndex){
        return getPrefixLogReader(APP_LOG_PREFIX, maxFileIndex);
    }

    private static BufferedReader getPrefixLogReader(String filePrefix,int maxFileIndex){
    	String srcFileName = WnsNative.nativeGetLogsFile(getLogDir(), filePrefix, maxFileIndex);
    	BufferedReader reader = null;
    	if(srcFileName!=null){
    		try {
    			File file = new File(srcFileName);
				FileReader fileReader = new FileReader(file);
				reader = new BufferedReader(fileReader);
			} catch (FileNotFoundException e) {
			}
    	}

    	return reader;
    }


    /**
     * A beginTime below 1 is replaced by the current time, and a positive beginTime is used as the
     * window end. A duration below 1 means 24 hours. For example, beginTime=10,000,000 and
     * duration=3,600,000 give the window 6,400,000 to 10,000,000. A null name from the native call
     * yields null.
     */
    public static File prepareOnePrefixLogFileByTime(long beginTime, long duration, String prefix,String dstFilePath) {
        long endTime = beginTime < 1 ? System.currentTimeMillis() : beginTime;
        beginTime = endTime - (duration < 1 ? 24*HOUR: duration);

        String srcFileName = WnsNative.nativeShowLogFile(beginTime,endTime, prefix, getLogDir(),dstFilePath);
        if(srcFileName!=null){
            return new File(srcFileName);
        }
        return null;
    }

    public static File prepareReportFowLogFileByTime(long beginTime, long duration) {
        return prepareOnePrefixLogFileByTime(beginTime,duration,NET_LOG_PREFIX,"reportFlow.log");
    }

    public static File prepareReportWnsLogFileByTime(long beginTime, long duration) {
        return prepareOnePrefixLogFileByTime(beginTime,duration,WNS_LOG_PREFIX,"reportWns.log");
    }

    public static File prepareReportAppLogFileByTime(long beginTime, long duration) {
        return prepareOnePrefixLogFileByTime(beginTime,duration,APP_LOG_PREFIX,"reportClient.log");
    }

    /**
     * Uses the same window rules as prepareOnePrefixLogFileByTime but merges the app and wns
     * prefixes into one "report.log".
     */
    public static File prepareReportLogFileByTime(long beginTime, long duration) {
        long endTime = beginTime < 1 ? System.currentTimeMillis() : beginTime;
        beginTime = endTime - (duration < 1 ? 24*HOUR: duration);

        String srcFileName = WnsNative.nativeShowLogsFile(beginTime,endTime, APP_LOG_PREFIX,WNS_LOG_PREFIX,getLogDir(),"report.log");
        if(srcFileName!=null){
            return new File(srcFileName);
        }
        return null;
    }

}
