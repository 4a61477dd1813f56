package com.tencent.qqmusiccommon.util.report;

import com.tencent.blackkey.common.frameworks.crash.CrashHandler;

/**
 * Reports an error that the caller caught (an out-of-memory while drawing, say) to the crash
 * reporter as a caught exception, tagged with where it happened.
 */
public class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String tag, Throwable e) {
        CrashHandler.INSTANCE.reportCatchedException(Thread.currentThread(), e, tag, new byte[0]);
    }
}
