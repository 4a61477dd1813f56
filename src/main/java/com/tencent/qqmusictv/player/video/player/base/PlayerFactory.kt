package com.tencent.qqmusictv.player.video.player.base

import android.content.Context
import com.tencent.qqmusictv.player.core.VideoPlayer
import com.tencent.qqmusictv.player.video.player.QQVideoPlayer
import com.tencent.qqmusictv.player.video.player.QVLog
import com.tencent.qqmusictv.player.video.player.p2p.ThumbPlayerWrapper

object PlayerFactory {

    /**
     * The default player type builds a ThumbPlayerWrapper; any other type builds QQVideoPlayer
     * from the qq player options.
     */
    fun createPlayer(context: Context, playerOption: PlayerOption) : VideoPlayer {
        QVLog.info("PlayerFactory", "[createPlayer]playerOption:$playerOption")
        return if (playerOption.isDefaultPlayerType()) {
            ThumbPlayerWrapper(context, playerOption = playerOption.getThumbPlayerOption())
        } else {
            val qqPlayerOption = playerOption.getQqPlayerOption()
            QQVideoPlayer.Builder(context)
                .setAudioDisabled(qqPlayerOption.isNeedSetAudioDisable())
                .setBufferSeconds(qqPlayerOption.getPreloadPercentDf())
                .setRequestAudioFocus(qqPlayerOption.isRequestAudioFocus())
                .setDecodeMode(qqPlayerOption.getDecodeOption())
                .setUseIjkPlayer(qqPlayerOption.isUseIjkPlayer())
                .setLooping(qqPlayerOption.isLoop())
                .setPlayWithoutFocus(qqPlayerOption.isNeedPlayWhenRequestFocusFailed())
                .build()
        }
    }
}
