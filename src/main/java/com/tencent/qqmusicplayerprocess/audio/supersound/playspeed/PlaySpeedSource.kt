/*
 * Resolves the play speed for the current song by asking the player process's speed interface to
 * compute it, then logs the song's id, name and version together with the result. It returns 1.0,
 * logging an error, when no song is current or no speed interface is available. The proxy check at
 * the top can replace the whole result.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.playspeed

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.util.PlayerProcessHelper
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.sdklog.SDKLog

fun getPlaySpeed(): Float {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[1270].toInt() shr 4 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, null, 54965)
        if (result.isSupported) {
            return result.result as Float
        }
    }
    var speed = 1F

    val playSong = PlayListManager.getInstance().curSong

    if (playSong != null) {
        val playSpeedInterface = PlayerProcessHelper.getInstance().speedInterface
        speed = playSpeedInterface?.computeSpeed(playSong) ?: 1F
        if (playSpeedInterface == null) {
            SDKLog.error("PlaySpeedEffectBuilder", "getSpeed error playSpeedInterface is null")
        }
        SDKLog.info("PlaySpeedEffectBuilder", "getSpeed playSong id = ${playSong.songId}, name = ${playSong.name}, version = ${playSong.version}, speed = $speed")
    } else {
        SDKLog.error("PlaySpeedEffectBuilder", "getSpeed error playSong is null")
    }
    return speed
}
