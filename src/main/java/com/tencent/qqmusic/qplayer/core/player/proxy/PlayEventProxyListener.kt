package com.tencent.qqmusic.qplayer.core.player.proxy

/**
 * Player events a main-process caller can follow through
 * [QQMusicServiceProxyHelper.registerCallback].
 */
interface PlayEventProxyListener {
    fun notifyStateChanged(state: Int)

    fun notifyPlaylistChanged()

    fun notifyPlaySongChanged()

    fun notifyPlayModeChanged(newMode: Int)
}
