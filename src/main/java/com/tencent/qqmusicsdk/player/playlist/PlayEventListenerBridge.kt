/*
 * Fans player events out to registered PlayEventListener instances on a single background thread.
 * Every public function, registration included, only queues a coroutine through launchNotify and
 * returns at once, so callers never wait on listeners. The queued blocks run one at a time in the
 * order they were submitted, so an add queued before a notify is seen by that notify, while a
 * remove queued after a notify does not stop it. Each notify function logs the event, then calls
 * the matching listener method on each registered listener, catching failures per listener so that
 * one failing listener does not keep the rest from hearing the event.
 */
package com.tencent.qqmusicsdk.player.playlist

import android.os.Bundle

import com.tencent.qqmusicplayerprocess.service.PlayEventListener
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLog
import com.tencent.qqmusicsdk.sdklog.SDKLogEx

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

import kotlin.Pair
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The object is its own CoroutineScope only so that scope below can be built from coroutineContext
 * plus a dispatcher.
 */
object PlayEventListenerBridge : CoroutineScope {

    /**
     * Logs any exception that escapes a launched block, so it is not left uncaught on the event
     * thread.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _,ex ->
        SDKLog.errorWithThrowable("PlayEventListenerBridge", "launch play event failed", ex)
    }

    /**
     * The getter builds a fresh SupervisorJob on each read, but scope reads it once at init, so
     * all launched blocks share that one job. Being a supervisor, one failed block does not cancel
     * the blocks queued after it.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    /**
     * Thread factory for the single executor; the fixed name makes the event thread easy to spot
     * in thread dumps and logs.
     */
    private fun newThread(runnable: Runnable) = Thread(runnable, "player-event")

    // Listener changes and notifications all run in order on one dedicated thread.
    private val scope: CoroutineScope =
        this + Executors.newSingleThreadExecutor(::newThread).asCoroutineDispatcher()

    /**
     * Fire-and-forget: the returned Job is dropped by every caller, so a caller cannot tell when
     * or whether listeners ran.
     */
    private fun launchNotify(block: suspend CoroutineScope.() -> Unit) = scope.launch { block() }

    /**
     * Copy-on-write, so each forEach walks a snapshot taken when it starts, and a listener that
     * adds or removes listeners during a callback does not disturb the loop in progress.
     */
    private val listeners = CopyOnWriteArrayList<PlayEventListener>()

    fun addPlayEventListener(playEventListener: PlayEventListener) {
        launchNotify {
            // The contains check and the add are not atomic on their own, but both run on the
            // single event thread, so two queued adds of the same listener still leave only one
            // entry; the second is just logged.
            if (listeners.contains(playEventListener)) {
                SDKLogEx.getInstance().verbose("PlayEventListenerBridge", "addPlayEventListener contain playEventListener = $playEventListener")
                return@launchNotify
            }
            SDKLogEx.getInstance().verbose("PlayEventListenerBridge", "addPlayEventListener playEventListener = $playEventListener")
            listeners.add(playEventListener)
        }
    }

