package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.PlayEventListener

/**
 * The listener handed to the player service for one [PlayEventProxyListener]; forwards the events
 * the proxy listener follows and leaves the others to their defaults.
 */
internal class PlayEventListenerImpl(
    private val listener: PlayEventProxyListener
) : PlayEventListener {

    override fun notifyStateChanged(state: Int) {
        listener.notifyStateChanged(state)
    }

    override fun notifyPlaylistChanged() {
        listener.notifyPlaylistChanged()
    }

    override fun notifyPlaySongChanged() {
        listener.notifyPlaySongChanged()
    }

    override fun notifyPlayModeChanged(newMode: Int) {
        listener.notifyPlayModeChanged(newMode)
    }
}
