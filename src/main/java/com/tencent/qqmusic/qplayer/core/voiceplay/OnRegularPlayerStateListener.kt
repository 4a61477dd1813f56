/*
 * Callback contract through which LinkSongPlayManager reports playback progress and state.
 */
package com.tencent.qqmusic.qplayer.core.voiceplay

interface OnRegularPlayerStateListener {
    fun onProgressChange(curPlayTime: Int, duration: Int)
    fun onPlayStateChange(state: Int)
}
