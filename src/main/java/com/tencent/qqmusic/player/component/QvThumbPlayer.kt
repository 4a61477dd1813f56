/*
 * Wraps a ThumbPlayer as a QvPlayer. Construction initialises ThumbPlayer support, assigns session
 * id 6, creates the player and registers this object as its info listener. It then applies TP2P
 * settings from QQMusicVideoPlayerManager. Afterwards the info callback reads SEI messages and
 * sets videoCodec to 265 when a matching codec type appears.
 */
package com.tencent.qqmusic.player.component

import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.player.config.ThumbPlayerInit
import com.tencent.thumbplayer.api.ITPPlayer
import com.tencent.thumbplayer.api.ITPPlayerListener
import com.tencent.thumbplayer.api.TPOptionalParam
import com.tencent.thumbplayer.api.TPPlayerMsg

class QvThumbPlayer @JvmOverloads constructor() : QvPlayer(),
    ITPPlayerListener.IOnInfoListener {
    private val TAG = "QvThumbPlayer-${nextInstanceId()}"

    init {
        ThumbPlayerInit.init()
        sessionId = 6
        mediaPlayer = ThumbPlayer()
        MLog.i(TAG, "create a new qv_thumb player this = $this")
            (mediaPlayer as ThumbPlayer).addOnInfoListener(this)
            val videoManager = QQMusicVideoPlayerManager

        // The first-block timeout option is set only under the same condition that setPlayerOption
        // receives below.
        if(videoManager.canUseP2P() && videoManager.isTp2pSupported()){
            //set playerOption
            (mediaPlayer as ThumbPlayer).setOptionalParam(
                TPOptionalParam().buildLong(
                    102,
                    videoManager.p2pConfig?.getFirstBlockTimeoutMs() ?: 6000L // 6000 ms when no TP2P config is set
                )
            )
        }
        // P2P is switched on only when TP2P is both enabled and supported.
        setPlayerOption(videoManager.canUseP2P() && videoManager.isTp2pSupported())
    }

    override fun onInfo(player: ITPPlayer?, what: Int, arg1: Long, arg2: Long, extraObject: Any?) {
        if (what == 503 && extraObject is TPPlayerMsg.TPVideoSeiInfo) {
            // Checking videoCodec first stops the assignment and log from repeating on every SEI
            // message.
            if (extraObject.videoCodecType == 172 && videoCodec != 265) {
                videoCodec = 265
                MLog.i(
                    TAG,
                    "[onInfo] 资源使用的是H265"
                )
            }
        }
    }

    /**
     * Relies on mediaPlayer being the ThumbPlayer assigned in init. Being public, it can be called
     * again later to switch TP2P.
     */
    fun setPlayerOption(
        enableP2P: Boolean
    ){
        (mediaPlayer as ThumbPlayer).setUseTp2p(enableP2P)
    }
}