    fun removePlayEventListener(playEventListener: PlayEventListener) {
        launchNotify {
            // result is false when the listener was never added or was already removed; nothing
            // else happens in that case besides the log line.
            val result = listeners.remove(playEventListener)
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "removePlayEventListener result = $result, playEventListener = $playEventListener")
        }
    }

    /**
     * For example, addPlayEventListener(a) followed by notifyStateChange(2) makes a receive
     * notifyStateChanged(2), because the add runs first on the same thread.
     */
    fun notifyStateChange(state: Int) {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "notifyStateChange state = $state")
            listeners.forEach {
                // Catching Throwable per listener keeps the loop going, so a listener later in the
                // list still gets the event; only the message is logged, not the stack trace.
                try {
                    it.notifyStateChanged(state)
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug(
                        "PlayEventListenerBridge",
                        "notifyStateChange listener = $it, error e = ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Same pattern as notifyStateChange, with no payload.
     */
    fun notifyPlayStart() {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "notifyPlayStart")
            listeners.forEach {
                try {
                    it.notifyPlayStart()
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug(
                        "PlayEventListenerBridge",
                        "notifyPlayStart listener = $it, error e = ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Same pattern as notifyPlayStart; listeners get no details about why play ended.
     */
    fun notifyPlayEnd() {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "notifyPlayEnd")
            listeners.forEach {
                try {
                    it.notifyPlayEnd()
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug(
                        "PlayEventListenerBridge",
                        "notifyPlayEnd listener = $it, error e = ${e.message}"
                    )
                }
            }
        }
    }


    /**
     * All three values are passed through unchanged and logged before delivery.
     */
    fun notifyBackEvent(what: Int, subWhat: Int, ex: String) {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "notifyBackEvent what = $what, subWhat = $subWhat, ex = $ex")
            listeners.forEach {
                try {
                    it.notifyBackEvent(what, subWhat, ex)
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug(
                        "PlayEventListenerBridge",
                        "notifyBackEvent listener = $it, error e = ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Unlike notifyBackEvent, the third value here is an Int and goes to notifyPlayError.
     */
    fun notifyPlayError(what: Int, subWhat: Int, ex: Int) {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "notifyPlayError what = $what, subWhat = $subWhat, ex = $ex")
            listeners.forEach {
                try {
                    it.notifyPlayError(what, subWhat, ex)
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug(
                        "PlayEventListenerBridge",
                        "notifyPlayError listener = $it, error e = ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Same no-payload pattern as notifyPlayStart.
     */
    fun notifyBufferCompleted() {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "notifyBufferCompleted")
            listeners.forEach {
                try {
                    it.notifyBufferCompleted()
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug(
                        "PlayEventListenerBridge",
                        "notifyBufferCompleted listener = $it, error e = ${e.message}"
                    )
                }
            }
        }
    }


    /**
     * The song information is only written to the log; listeners receive notifyPlaySongChanged
     * with no argument and must query the current song themselves.
     */
    fun notifyPlaySongChanged(infomation:SongInfomation?) {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge","notifyPlaySongChanged $infomation")
            listeners.forEach {
                try {
                    it.notifyPlaySongChanged()
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug("PlayEventListenerBridge", "notifyPlaySongChanged listener = $it, error e = ${e.message}")
                }
            }
        }
    }

    /**
     * playMode is passed through unchanged to every listener.
     */
    fun notifyPlayModeChanged(playMode: Int) {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "notifyPlayModeChanged playMode = $playMode")
            listeners.forEach {
                try {
                    it.notifyPlayModeChanged(playMode)
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug(
                        "PlayEventListenerBridge",
                        "notifyPlayModeChanged listener = $it, error e = ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * The same Pair and Bundle objects go to every listener in turn, so a listener that changes
     * the Bundle changes what later listeners see.
     */
    fun notifyPlaySoundEffectChange(result: Pair<Boolean, String>, param: Bundle) {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "notifyPlaySoundEffectChange result = $result, param = $param")
            listeners.forEach {
                try {
                    it.notifyPlaySoundEffectChange(result, param)
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug(
                        "PlayEventListenerBridge",
                        "notifyPlaySoundEffectChange listener = $it, error e = ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * The public name differs from the listener method: this delivers notifyPlaySeekComplete with
     * the position unchanged.
     */
    fun notifySeekComplete(seekPosition: Int) {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "notifySeekComplete seekPosition = $seekPosition")
            listeners.forEach {
                try {
                    it.notifyPlaySeekComplete(seekPosition)
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug(
                        "PlayEventListenerBridge",
                        "notifySeekComplete listener = $it, error e = ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Same no-payload pattern as notifyPlayStart; listeners have to read the new playlist
     * themselves.
     */
    fun notifyPlaylistChanged() {
        launchNotify {
            SDKLogEx.getInstance().warn("PlayEventListenerBridge", "notifyPlaylistChanged")
            listeners.forEach {
                try {
                    it.notifyPlaylistChanged()
                } catch (e: Throwable) {
                    SDKLogEx.getInstance().debug(
                        "PlayEventListenerBridge",
                        "notifyPlaylistChanged listener = $it, error e = ${e.message}"
                    )
                }
            }
        }
    }

}
