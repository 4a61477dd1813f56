/*
 * Bundles optional VIP info with its request code into a pair.
 */
package com.tencent.qqmusiccar.v3.home

import com.tencent.qqmusic.openapisdk.model.VipInfo

internal fun invokeWithVipInfo(
    vipInfo: VipInfo?,
    reqCode: Int,
): Pair<VipInfo?, Int> = vipInfo to reqCode
