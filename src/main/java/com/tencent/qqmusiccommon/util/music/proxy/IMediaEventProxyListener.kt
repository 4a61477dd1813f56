/*
 * Callbacks a media event proxy receives for playback, seek, song, list and mode changes.
 */
package com.tencent.qqmusiccommon.util.music.proxy

interface IMediaEventProxyListener {
    fun onPlayStateChange(state: Int)
    fun onSeekChange(p: Int)
    fun onPlaySongChange()
    fun onPlayListChange()
    fun onPlayModeChange()
    fun onPlayStart()
}
