/*
 * Times labelled operations in wall-clock milliseconds. begin() stamps a start time, and stop(),
 * stopWithSuffix() or mark() each go through finishAndLog into finish, which computes the elapsed
 * time, logs it with a suffix and adds it to the shared PerformanceProfileManager totals under the
 * label. The start stamp is kept after a finish, so several finishes after one begin all measure
 * from that same start. Each method with a switch check first tests one bit of
 * SwordSwitches.switches1 and, when it is set and the proxy reports support, returns the proxy's
 * result instead of running its own body.
 */
package com.tencent.qqmusic.filescanner.performance;

import android.util.Log;

import com.tencent.qqmusic.filescanner.SLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Profiler {
    private static String TAG = "Profiler";
    /**
     * Zero means begin() has not run; finish treats a start that is not positive as not started.
     */
    long start = 0;
    long end = 0;
    private int counter = 0;
    private double elapsed = 0;
    private boolean logEnabled = true;
    private String label = "";

    /**
     * str is the log suffix and str2 an optional preset duration in text form, parsed with
     * Double.parseDouble, so a malformed value throws NumberFormatException; z turns logging on
     * and z2 picks SLog over android.util.Log.
     */
    private double finish(String str, String str2, boolean z, boolean z2) {
        double systemTime;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[24] & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2, Boolean.valueOf(z), Boolean.valueOf(z2)}, this, 193);
            if (proxyMoreArgs.isSupported) {
                return ((Double) proxyMoreArgs.result).doubleValue();
            }
        }
        String str3;
        if (this.start > 0) {
            if (str2 == null) {
                this.end = System.currentTimeMillis();
                // For example, a start of 1000 and a current time of 1450 give 450.0, which is
                // logged as perf.<label>.end duration: 450.0 when no suffix was given.
                systemTime = (double) (this.end - this.start);
            } else {
                systemTime = Double.parseDouble(str2);
            }
            if (str == null) {
                str3 = ".end";
            } else {
                str3 = "." + str;
            }
            if (z && this.logEnabled) {
                logDuration(z2, systemTime, str3);
            }
            // Recording happens even when logging is off, so the manager's count and total grow on
            // every finish that follows a begin.
            PerformanceProfileManager.getInstance().recordTime(this.label, systemTime);
        } else {
            // Without a begin, nothing is logged or recorded and the caller gets -1.
            systemTime = -1;
        }
        return systemTime;
    }

    private double finishAndLog(String str, boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[23] >> 6 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Boolean.valueOf(z)}, this, 191);
            if (proxyMoreArgs.isSupported) {
                return ((Double) proxyMoreArgs.result).doubleValue();
            }
        }
        return finish(str, null, z, true);
    }

    /**
     * When z is set, durations above 2000 ms go to SLog.error and all others go to SLog.info.
     * Without z, every band uses Log.e, so the bands only matter for SLog.
     */
    private void logDuration(boolean z, double d, String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[23] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(z), Double.valueOf(d), str}, this, 192);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        try {
            if (d > 2000) {
                if (z) {
                    SLog.error(TAG, "perf." + this.label + str + " duration: " + d);
                } else {
                    Log.e(TAG, "perf." + this.label + str + " duration: " + d);
                }
            } else if (d > 1000) {
                if (z) {
                    SLog.info(TAG, "perf." + this.label + str + " duration: " + d);
                } else {
                    Log.e(TAG, "perf." + this.label + str + " duration: " + d);
                }
            } else if (z) {
                SLog.info(TAG, "perf." + this.label + str + " duration: " + d);
            } else {
                Log.e(TAG, "perf." + this.label + str + " duration: " + d);
            }
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public double stop() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[23] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, (Object) this, 189);
            if (proxyOneArg.isSupported) {
                return ((Double) proxyOneArg.result).doubleValue();
            }
        }
        return finishAndLog(null, true);
    }

    /**
     * Logs and records the time since begin() at the named step; timing goes on (same as
     * stopWithSuffix).
     */
    public double mark(String step) {
        // This method has no switch check of its own; the check in finishAndLog still applies.
        return finishAndLog(step, true);
    }

    public double stopWithSuffix(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[24] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) str, this, 196);
            if (proxyOneArg.isSupported) {
                return ((Double) proxyOneArg.result).doubleValue();
            }
        }
        return finishAndLog(str, true);
    }

    public Profiler begin() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[23] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, (Object) this, 187);
            if (proxyOneArg.isSupported) {
                return (Profiler) proxyOneArg.result;
            }
        }
        // Calling begin again overwrites the start and restarts the measurement.
        this.start = System.currentTimeMillis();
        // This begin line is logged at error level every time, whatever logEnabled holds.
        SLog.error(TAG, "perf." + this.label + ".begin " + this.start);
        return this;
    }

    public Profiler setLabel(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[25] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) str, this, 201);
            if (proxyOneArg.isSupported) {
                return (Profiler) proxyOneArg.result;
            }
        }
        // The label is both the log prefix and the key under which durations are recorded, so
        // changing it later splits one operation's totals across two keys.
        this.label = str;
        return this;
    }
}
