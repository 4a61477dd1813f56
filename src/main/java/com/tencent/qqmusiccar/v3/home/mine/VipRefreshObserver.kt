/*
 * Each incoming VIP info and count pair triggers the fragment's user info refresh.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.openapisdk.model.VipInfo

class VipRefreshObserver(private val fragment: MineFragmentV3) {

    suspend operator fun invoke(pair: Pair<VipInfo?, Int>) {
        fragment.refreshUserInfo()
    }
}
