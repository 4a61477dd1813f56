/*
 * Maps a sound effect item to a permission code, with 0 meaning no restriction found, using the
 * item's vipFlag and the current user's login and membership state; a SwordProxy hook may supply
 * the code instead.
 */
package com.tencent.qqmusiccar.v2.fragment.soundeffect

import com.tencent.qqmusic.openapisdk.business_common.player.IPermissionCheckApi
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.business.user.UserHelper

class QQMusicPermissionCheckApiImpl : IPermissionCheckApi {

    override fun checkSoundEffectPermission(item: SoundEffectItem): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1287].toInt() shr 4) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(item, this, 10301)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        var code = 0
        // Login is checked first, so a logged-out user gets 210 for any positive flag, and a
        // logged-in user whose flag is other than 1 or 2 gets 0.
        if (item.vipFlag > 0) {
            if (!UserHelper.isLoggedIn()) {
                code = 210
            } else if (item.vipFlag == 1 && !UserHelper.isVipUser()) {
                code = 200
            } else if (item.vipFlag == 2 && !UserHelper.isSuperVipUser()) {
                code = 208
            }
        }
        return code
    }
}
