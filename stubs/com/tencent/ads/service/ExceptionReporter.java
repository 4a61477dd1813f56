package com.tencent.ads.service;

import com.tencent.ads.utility.SLog;

/*
 * Stand-in for the ad SDK's crash reporting to the ad server: the exception is only logged.
 */
public class ExceptionReporter {

    public static void report(Throwable e, String where) {
        SLog.e("ExceptionReporter", where + ": " + e);
    }
}
