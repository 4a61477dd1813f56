/*
 * Refreshes the fragment's user info on each VIP update. The VipInfo value, which may be null, is
 * ignored.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import com.tencent.qqmusic.openapisdk.model.VipInfo

internal class VipInfoHandler(private val fragment: MineFragment) {

    suspend fun onVipInfo(vipInfo: VipInfo?) {
        MineFragment.refreshUserInfoOf(fragment)
    }
}
