// Stand-in for the MTA statistics SDK (com.tencent.stat): the statistics service. Its report
// server isn't reachable from here, so this stand-in collects and sends nothing.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.Properties;

public class StatService {
    private static Context appContext;

    /** Starts the service for the app (short SDK name, exact meaning not known): keeps the app context. */
    public static void d(Context context) {
        appContext = context.getApplicationContext();
    }

    // The WDK facade's calls: with no report server, each event is only logged.
    public static void onResume(Context context) {
        log("onResume", context);
    }

    public static void onPause(Context context) {
        log("onPause", context);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        log("trackCustomKVEvent", eventId + " " + properties);
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        log("trackCustomEvent", eventId + " " + java.util.Arrays.toString(args));
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
        log("trackCustomBeginEvent", eventId + " " + java.util.Arrays.toString(args));
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
        log("trackCustomEndEvent", eventId + " " + java.util.Arrays.toString(args));
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
        log("trackCustomBeginKVEvent", eventId + " " + properties);
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
        log("trackCustomEndKVEvent", eventId + " " + properties);
    }

    public static void startNewSession(Context context) {
        log("startNewSession", context);
    }

    public static void reportError(Context context, String error) {
        log("reportError", error);
    }

    public static void reportException(Context context, Throwable e) {
        log("reportException", e);
    }

    public static void reportQQ(Context context, String qq) {
        log("reportQQ", qq);
    }

    public static void reportAppMonitorStat(Context context, StatAppMonitor stat) {
        log("reportAppMonitorStat", stat);
    }

    public static void commitEvents(Context context, int maxNumber) {
        log("commitEvents", maxNumber);
    }

    public static void testSpeed(Context context, Map<String, Integer> domains) {
        log("testSpeed", domains);
    }

    public static void testSpeed(Context context) {
        log("testSpeed", context);
    }

    private static void log(String call, Object what) {
        Log.d("StatService", call + " " + what);
    }
}
