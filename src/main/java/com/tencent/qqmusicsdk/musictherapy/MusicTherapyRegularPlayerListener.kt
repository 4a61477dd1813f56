package com.tencent.qqmusicsdk.musictherapy

import android.os.Bundle

/**
 * Every callback carries the playerId of the player it reports on.
 */
interface MusicTherapyRegularPlayerListener {
    fun onPositionChanged(playerId: Int, position: Int)
    fun onStarted(playerId: Int)
    fun onPaused(playerId: Int)
    fun onStopped(playerId: Int)
    fun onCompleted(playerId: Int)
    fun onError(playerId: Int)
    fun onEvent(playerId: Int, extras: Bundle)
}
