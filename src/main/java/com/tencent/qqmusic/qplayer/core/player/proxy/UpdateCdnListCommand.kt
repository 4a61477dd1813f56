/*
 * Function object that passes the stored cdnList to the player service's updateCdnList; set
 * cdnList before invoking.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class UpdateCdnListCommand : (IQQPlayerServiceNew) -> Unit {
    lateinit var cdnList: List<String>

    override fun invoke(player: IQQPlayerServiceNew) {
        player.updateCdnList(cdnList)
    }
}
