/*
 * Bundles the possibly null VIP info with a status code into a single pair.
 */
package com.tencent.qqmusiccar.v3.home.recommend

import com.tencent.qqmusic.openapisdk.model.VipInfo

internal class RecommendV3ViewModelListenUserStatusLambda {
    suspend fun pairWithStatus(vipInfo: VipInfo?, status: Int): Pair<VipInfo?, Int> {
        return Pair(vipInfo, status)
    }
}
