/*
 * Bridges QvPlayer callbacks to any number of IPlayEventListener instances. Errors, state changes
 * and video size changes are posted as coroutines on MediaScope. Each coroutine takes one Mutex,
 * so only one dispatch loop runs at a time, and iterates a snapshot of the listener set taken
 * under its monitor. Listeners are held weakly, so one that nothing else references can disappear
 * without removeListener being called.
 */
package com.tencent.qqmusic.impl

import android.os.Bundle
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.player.component.QvPlayer
import com.tencent.qqmusic.utils.MediaScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.WeakHashMap

internal class PlayEventListenerImpl : QvPlayer.OnPreparedListener,
    QvPlayer.OnErrorListener, QvPlayer.OnCompletionListener,
    QvPlayer.OnSeekCompleteListener,
    QvPlayer.OnVideoSizeChangedListener,
    QvPlayer.OnPlayerStateListener {
    /**
     * Used as a weak set; the value 1 carries no meaning, and a listener added twice is stored
     * once.
     */
    private val listeners = WeakHashMap<IPlayEventListener, Int>()
    private val mutex: Mutex = Mutex()


    fun addListener(listener: IPlayEventListener) {
        synchronized(listeners) {
            if (!listeners.containsKey(listener)) {
                listeners[listener] = 1
            }
        }
    }

    fun removeListener(listener: IPlayEventListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    private fun sendEvent(state: PlayerState, bundle: Bundle?) {
        MediaScope.launch {
            mutex.withLock {
                // Copying the keys under the monitor lets addListener and removeListener run
                // during dispatch without the loop seeing the map change.
                for (iPlayEventListener in synchronized(listeners) { listeners.keys.toList() }) {
                    // Every listener receives the same bundle instance, so a listener that changes
                    // it affects the listeners after it.
                    iPlayEventListener.onPlayerStateChanged(state, bundle)
                }
            }
        }

    }

    private fun sendVideoSizeChange(width: Int?, height: Int?) {
        MediaScope.launch {
            mutex.withLock {
                for (iPlayEventListener in synchronized(listeners) { listeners.keys.toList() }) {
                    iPlayEventListener.onVideoSizeChanged(width, height)
                }
            }
        }
    }

    override fun onPrepared(p: QvPlayer) {

    }

    override fun onError(p: QvPlayer, what: Int, extra: Int): Boolean {
        // Only extra is forwarded, under the key "extra"; the what code is dropped.
        sendEvent(PlayerState.ERROR, Bundle().apply { putInt("extra", extra) })
        return false
    }

    override fun onCompletion(p: QvPlayer) {

    }

    override fun onPlayerStateChanged(player: QvPlayer?, playerState: PlayerState, extras: Bundle?) {
        sendEvent(playerState, extras)
    }

    override fun onSeekComplete(p: QvPlayer) {

    }

    override fun onVideoSizeChanged(player: QvPlayer, width: Int, height: Int, x: Int, y: Int) {
        // The x and y arguments are not forwarded.
        sendVideoSizeChange(width, height)

    }
}
