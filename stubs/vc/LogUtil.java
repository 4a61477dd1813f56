// Stand-in for the WNS transfer layer's log helper under its obfuscated name (vc): b warns,
// c logs an error with its exception, f informs; lines go to the Android log.
package vc;

import android.util.Log;

public class LogUtil {
    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void c(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void f(String tag, String msg) {
        Log.i(tag, msg);
    }
}
