/*
 * Keeps running daily and monthly totals of the mobile data sent and received by this app's own
 * uid, stored in one multi-process shared-preferences file. Each start() queues an intent, and the
 * IntentService worker then runs updateTrafficStatistics. That method reads the uid byte counters
 * and adds the growth since the previous run to the day, month and free-flow totals, but only when
 * the previous run saw a mobile connection. It may broadcast a usage tip, rolls the totals over at
 * day and month boundaries, and finally stores the new baseline, date, network state and SIM
 * serial for the next run. The public static pref helpers read and write the same file, so other
 * code sees the same keys.
 */
package com.tencent.qqmusicpad.business.unicom;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.util.AppUtil;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicpad.activity.BaseActivity;

import java.util.Calendar;

import broadcast.BroadcastActions;

/**
 * Runs as an IntentService, so intents are handled one at a time on a worker thread and two
 * updates from this service never overlap.
 */
public class TrafficStatisticsService extends IntentService {
    private static final String TAG = TrafficStatisticsService.class.getSimpleName();

    public TrafficStatisticsService() {
        // The string passed to the IntentService constructor only names its worker thread.
        super("com.tencent.qqmusicpad.business.unicom.TrafficStatisticsService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // The intent carries nothing used here; every delivered intent triggers one full update
        // pass.
        updateTrafficStatistics();
    }

    public void updateTrafficStatistics() {
        try {
            // With the flag set, nothing is read or written, so the stored baseline is not
            // refreshed either.
            if (AppRuntimeFlags.disableTrafficStatistics) {
                return;
            }

            long txBytes = getUidTxBytes();
            long rxBytes = getUidRxBytes();
            // TrafficStats reports a negative value when the device cannot give per-uid counts;
            // returning here leaves every stored value untouched.
            if ((txBytes < 0) || (rxBytes < 0)) {
                MLog.e(TAG, "TrafficStatisticsService: This phone can not support the traffic statics API.");
                return;
            }
            // Both counters are cumulative for this uid since boot, so this sum is compared with
            // the previous run's stored sum to get the bytes used in between.
            long totalBytes = txBytes + rxBytes;

            String today = getTodayDate();

            Context context = getApplicationContext();
            // On a SIM change only the usage totals are zeroed and this run's delta is dropped;
            // the writes after the branch then store a fresh baseline, today's date and the new
            // serial, so counting restarts from now.
            if (isSimChanged(context)) {
                // SIM card changed: reset all counters
                putLongPref(context, "totalMobileBytesToday", 0L);
                putLongPref(context, "totalMobileBytesCurrentMonth", 0L);
                putLongPref(context, "flowtipsShowTipLastReference", 0L);
                putLongPref(context, "totalMobileBytesTodayFree", 0L);
                putLongPref(context, "totalMobileBytesCurrentMonthFree", 0L);
            } else {
                // The whole delta is credited to mobile only if the previous run recorded a mobile
                // connection; bytes used in a period that began on Wi-Fi are not counted at all.
                if (getBooleanPref(context, "isUsingMobileNetworkLast") == true) {
                    long lastTotalMobileBytes = getLongPref(context, "lastTotalMobileBytes");
                    // getLongPref returns -1 for a missing key, so an absent baseline is treated
                    // as 0.
                    lastTotalMobileBytes = (lastTotalMobileBytes < 0L ? 0L : lastTotalMobileBytes);
                    long delta = totalBytes - lastTotalMobileBytes;
                    // If the counters are now below the stored baseline, for example after they
                    // restart at boot, the delta becomes 0 instead of going negative.
                    delta = (delta < 0L ? 0L : delta);

                    //daily statics
                    long totalMobileBytesToday = getLongPref(context, "totalMobileBytesToday");
                    // Same -1 missing-key value clamped to 0 before adding, as for every total
                    // below.
                    totalMobileBytesToday = (totalMobileBytesToday < 0L ? 0L : totalMobileBytesToday);
                    totalMobileBytesToday += delta;
                    putLongPref(context, "totalMobileBytesToday", totalMobileBytesToday);

                    //monthly statics
                    long totalMobileBytesCurrentMonth = getLongPref(context, "totalMobileBytesCurrentMonth");
                    totalMobileBytesCurrentMonth = (totalMobileBytesCurrentMonth < 0L ? 0L : totalMobileBytesCurrentMonth);
                    totalMobileBytesCurrentMonth += delta;
                    putLongPref(context, "totalMobileBytesCurrentMonth", totalMobileBytesCurrentMonth);
                    //daily and monthly free statics
                    if ((AppUtil.isMobileFreeNetwork(context) == true)&&(UnicomManager.isFreeFlowUser() == true)) {
                        long totalMobileBytesTodayFree = getLongPref(context, "totalMobileBytesTodayFree");
                        totalMobileBytesTodayFree = (totalMobileBytesTodayFree < 0L ? 0L : totalMobileBytesTodayFree);
                        totalMobileBytesTodayFree += delta;
                        putLongPref(context, "totalMobileBytesTodayFree", totalMobileBytesTodayFree);
                        long totalMobileBytesCurrentMonthFree = getLongPref(context, "totalMobileBytesCurrentMonthFree");
                        totalMobileBytesCurrentMonthFree = (totalMobileBytesCurrentMonthFree < 0L ? 0L : totalMobileBytesCurrentMonthFree);
                        totalMobileBytesCurrentMonthFree += delta;
                        putLongPref(context, "totalMobileBytesCurrentMonthFree", totalMobileBytesCurrentMonthFree);
                    }

                    //check back traffic tip
                    if (getBooleanPref(context, "flowtipsShowTip") == true) {
                        long flowtipsThreshold = getLongPref(context, "flowtipsThreshold");
                        flowtipsThreshold = (flowtipsThreshold <= 0 ? 50 : flowtipsThreshold);
                        long flowtipsShowTipLastReference = getLongPref(context, "flowtipsShowTipLastReference");
                        flowtipsShowTipLastReference = (flowtipsShowTipLastReference < 0L ? 0L : flowtipsShowTipLastReference);
                        long exceed = totalMobileBytesCurrentMonth - flowtipsShowTipLastReference * 1024 * 1024;
                        if (exceed > flowtipsThreshold * 1024 * 1024) {
                            // If no BaseActivity has started, nothing is broadcast and the
                            // reference is not advanced, so the tip is tried again on a later run.
                            if (BaseActivity.hasBaseActivityStarted == true) {
                                Intent i = new Intent(BroadcastActions.ACTION_FLOW_TIPS);
                                this.getApplication().sendBroadcast(i);
                                flowtipsShowTipLastReference += ((exceed / (flowtipsThreshold * 1024 * 1024)) * flowtipsThreshold);
                                putLongPref(context, "flowtipsShowTipLastReference", flowtipsShowTipLastReference);
                            }
                        }
                    }

                }

                // The rollover check runs whatever the last network was. On the first run
                // lastUpdateDay is empty, so isToday is false, the day totals are zeroed, and
                // isCurrentMonth also returns false.
                String lastDay = getStringPref(context, "lastUpdateDay");
                if (isToday(lastDay) == false) {
                    //clear previous day traffic statics data
                    long needbytes = getLongPref(context, "need2ReportMobileBytes");
                    // A value of 0 or less (the -1 missing-key value, or -1 written by
                    // resetNeed2Report) means no report is pending. A pending value is not
                    // overwritten. Otherwise the finished day's positive total is stored together
                    // with that day's date string.
                    if (needbytes <= 0L) {
                        long totalMobileBytesYesterday = getLongPref(context, "totalMobileBytesToday");
                        if (totalMobileBytesYesterday > 0L) {
                            putLongPref(context, "need2ReportMobileBytes", totalMobileBytesYesterday);
                            putStringPref(context, "need2ReportDay", lastDay);
                        }
                    }
                    putLongPref(context, "totalMobileBytesToday", 0L);
                    putLongPref(context, "totalMobileBytesTodayFree", 0L);

                    // Compares the year-month part of the previous update day. A new month also
                    // zeroes the tip reference, so tips start again from the first threshold.
                    if (isCurrentMonth(lastDay) == false) {
                        //monthly
                        putLongPref(context, "totalMobileBytesCurrentMonth", 0L);
                        putLongPref(context, "flowtipsShowTipLastReference", 0L);
                        putLongPref(context, "totalMobileBytesCurrentMonthFree", 0L);
                    }
                }
            }

            // These writes run on every pass that gets this far, including after a SIM change, and
            // they form the baseline the next run compares against.
            putLongPref(context, "lastTotalMobileBytes", totalBytes);
            putStringPref(context, "lastUpdateDay", today);
            // The network state recorded now decides whether the next run's delta is counted as
            // mobile.
            putBooleanPref(context, "isUsingMobileNetworkLast", isUsingMobileNetwork());
            putStringPref(context, "lastSimNumber", getSimSerialNumber2(context));
            // Check and reset the need2ReportXXX variables.
            resetNeed2Report();
        } catch (Exception e) {
            // Any exception ends the pass after logging; preferences already written keep their
            // new values.
            MLog.e(TAG, e);
        }

    }

    // Check if phone is using mobile network now.
    private static boolean isUsingMobileNetwork() {
        // Any connected state that NetworkUtil does not report as Wi-Fi counts as mobile here.
        return (NetworkUtil.isConnected() && !NetworkUtil.isWifi());
    }

    private static long getUidTxBytes() {
        // Bytes sent by this app's uid since boot, across all networks; TrafficStats does not
        // separate mobile from Wi-Fi.
        return TrafficStats.getUidTxBytes(android.os.Process.myUid());
    }

    private static long getUidRxBytes() {
        return TrafficStats.getUidRxBytes(android.os.Process.myUid());
    }


    // The need2ReportXXX variables contains the unreported traffic usage record.
    public void resetNeed2Report() {
        try {
            Context context = getApplicationContext();
            long need2ReportMobileBytes = getLongPref(context, "need2ReportMobileBytes");
            if (need2ReportMobileBytes > 0) {
                putLongPref(context, "need2ReportMobileBytes", -1L);
                putStringPref(context, "need2ReportDay", "");
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Every pref helper uses the same file opened with MODE_MULTI_PROCESS, so values written by
     * another process are reloaded. Returns "" for a null context, a missing key or a failed read.
     */
    public static String getStringPref(Context context, String name) {
        String r = "";
        try {
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("TRAFFIC_STATISTICS_SHARED_PREFERENCE", Context.MODE_MULTI_PROCESS);
                r = sp.getString(name, "");
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return r;
    }

    /**
     * apply() queues the write asynchronously, so true means the change was queued, not that it
     * reached disk; false only for a null context or editor.
     */
    public static boolean putStringPref(Context context, String name, String value) {
        boolean r = false;
        if (context != null) {
            SharedPreferences.Editor spe = context.getSharedPreferences("TRAFFIC_STATISTICS_SHARED_PREFERENCE", Context.MODE_MULTI_PROCESS).edit();
            if (spe != null) {
                spe.putString(name, value);
                spe.apply();
                r = true;
            }
        }
        return r;
    }

    /**
     * -1 is both the default and the missing value; callers in this class clamp it to 0 or treat 0
     * or less as empty.
     */
    public static long getLongPref(Context context, String name) {
        long r = -1L;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("TRAFFIC_STATISTICS_SHARED_PREFERENCE", Context.MODE_MULTI_PROCESS);
            r = sp.getLong(name, -1L);
        }
        return r;
    }

    public static boolean putLongPref(Context context, String name, long value) {
        boolean r = false;
        if (context != null) {
            SharedPreferences.Editor spe = context.getSharedPreferences("TRAFFIC_STATISTICS_SHARED_PREFERENCE", Context.MODE_MULTI_PROCESS).edit();
            if (spe != null) {
                spe.putLong(name, value);
                spe.apply();
                r = true;
            }
        }
        return r;
    }

    /**
     * Returns false for a missing key or a null context, so a first run reads the previous network
     * as not mobile.
     */
    private boolean getBooleanPref(Context context, String name) {
        boolean r = false;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("TRAFFIC_STATISTICS_SHARED_PREFERENCE", Context.MODE_MULTI_PROCESS);
            r = sp.getBoolean(name, false);
        }
        return r;
    }


    public static boolean putBooleanPref(Context context, String name, boolean value) {
        boolean r = false;
        if (context != null) {
            SharedPreferences.Editor spe = context.getSharedPreferences("TRAFFIC_STATISTICS_SHARED_PREFERENCE", Context.MODE_MULTI_PROCESS).edit();
            if (spe != null) {
                spe.putBoolean(name, value);
                spe.apply();
                r = true;
            }
        }
        return r;
    }

    /**
     * Builds year, month and day joined by "-" with no zero padding; 1 is added because Calendar
     * months start at 0.
     */
    private static String getTodayDate() {
        Calendar today = Calendar.getInstance();
        String dayString = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
                + today.get(Calendar.DATE);
        return dayString;
    }

    /**
     * equalsIgnoreCase returns false for null or an empty stored day, so a missing last day never
     * counts as today.
     */
    private static boolean isToday(String day) {
        String todayString = TrafficStatisticsService.getTodayDate();
        if (todayString.equalsIgnoreCase(day) == true) {
            return true;
        } else {
            return false;
        }
    }

    private static String getCurrentMonth() {
        Calendar today = Calendar.getInstance();
        String monthString = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1);
        return monthString;
    }

    /**
     * Cuts the day string at its last "-" to leave year and month, which then must equal
     * getCurrentMonth's string. An empty day returns false, which forces a monthly reset.
     */
    private static boolean isCurrentMonth(String day) {
        if (TextUtils.isEmpty(day) == true) {
            return false;
        }
        String currentmonth = TrafficStatisticsService.getCurrentMonth();
        String dayMonth = day.substring(0, day.lastIndexOf("-"));
        if (currentmonth.equalsIgnoreCase(dayMonth) == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports a change only when both the stored and the current serial are non-empty and differ,
     * so a first run or an unreadable SIM never resets the totals.
     */
    private boolean isSimChanged(Context context) {
        boolean isChanged = false;

        String lastSimNumber = getStringPref(context, "lastSimNumber");
        String simNumber = getSimSerialNumber2(context);
        if ((TextUtils.isEmpty(lastSimNumber) == false) &&
                (TextUtils.isEmpty(simNumber) == false) &&
                (lastSimNumber.equalsIgnoreCase(simNumber) == false)) {
            isChanged = true;
        }

        return isChanged;
    }

    /**
     * Returns "" for a null context; otherwise returns whatever TelephonyManager gives for the SIM
     * serial.
     */
    private static String getSimSerialNumber2(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimSerialNumber();
    }

    /**
     * Ignores a null context and only logs startService failures, so callers never see an
     * exception from here.
     */
    public static final void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, TrafficStatisticsService.class);
        try {
            context.startService(intent);
        } catch (Exception e) {
            MLog.e(TAG, "startService Exception", e);
        }
    }
}
