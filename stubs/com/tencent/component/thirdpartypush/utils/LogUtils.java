// Stand-in for the TME third-party push SDK (com.tencent.component.thirdpartypush): log lines of
// the push channels, handed to the listener given to Global.init.
package com.tencent.component.thirdpartypush.utils;

import com.tencent.component.thirdpartypush.Global;

public class LogUtils {
    private static void print(int level, String tag, String msg, Throwable t) {
        Global.getGlobalListener().onPrintLog(level, tag, msg, t);
    }

    public static void d(String tag, String msg) {
        print(Global.LOG_DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Global.LOG_INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        print(Global.LOG_INFO, tag, msg, t);
    }

    public static void w(String tag, String msg) {
        print(Global.LOG_WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        print(Global.LOG_WARN, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        print(Global.LOG_ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(Global.LOG_ERROR, tag, msg, t);
    }
}
