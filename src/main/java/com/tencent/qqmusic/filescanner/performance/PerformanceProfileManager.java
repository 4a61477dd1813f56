package com.tencent.qqmusic.filescanner.performance;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton that keeps per-label Profiler objects and accumulates call counts and
 * total durations per label.
 */
public class PerformanceProfileManager {
    private static volatile PerformanceProfileManager instance;

    // label -> {"invokeCount", "totalTime"}
    private ConcurrentHashMap<String, HashMap<String, Object>> stats = new ConcurrentHashMap<>();

    private PerformanceProfileManager() {
    }

    /**
     * Double-checked lazy init; the field is volatile so a published instance is fully constructed,
     * and the second null check under the lock is what prevents two instances when threads race.
     */
    public static PerformanceProfileManager getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[22] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, (Object) null, 178);
            if (proxy.isSupported) {
                return (PerformanceProfileManager) proxy.result;
            }
        }
        if (instance == null) {
            synchronized (PerformanceProfileManager.class) {
                if (instance == null) {
                    instance = new PerformanceProfileManager();
                }
            }
        }
        return instance;
    }

    private ConcurrentHashMap<String, Profiler> profilers = new ConcurrentHashMap<>();

    /**
     * Returns one shared Profiler per label. The insert uses putIfAbsent, so two threads asking
     * for a new label at once both get the Profiler that won the map.
     */
    public Profiler getProfiler(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[22] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) str, this, 179);
            if (proxyOneArg.isSupported) {
                return (Profiler) proxyOneArg.result;
            }
        }
        if (profilers.get(str) != null) {
            return profilers.get(str);
        }
        Profiler label = new Profiler().setLabel(str);
        Profiler existing = profilers.putIfAbsent(str, label);
        return existing != null ? existing : label;
    }

    /**
     * Adds one call of d milliseconds to the label's totals, e.g. two calls of 30 and 50 give
     * invokeCount 2 and totalTime 80.0.
     */
    public synchronized void recordTime(String str, double d) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[22] >> 3 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Double.valueOf(d)}, this, 180);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        // The inner HashMap is updated in place; the method is synchronized, so concurrent calls for
        // the same label do not lose an increment.
        if (stats.get(str) != null) {
            HashMap<String, Object> hashMap = stats.get(str);
            int i = (Integer) hashMap.get("invokeCount");
            double d2 = (Double) hashMap.get("totalTime") + d;
            hashMap.put("invokeCount", i + 1);
            hashMap.put("totalTime", d2);
            // Re-putting the same map object changes nothing in the map; the in-place edits above
            // already took effect.
            stats.put(str, hashMap);
        } else {
            HashMap<String, Object> hashMap2 = new HashMap<>();
            hashMap2.put("invokeCount", 1);
            hashMap2.put("totalTime", d);
            stats.put(str, hashMap2);
        }
    }
}
