/*
 * Tracks one half-day statistics period. The constructor opens the period with a first
 * NetworkStatus, and getStatus keeps handing out that status until it is five minutes old, then
 * replaces it. Every new status is reported to the shared NetworkStatusContext before it is stored
 * in statusCache. markCreated stamps startTime and markRefreshed stamps endTime, both inherited
 * from IntervalData. Each method first checks a bit of SwordSwitches.switches7, and if SwordProxy
 * reports the call supported, its result is used instead of the body.
 */
package com.tencent.qqmusic.module.common.network.status;

import com.tencent.qqmusic.module.common.network.base.IntervalData;
import com.tencent.qqmusic.module.common.network.base.TimeCache;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 网络周期，半日，并非网络存在的周期，网络总是存在的，根据时间分形后，每半日一个统计周期
 */
public final class NetworkCycle extends IntervalData implements TimeCache.ITimeData {

    private final TimeCache<NetworkStatus> statusCache = new TimeCache<>();
    private final NetworkStatusContext context;

    public final int sequence;

    /**
     * 默认创建一个NetworkStatus
     */
    public NetworkCycle(NetworkStatusContext context, int sequence) {
        // The status cache gets a 12 * 60 * 60 * 1000 = 43,200,000 ms (12 hour) age limit, the
        // length of one cycle.
        this.context = context;
        this.sequence = sequence;
        // TimeCache
        statusCache.setMaxAge(12 * 60 * 60 * 1000);

        // Create NetworkStatus
        NetworkStatus status = new NetworkStatus(context);
        // The old status is null because this is the cycle's first status, and listeners hear of
        // it before it enters the cache.
        context.onStatusChanged(null, status);

        // Set TimeCache
        statusCache.add(status);
        // startTime is stamped last, once the first status exists.
        markCreated();
    }

    @Override
    public long getTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1045] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 75565);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startTime;
    }

    @Override
    public void refresh() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1045] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 75566).isSupported) {
            return;
        }
        // Refreshing only closes the cycle by stamping endTime and creates no new status.
        markRefreshed();
    }

    public void markRefreshed() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1045] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 75562).isSupported) {
            return;
        }
        endTime = System.currentTimeMillis();
    }

    public void markCreated() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1045] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 75561).isSupported) {
            return;
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * @return 当前周期的网络状态
     */
    public NetworkStatus getStatus() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1045] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 75564);
            if (result.isSupported) {
                return (NetworkStatus) result.result;
            }
        }
        NetworkStatus status = statusCache.getLatest();
        // 5 * 60 * 1000 = 300,000 ms from the status's startTime, so a status started at 10:00:00
        // is reused at 10:04:59 and replaced at 10:05:00.
        if (System.currentTimeMillis() - status.startTime < 5 * 60 * 1000) {
            // 5分钟内，使用同一份
            return status;
        }

        // Create NetworkStatus
        NetworkStatus status2 = new NetworkStatus(context);
        // The stale status is passed as old so that listeners get both at once.
        context.onStatusChanged(status, status2);

        // Set TimeCache
        statusCache.add(status2);
        // The result is read back from the cache rather than taken from status2 directly.
        return statusCache.getLatest();
    }

}
