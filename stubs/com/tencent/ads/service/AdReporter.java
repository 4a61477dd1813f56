package com.tencent.ads.service;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdRequest;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the ad SDK's reporting to the ad server (impression, click, progress and monitor
 * pings, event and exception reports). No ad server is reached here: every report is only logged
 * and goes nowhere.
 */
public class AdReporter {

    private static final String TAG = "AdReporter";

    /** The parameters a click URL carries: the ad's load count and, if known, the video id. */
    public static Map<String, String> getClickParams(AdResponse response, int loadCount) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lcount", String.valueOf(loadCount));
        if (response != null && response.getAdRequest() != null && response.getAdRequest().getVid() != null) {
            params.put("vid", response.getAdRequest().getVid());
        }
        return params;
    }

    public static void pingClick(String url) {
        SLog.d(TAG, "pingClick (not sent): " + url);
    }

    public static void pingUrls(ReportClickItem[] items) {
        SLog.d(TAG, "pingUrls (not sent): " + (items == null ? 0 : items.length));
    }

    public static void pingEmpty(AdResponse response, AdItem item) {
        SLog.d(TAG, "pingEmpty (not sent): " + item);
    }

    public static void pingStep(AdRequest request, int errorCode) {
        SLog.d(TAG, "pingStep (not sent): " + errorCode);
    }

    public static void pingItemStep(AdItem item, AdRequest request, int errorCode) {
        SLog.d(TAG, "pingItemStep (not sent): " + errorCode);
    }

    public static void pingPlayProgress(AdRequest request, int index, int position, boolean end, boolean skipped) {
        SLog.d(TAG, "pingPlayProgress (not sent): " + index + " " + position);
    }

    public static void pingMonitor(AdMonitor monitor) {
        SLog.d(TAG, "pingMonitor (not sent): " + monitor);
    }

    public static void report(String oid, String event) {
        report(oid, event, null);
    }

    public static void report(String oid, String event, Map<String, String> params) {
        SLog.d(TAG, "report (not sent): " + oid + " " + event + " " + params);
    }

    public static void report(Exception e, String where) {
        reportException(e, where);
    }

    public static void reportException(Exception e, String where) {
        SLog.e(TAG, where + ": " + e);
    }
}
