/*
 * Tracks the player's internal state as one of eight integer constants and sends each change to
 * the shared listener list in its coarser public form. Writes go through `changeStateAndNotify`
 * and reads through `getState`, both under one private lock, so a change and its notifications
 * finish before another thread reads or changes the state. Static helpers in the companion name,
 * classify and map states.
 */
package com.tencent.qqmusictv.player.core

import android.annotation.SuppressLint
import androidx.annotation.IntDef
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 播放状态与事件管理（IDLE、PREPARING、PREPARED、STARTED、BUFFERING、PAUSED、COMPLETE、STOPPED）
 */
internal class PlayerState(private val eventListeners: CopyOnWriteArrayList<Player.EventListener>) {
    companion object {
        const val STATE_IDLE = 1
        const val STATE_PREPARING = 2
        const val STATE_PREPARED = 3
        const val STATE_STARTED = 4
        const val STATE_BUFFERING = 5
        const val STATE_PAUSED = 6
        const val STATE_COMPLETE = 7
        const val STATE_STOPPED = 8

        @Retention(AnnotationRetention.SOURCE)
        @SuppressLint("UniqueConstants")
        @IntDef(
            STATE_IDLE,
            STATE_PREPARING,
            STATE_PREPARED,
            STATE_STARTED,
            STATE_BUFFERING,
            STATE_PAUSED,
            STATE_COMPLETE,
            STATE_STOPPED
        )
        annotation class State

        fun getStateName(@State state: Int): String {
            return when (state) {
                STATE_IDLE -> "STATE_IDLE"
                STATE_PREPARING -> "STATE_PREPARING"
                STATE_PREPARED -> "STATE_PREPARED"
                STATE_STARTED -> "STATE_STARTED"
                STATE_BUFFERING -> "STATE_BUFFERING"
                STATE_PAUSED -> "STATE_PAUSED"
                STATE_COMPLETE -> "STATE_COMPLETE"
                STATE_STOPPED -> "STATE_STOPPED"
                else -> "STATE_UNKNOWN"
            }
        }

        /**
         * Covers the same internal states that `toPublicState` reports as `Player.STATE_LOADING`.
         */
        fun isLoading(@State state: Int): Boolean {
            return state == STATE_PREPARING || state == STATE_PREPARED || state == STATE_BUFFERING
        }

        /**
         * True for the states of a running media session: preparing, prepared, started, buffering
         * and paused. IDLE, COMPLETE and STOPPED are not active.
         */
        fun isActiveState(@State state: Int): Boolean {
            return state == STATE_PREPARING || state == STATE_PREPARED || state == STATE_STARTED ||
                state == STATE_BUFFERING || state == STATE_PAUSED
        }

        /**
         * Maps eight internal states onto four public ones. PAUSED falls to the else branch, so
         * pausing reports `Player.STATE_IDLE`, as IDLE and any unknown value do.
         */
        @Player.PlaybackState
        fun toPublicState(@State state: Int): Int {
            return when (state) {
                STATE_PREPARING, STATE_PREPARED, STATE_BUFFERING -> Player.STATE_LOADING
                STATE_STARTED -> Player.STATE_PLAYING
                STATE_COMPLETE, STATE_STOPPED -> Player.STATE_ENDED
                else -> Player.STATE_IDLE
            }
        }
    }

    @State
    @Volatile
    private var state = STATE_IDLE

    /**
     * Holds the state replaced by the last real change; only `changeStateAndNotify` writes it.
     */
    @State
    @Volatile
    private var previousState = STATE_IDLE

    private val lock = Any()

    /**
     * 通知播放状态变化
     */
    fun changeStateAndNotify(@State newState: Int) {
        MLog.d("PlayerState", "[changeStateAndNotify] oldState:${getStateName(state)} newState:${getStateName(newState)}")
        synchronized(lock) {
            val oldState = state
            // Setting the same state again returns early, so listeners hear only real transitions.
            if (newState == oldState) {
                return
            }
            state = newState
            previousState = oldState
            // Listeners run synchronously while the lock is held, so `getState` called from
            // another thread waits until every listener returns. Iterating a
            // `CopyOnWriteArrayList` walks a snapshot, so listeners added meanwhile do not disturb
            // the loop.
            eventListeners.forEach { it.onPlaybackStateChanged(toPublicState(state)) }
            MLog.d("PlayerState", "[changeStateAndNotify] playState:${getStateName(state)}")
        }
    }

    /**
     * The current state in its public form (Player.STATE_*), as toPublicState maps it.
     */
    @Player.PlaybackState
    fun getPlaybackState(): Int = toPublicState(getState())

    /**
     * 获取当前播放状态
     */
    fun getState() = synchronized(lock) {
        return@synchronized state
    }
}
