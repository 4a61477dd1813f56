/*
 * Combines a nullable VipInfo and an Int count into a Pair, unchanged.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.openapisdk.model.VipInfo

class VipCountPairer {
    fun pairVipWithCount(vipInfo: VipInfo?, count: Int): Pair<VipInfo?, Int> {
        return vipInfo to count
    }
}
