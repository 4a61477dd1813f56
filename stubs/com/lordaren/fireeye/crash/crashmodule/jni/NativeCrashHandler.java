// Stand-in for the crash SDK's native crash catcher (crashmodule.jni.NativeCrashHandler): its native library is not here, so no signal handler is installed and no native crash record is written; it keeps the user's and the strategy's switch.
package com.lordaren.fireeye.crash.crashmodule.jni;

import android.content.Context;

import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.comm.utils.AsyncTaskHandler;
import com.lordaren.fireeye.crash.comm.utils.ELog;
import com.lordaren.fireeye.crash.crashmodule.CrashHandlerHelper;

public class NativeCrashHandler {
    private static NativeCrashHandler instance;
    private boolean userOpened;
    private boolean strategyOpened = true;

    public static synchronized NativeCrashHandler getInstance(Context context, ComInfoManager info, CrashHandlerHelper crashHandler,
                                                              StrategyManager strategyManager, AsyncTaskHandler asyncTaskHandler,
                                                              boolean enable, String iFirst) {
        if (instance == null) {
            instance = new NativeCrashHandler();
            instance.userOpened = enable;
        }
        return instance;
    }

    public synchronized void setUserOpened(boolean opened) {
        userOpened = opened;
    }

    public synchronized void onStrategyChanged(StrategyBean strategy) {
        if (strategy != null) {
            strategyOpened = strategy.enableCrashReport;
        }
    }

    public void enableCatchAnrTrace() {
        ELog.warn("no native library: ANR traces are not caught");
    }

    /** No native crash record is written here, so none is uploaded. */
    public void checkUploadRecordCrash() {
    }

    /** No native crash record is written here, so none is removed. */
    public void removeEmptyNativeRecordFiles() {
    }

    public NativeExceptionHandler getNativeExceptionHandler() {
        return null;
    }

    public void testNativeCrash() {
        testNativeCrash(false, false, false);
    }

    public void testNativeCrash(boolean noSignalCatch, boolean noCallBack, boolean log) {
        ELog.warn("native crash test: no native library here (open " + (userOpened && strategyOpened) + ")");
    }
}
