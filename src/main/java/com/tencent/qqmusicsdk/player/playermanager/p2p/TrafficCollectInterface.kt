package com.tencent.qqmusicsdk.player.playermanager.p2p

import android.os.Bundle

/**
 * traffic collect
 */
interface TrafficCollectInterface {
    /**
     * traffic collect
     */
    fun collect(traffic: Long, extra: Bundle?);

}
