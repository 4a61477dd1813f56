/*
 * Holds the round-trip-time measurements for one status window of a NetworkCycle. rttData covers
 * everything, and rttDataMap keeps further RTTCalcData records under string keys. Both are built
 * with the same NetworkStatusContext. getTime exposes the inherited startTime for TimeCache, and
 * refresh has no effect of its own.
 */
package com.tencent.qqmusic.module.common.network.status;

import com.tencent.qqmusic.module.common.network.base.IntervalData;
import com.tencent.qqmusic.module.common.network.base.RTTCalcData;
import com.tencent.qqmusic.module.common.network.base.TimeCache;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络状态
 *
 * RTT-Data：指记录传输响应时间的集合
 */
public class NetworkStatus extends IntervalData implements TimeCache.ITimeData {

    /**
     * RTT-Data
     * 整体
     */
    public final RTTCalcData rttData;

    /**
     * Starts empty, and no method in this class writes to it, so entries come only from callers.
     */
    public final Map<String, RTTCalcData> rttDataMap = new HashMap<>();

    public final NetworkStatusContext context;

    public NetworkStatus(NetworkStatusContext context) {
        this.context = context;
        this.rttData = new RTTCalcData(context);
    }

    @Override
    public long getTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1047] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 75578);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startTime;
    }

    @Override
    public void refresh() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1047] >> 2 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 75579);
        }
        // do nothing
    }

}
