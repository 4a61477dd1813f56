// Stand-in for the crash SDK's ANR watcher (crashmodule.anr.AnrHandler): the SDK reads ANRs from the system's trace files, which an app cannot read here, so no ANR is caught; it keeps the user's and the strategy's switch.
package com.lordaren.fireeye.crash.crashmodule.anr;

import android.content.Context;

import com.lordaren.fireeye.crash.comm.FireEyeStrategy;
import com.lordaren.fireeye.crash.comm.db.DbManager;
import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.comm.utils.AsyncTaskHandler;
import com.lordaren.fireeye.crash.comm.utils.ELog;
import com.lordaren.fireeye.crash.crashmodule.CrashHandlerHelper;

public class AnrHandler {
    private static AnrHandler instance;
    private boolean userOpened;
    private boolean strategyOpened = true;

    public static synchronized AnrHandler getInstance(Context context, StrategyManager strategyManager, ComInfoManager info,
                                                      AsyncTaskHandler asyncTaskHandler, DbManager dbManager,
                                                      CrashHandlerHelper crashHandler, FireEyeStrategy.CrashHandleCallback callback) {
        if (instance == null) {
            instance = new AnrHandler();
        }
        return instance;
    }

    public synchronized void setUserOpend(boolean opened) {
        userOpened = opened;
    }

    public synchronized void onStrategyChanged(StrategyBean strategy) {
        if (strategy != null) {
            strategyOpened = strategy.enableAnr;
        }
    }

    /** No ANR is being handled: none is caught here. */
    public boolean isProcessingAnr() {
        return false;
    }

    public void testAnrCrash() {
        ELog.warn("ANR test: no ANR watcher here (open " + (userOpened && strategyOpened) + ")");
    }

    /** Whether the system's trace of the process was dumped: it cannot be read here. */
    public boolean testDumpSysTrace(String process) {
        return false;
    }
}
