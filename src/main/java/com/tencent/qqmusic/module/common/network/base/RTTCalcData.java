package com.tencent.qqmusic.module.common.network.base;

import com.tencent.qqmusic.module.common.network.status.NetworkStatusContext;

/**
 * Round-trip-time records of one network status, bound to the status context they belong to.
 */
public class RTTCalcData {

    public final NetworkStatusContext context;

    public RTTCalcData(NetworkStatusContext context) {
        this.context = context;
    }
}
