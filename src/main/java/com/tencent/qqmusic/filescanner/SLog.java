package com.tencent.qqmusic.filescanner;

import android.util.Log;

/**
 * Logging of the file scanner. The app hands in its own output through setLogOutput; until then
 * lines go to android.util.Log. Warnings go to the output's error line.
 */
public class SLog {

    /** Where the scanner's log lines go. */
    public interface LogOutput {
        void e(String tag, String message);

        void d(String tag, String message);

        void i(String tag, String message);
    }

    private static volatile LogOutput output;

    public static void setLogOutput(LogOutput logOutput) {
        output = logOutput;
    }

    public static void d(String tag, String message) {
        LogOutput out = output;
        if (out != null) {
            out.d(tag, message);
        } else {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        LogOutput out = output;
        if (out != null) {
            out.i(tag, message);
        } else {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        LogOutput out = output;
        if (out != null) {
            out.e(tag, message);
        } else {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        LogOutput out = output;
        if (out != null) {
            out.e(tag, message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }
}
