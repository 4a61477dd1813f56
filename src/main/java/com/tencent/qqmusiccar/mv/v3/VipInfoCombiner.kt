/*
 * Pairs the VIP info with the int, producing the Pair<VipInfo?, Int> that ResumeMvUpdater accepts.
 */
package com.tencent.qqmusiccar.mv.v3

import com.tencent.qqmusic.openapisdk.model.VipInfo

internal class VipInfoCombiner {
  suspend operator fun invoke(vipInfo: VipInfo?, vidId: Int) = vipInfo to vidId
}
