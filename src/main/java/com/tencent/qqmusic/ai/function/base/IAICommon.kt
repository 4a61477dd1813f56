package com.tencent.qqmusic.ai.function.base

import com.tencent.qqmusic.qplayer.core.voiceplay.OnRegularPlayerStateListener

interface IAICommon {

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
