/*
 * Decides whether the current user may use a sound effect, returning 0 when allowed and a nonzero
 * code otherwise, based on the item's vipFlag and the user's VIP info.
 */
package com.tencent.qqmusic.qplayer.core.supersound

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.IPermissionCheckApi
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem

class DefaultPermissionCheckApiImpl : IPermissionCheckApi {

    override fun checkSoundEffectPermission(type: SoundEffectItem): Int {
        if (type.vipFlag > 0) {
            val vipInfo = Global.getUserManager().getVipInfo()
            if (vipInfo == null) {
                // no VIP info
                return 210
            }
            // An entry with status 1 for this effect grants a trial: the code only logs and falls
            // through to return 0.
            if (vipInfo.getProfitInfoBySoundEffect(type)?.status == 1) {
                MLog.i("DefaultPermissionCheckApiImpl", "checkSoundEffectPermission is trying ${type.name}")
            } else if (type.vipFlag == 2 && !vipInfo.isSuperVip()) {
                // requires super VIP
                return 208
            } else if (type.vipFlag == 1 && !vipInfo.isVip()) {
                // requires VIP
                return 200
            } else {
                return 0
            }
        }
        // Effects with vipFlag 0 or below need no check.
        return 0
    }
}
