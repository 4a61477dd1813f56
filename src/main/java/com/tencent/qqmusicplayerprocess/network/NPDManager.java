/*
 * Watches permission-denied exceptions and, when enough of them arrive in a short window, notifies
 * a monitor once. A single instance from get() keeps the count, the window start time and a
 * handled flag across calls. Counting is disabled until reset() clears the flag, and stops again
 * after one notification until the next reset. Like FormData, each method may be short-circuited
 * by a SwordProxy result when its switch bit is set.
 */
package com.tencent.qqmusicplayerprocess.network;

import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.network.util.ModelUtil;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.CycloneLog;
import com.lordaren.cyclone.builder.monitor.MiuiMonitor;

/**
 * @Description 小米机型权限拒绝异常监控
 */
public class NPDManager {
    private static final String TAG = "NPDManager";
    private static final int CHECK_TIME = 60000; //统计时间
    private static final int MIN_COUNT = 10; //最小异常次数
    private long mStartTime;
    private int mPDCount;
    /**
     * Starts as true, so catchPermissionDeniedException does nothing until reset() has been called
     * at least once.
     */
    private boolean mPDHandled = true;//默认不处理

    public static NPDManager get() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[191] & 1) > 0) {
            SwordProxyResult proxyResult =  SwordProxy.proxyOneArg(null, null, 57529);
            if (proxyResult.isSupported) {
                return (NPDManager) proxyResult.result;
            }
        }
        // The holder class defers creating the instance until the first get() call.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final NPDManager instance = new NPDManager();
    }

    /**
     * 首次检测到异常时记录时间，累计出现最小次数，如果短时间内出现最小次数则通知监控处理
     */
    public void catchPermissionDeniedException() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[191] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 57532);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Only counts on devices where ModelUtil's model check passes and no notification has been
        // sent since the last reset.
        if (!ModelUtil.INSTANCE.isXiaomi() || mPDHandled) {
            return;
        }

        mPDCount++;
        // The window opens at the first exception counted since the last clear.
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
        }
        CycloneLog.logger.info(TAG, "[catchPermissionDeniedException]count=%d,time=%d", mPDCount, mStartTime);
        if (mPDCount >= MIN_COUNT) {
            // E.g. the 10th exception arriving 45000 ms after the first triggers the monitor; at
            // 90000 ms it does not.
            if (System.currentTimeMillis() - mStartTime <= CHECK_TIME) {
                // Set before dispatching so later exceptions are ignored until reset() is called
                // again.
                mPDHandled = true;
                Cyclone.monitor.miuiMonitor.dispatch(new Action1<MiuiMonitor>() {
                    @Override
                    public void call(MiuiMonitor monitor) {
                        byte[] switches6 = SwordSwitches.switches6;
                        if (switches6 != null && (switches6[190] >> 6 & 1) > 0) {
                            SwordProxyResult sproxyResult = SwordProxy.proxyOneArg(monitor, this, 57527);
                            if (sproxyResult.isSupported) {
                                return;
                            }
                        }

                        monitor.onMiuiEvent();
                    }
                });
            }
            // Counters are cleared after every 10th exception whether or not it was dispatched, so
            // a slow run of exceptions starts a fresh window.
            mStartTime = 0;
            mPDCount = 0;
        }
    }

    public void reset() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[191] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 57531);
            if (proxyResult.isSupported) {
                return;
            }
        }
        CycloneLog.logger.debug(TAG, "[reset]");
        // Re-arms detection and starts a new counting window.
        mPDHandled = false;
        mStartTime = 0;
        mPDCount = 0;
    }
}
