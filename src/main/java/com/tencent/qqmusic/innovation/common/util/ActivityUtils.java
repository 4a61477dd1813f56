/*
 * Static helpers over the app's open activities, each delegating to UtilContext for the activity
 * list or the top activity. finishAllActivities is finishActivities with the exit animation
 * suppressed. Each public method first checks a bit in SwordSwitches.switches1 and returns early,
 * with the proxy's result where there is one, when the proxy reports the call as supported.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.app.Activity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public final class ActivityUtils {

    /**
     * Activity相关工具类的构造方法
     */
    private ActivityUtils() {
        // Throwing here blocks instantiation even through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 结束所有的activity，不带退出动画
     */
    public static void finishAllActivities() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && (bytes[116] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 933);
            if (proxyOneArg.isSupported) return;
        }
        finishActivities(false);
    }

    /**
     * 结束所有的activity
     *
     * @param isLoadAnim 退出动画 true 带有，false 不带有
     */
    public static void finishActivities(final boolean isLoadAnim) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && (bytes[116] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(isLoadAnim, null, 934);
            if (proxyOneArg.isSupported) return;
        }
        List<Activity> activities = UtilContext.getActivityList();
        // Walks from the last index down to 0 and finishes each activity in turn.
        for (int i = activities.size() - 1; i >= 0; --i) {
            Activity activityTemp = activities.get(i);
            activityTemp.finish();
            if (!isLoadAnim) {
                // Zero for both the enter and exit animation ids suppresses the transition for
                // this finish.
                activityTemp.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * 获取已打开的所有activity
     *
     * @return 已打开的activity集合
     */
    public static List<Activity> getActivities() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && (bytes[113] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 912);
            if (proxyOneArg.isSupported) return (List<Activity>) proxyOneArg.result;
        }
        // Returns UtilContext's list as it is, with no filtering.
        return UtilContext.getActivityList();
    }

    /**
     * 返回当前最上层的Activity
     *
     * @return 最上层的activity
     */
    public static Activity getTopActivity() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && (bytes[114] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 915);
            if (proxyOneArg.isSupported) return (Activity) proxyOneArg.result;
        }
        return UtilContext.getInstance().getTopActivity();
    }
}
