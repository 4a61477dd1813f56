/*
 * Logs a diagnostic snapshot of the current player: the player and its underlying media player,
 * the current song's identifiers, bitrate, URL and file path, and then one extra line for local or
 * data-source playback.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.config.FileConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.playlist.PlayListManager

object PlayerInspect {
    // 打印当前播放的信息
    fun inspectPlayer() {
        // When bit 0 of this switch word is set, the call goes to SwordProxy first, and the method
        // stops there if the proxy reports it supported the call.
        val suiSwitch = SwordSwitches.switches7?.get(90)?.toInt() ?: 0
        if (suiSwitch and 1 > 0) {
            val suiProxy = SwordProxy.proxyOneArg(null, this, 67921)
            if (suiProxy.isSupported) return
        }
        val player = PlayListManager.getInstance().audioPlayerManager.currentPlayer
        MLog.d("PlayerInspect", "use player $player" + "  baseMediaPlayer ${player?.mPlayer}")
        // The first log runs before this check, so an absent player is still logged as null.
        player ?: return
        MLog.d(
            "PlayerInspect", "SongInfo: " + player.mCurSongInfo.name + "-" + player.mCurSongInfo.songId + "-" + player.mCurSongInfo.songMid + "-" + player.mCurSongInfo.downloadBitRate + "\n" + player.mCurSongInfo.url + "\n" + player.mCurSongInfo.filePath
                    + "\nbitrate: " + player.songRate
        )
        // Other player types get no third line.
        when (player) {
            is LocalPlayer -> {
                MLog.i("PlayerInspect", "LocalPlayer mPlayUri:${player.mPlayUri} isEkey：${FileConfig.isMggFormat(player.mPlayUri) || EncryptFileUtil.isEncrypted(player.mPlayUri)}")
            }
            is DataSourcePlayer -> {
                MLog.i("PlayerInspect", "DataSourcePlayer isP2P: ${player.playArgs?.extras?.get("p2pPlay")}, isEkey: ${player.playArgs?.extras?.get("ekeyEncrypt")}, url: ${player.mPlayUri}")
            }
        }
    }

}
