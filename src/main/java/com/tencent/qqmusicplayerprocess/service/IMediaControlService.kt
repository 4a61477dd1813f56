/*
 * Declares a playback-control contract: start a song, stop, skip, query playing, preparing or
 * paused state, and register or unregister callbacks.
 */
package com.tencent.qqmusicplayerprocess.service

import com.tencent.qqmusicsdk.protocol.SongInfomation

interface IMediaControlService {
    /**
     * The song parameter is nullable, so each implementation decides how a null song is handled.
     */
    fun playSong(song: SongInfomation?)
    fun stop()
    fun skipToNext()
    fun isPlaying(): Boolean
    fun isPreparing(): Boolean
    fun isPaused(): Boolean
    
    fun registerCallback(callback: IPlayerProcessInterface?)
    fun unregisterCallback(callback: IPlayerProcessInterface?)
}
