package com.tencent.qqmusicsdk.musictherapy

import android.os.Bundle

/**
 * Every callback carries the playerId of the player it reports on.
 *
 * Listeners name two of the callbacks differently (onPrepared / onBuffering, onInfo /
 * onConfigChange); the defaults pass the first name on to the second, so either override sees
 * the event.
 */
interface MusicTherapyRegularPlayerListener {
    fun onStart(playerId: Int)
    fun onResume(playerId: Int)
    fun onPause(playerId: Int)
    fun onComplete(playerId: Int)
    fun onError(playerId: Int, errorCode: Int)

    fun onPrepared(playerId: Int) {
        onBuffering(playerId)
    }

    fun onBuffering(playerId: Int) {}

    fun onInfo(playerId: Int, param: Bundle) {
        onConfigChange(playerId, param)
    }

    fun onConfigChange(playerId: Int, param: Bundle) {}

    fun onStopRequested(playerId: Int) {}

    /** The set play duration has run out; the player fades out and stops. */
    fun onPlayDurationReached(playerId: Int) {}
}
