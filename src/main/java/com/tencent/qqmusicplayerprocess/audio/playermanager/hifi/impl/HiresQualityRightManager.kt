/*
 * Tracks the right to Hi-Res quality (13) from the user's VIP status. Both refresh and cancel
 * re-apply the preferred quality only when there is no VIP info or the user is not a VIP.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.impl

import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper

class HiresQualityRightManager : HifiQualityRightManagerBase() {

    private fun refreshIfNeeded() {
        if (needsRightRefresh()) {
            applyPreferQuality()
        }
    }

    private fun getVipInfo(): VipInfo? {
        return UserHelper.getVipInfo()
    }

    override fun getSupportedQualities(): Array<Int> {
        // Hi-Res sound quality
        return arrayOf(13)
    }

    /**
     * No message is queued here, unlike the Dolby manager, so cancelling does the same as
     * refreshRight.
     */
    override fun cancelRefresh() {
        refreshIfNeeded()
    }

    override fun refreshRight() {
        refreshIfNeeded()
    }

    // True when there is no VIP info or the user is not a VIP.
    internal fun needsRightRefresh(): Boolean {
        val vipInfo = getVipInfo() ?: return true
        if (vipInfo.isVip) {
            return false
        }
        return true
    }
}
