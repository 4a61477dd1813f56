// Stand-in for the crash SDK's Java crash catcher (crashmodule.JavaCrashHandler): as the default uncaught-exception handler it records a crash through the crash module's helper, then hands the crash on to the handler it replaced.
package com.lordaren.fireeye.crash.crashmodule;

import android.content.Context;
import android.util.Log;

import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private final CrashHandlerHelper crashHandler;
    private final ComInfoManager info;
    private Thread.UncaughtExceptionHandler previous;
    private boolean registered;
    private boolean strategyOpened = true;

    public JavaCrashHandler(Context context, CrashHandlerHelper crashHandler, StrategyManager strategyManager, ComInfoManager info) {
        this.crashHandler = crashHandler;
        this.info = info;
    }

    public synchronized void registJavaCrashHandler() {
        if (!registered) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            registered = true;
        }
    }

    public synchronized void unregistJavaCrashHandler() {
        if (registered && Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        registered = false;
    }

    public synchronized void onStrategyChanged(StrategyBean strategy) {
        if (strategy != null) {
            strategyOpened = strategy.enableCrashReport;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        uncaughtException(thread, ex, true, null, null);
    }

    /** isJavaCrash: an uncaught crash (handed on afterwards), else a caught exception the app posts. */
    public void uncaughtException(Thread thread, Throwable ex, boolean isJavaCrash, String msg, byte[] extraInfo) {
        if (strategyOpened && ex != null) {
            CrashDetailBean bean = new CrashDetailBean();
            bean.type = isJavaCrash ? CrashDetailBean.TYPE_JAVA_CRASH : CrashDetailBean.TYPE_JAVA_CATCHED;
            bean.exceptionType = ex.getClass().getName();
            bean.exceptionMsg = msg != null ? msg : String.valueOf(ex.getMessage());
            bean.exceptionStack = Log.getStackTraceString(ex);
            bean.exceptionTime = System.currentTimeMillis();
            bean.threadName = thread != null ? thread.getName() : "";
            if (info != null) {
                bean.processName = info.processName;
                bean.deviceId = info.getDeviceId();
            }
            bean.userExtraByteDatas = extraInfo;
            crashHandler.handleCrashBean(bean);
        }
        if (isJavaCrash && previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
