/*
 * Waits briefly, then compares the login, VIP and super-VIP flags recorded on the first song's
 * mark with the current login state. If any of them differs, it waits longer and pushes a login
 * event.
 */
package com.tencent.qqmusic.openapisdk.business_common.songurl

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.event.LoginEvent
import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.delay

suspend fun playSongsCheck(songList: List<SongInfo>) {
    delay(200)
    val firstSong = songList.getOrNull(0)
    val songMark = firstSong?.getSongMark()
    MLog.d("SongUrlManager", "[playSongs] first songMark:$songMark")
    // An empty list, a first song without a mark, or a mark with no recorded login flag leaves
    // nothing to compare, so the check ends here.
    if (songMark == null || songMark.getLogin() == null) {
        return
    }
    val hasLogin = Global.getLoginApi().hasLogin()
    // Missing VIP info counts as not VIP, because only an explicit true passes the test.
    val hasVip = Global.getLoginApi().getVipInfo()?.isVip() == true
    val hasSuperVip = Global.getLoginApi().getVipInfo()?.isSuperVip() == true
    val loginChanged = hasLogin != songMark.getLogin()
    val vipChanged = hasVip != songMark.getVip()
    val svipChanged = hasSuperVip != songMark.getSuperVip()

    // One mismatch is enough: a song marked logged in but not VIP still trips vipChanged alone if
    // the user has since gained VIP.
    if (loginChanged || vipChanged || svipChanged) {
        MLog.w("SongUrlManager", "[playSongs] user state changed, hasLogin = $hasLogin" +
                ", isVip = $hasVip" +
                ", isSuperVip = $hasSuperVip" +
                ", songMark=$songMark"
        )
        delay(2000)
        GlobalEventHandler.pushEvent(LoginEvent(1012, null, false))
    }
}
