package com.tencent.qqmusiccar.utils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Call-throttling and random sampling helpers; the throttle state is shared process-wide.
 */
public class Utils {
    /**
     * Tag to last accepted call time; guarded by the class lock, since every method that touches
     * it is static synchronized. Entries are never removed.
     */
    private static Map<String, Long> lastCallTimeMap = new HashMap<>();

    public synchronized static boolean isDefaultThrottled() {
        // Hotfix hook: a patched implementation may replace this method.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[748] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39585);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isThrottled("Default");
    }

    /**
     * Double-click guard for click listeners: true when another click came within the default
     * window, so the caller should ignore this one. Kept apart from the "Default" tag.
     */
    public synchronized static boolean isFastClick() {
        return isThrottled("FastClick");
    }

    /**
     * The default window is 800 ms: with calls at t=0 and t=500 the second is throttled, and a
     * call at t=900 passes.
     */
    public synchronized static boolean isThrottled(String tag) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[748] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(tag, null, 39586);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isThrottledFor(tag, 800);
    }

    /**
     * 调用频率限制检查, 避免点击事件连续多次触发. 同样的tag,
     * 接下来一段时间内(milliseconds)同样的tag将会被拦截
     *
     * 根据Tag, 判断两次调用之间，间隔是否小于阈值.
     * 首次调用返回False, 间隔小于阈值时返回True.
     *
     * @param tag          调用方区分标记.
     * @param milliseconds 最小间隔时长.
     */
    public synchronized static boolean isThrottledFor(String tag, long milliseconds) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[748] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{tag, milliseconds}, null, 39587);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A missing tag counts as time 0, so the first call sees a huge gap and passes.
        Long lastCallTime = lastCallTimeMap.get(tag);
        if (lastCallTime == null) {
            lastCallTime = 0L;
        }
        long currentTime = System.currentTimeMillis();
        long timeSinceLastCall = currentTime - lastCallTime;
        // A throttled call does not refresh the stored time, so the window runs from the last
        // accepted call. A negative gap, from a backward clock change, is not throttled and resets
        // the time.
        if (0 <= timeSinceLastCall && timeSinceLastCall < milliseconds) {
            return true;
        }
        lastCallTimeMap.put(tag, currentTime);
        return false;
    }


    /**
     * 按概率命中
     *
     * @param probability 0 ~ 1.
     */
    public static boolean isRandomHit(double probability) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[748] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(probability, null, 39588);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Values outside (0, 1], and NaN, give false; exactly 1 always hits without touching
        // Random.
        if (probability <= 0 || probability > 1) {
            return false;
        } else if (probability == 1) {
            return true;
        }

        // Compares a float draw in [0, 1) with <=, so 0.5 hits about half the time.
        return new Random().nextFloat() <= probability;
    }



}
