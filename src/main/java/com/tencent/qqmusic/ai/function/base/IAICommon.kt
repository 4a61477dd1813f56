package com.tencent.qqmusic.ai.function.base

import com.tencent.qqmusic.qplayer.core.voiceplay.OnRegularPlayerStateListener

interface IAICommon {

    /**
     * Plays an AI song from its link: a link already downloaded plays from the local copy, any
     * other is downloaded first; [callback] gets the play events.
     */
    fun playAIMusicByLink(link: String, callback: OnPlayListener)

    /**
     * Extends the regular player state callbacks with AI playback events.
     */
    interface OnPlayListener : OnRegularPlayerStateListener {
        /**
         * 开始播放
         */
        fun onPlayStart()

        /**
         * Kept for existing implementers; new code should report through onPlayMessage.
         */
        @Deprecated("use onPlayMessage instead")
        fun onPlayResult(result: Int)

        fun onPlayMessage(msg: String)
    }

}
