package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.openapisdk.model.VipInfo

/**
 * Takes each (VIP info, VIP status flags) pair of the user and redraws the user area of the mine
 * page with it.
 */
internal class ResumeStateCollector(
    private val fragment: MineFragmentV3
) : suspend (Pair<VipInfo?, Int>) -> Unit {
    override suspend fun invoke(value: Pair<VipInfo?, Int>) {
        fragment.refreshUserInfo()
    }
}
