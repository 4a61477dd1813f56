/*
 * Chooses and builds the video player for a PlayerOption. When isDefaultPlayerType is true, it
 * wraps thumbPlayerOption in a ThumbPlayerWrapper. Otherwise it copies each qqPlayerOption setting
 * into a QQVideoPlayer.Builder and builds that.
 */
package com.tencent.qqmusictv.player.video.player.base

import android.content.Context
import com.tencent.qqmusictv.player.core.VideoPlayer
import com.tencent.qqmusictv.player.video.player.QQVideoPlayer
import com.tencent.qqmusictv.player.video.player.QVLog
import com.tencent.qqmusictv.player.video.player.p2p.ThumbPlayerWrapper

object PlayerFactory {

    fun createPlayer(context: Context, playerOption: PlayerOption) : VideoPlayer {
        QVLog.info("PlayerFactory", "[createPlayer]playerOption:$playerOption")
        return if (playerOption.isDefaultPlayerType) {
            ThumbPlayerWrapper(context, option = playerOption.thumbPlayerOption)
        } else {
            // Only qqPlayerOption is read on this branch and thumbPlayerOption is ignored; the
            // first branch reads only thumbPlayerOption.
            val qqPlayerOption = playerOption.qqPlayerOption
            QQVideoPlayer.Builder(context)
                .setAudioDisabled(qqPlayerOption.isNeedSetAudioDisable)
                .setBufferSeconds(qqPlayerOption.preloadPercentDf)
                .setRequestAudioFocus(qqPlayerOption.isRequestAudioFocus)
                .setDecodeMode(qqPlayerOption.decodeOption)
                .setUseIjkPlayer(qqPlayerOption.isUseIjkPlayer)
                .setLooping(qqPlayerOption.isLoop)
                .setPlayWithoutFocus(qqPlayerOption.needPlayWhenRequestFocusFailed)
                .build()
        }
    }
}
