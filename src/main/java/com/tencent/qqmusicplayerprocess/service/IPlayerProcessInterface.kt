package com.tencent.qqmusicplayerprocess.service

/**
 * What the player process hands the media control service (registerCallback): its play state,
 * times and the playback commands that media buttons, the remote control client and audio focus
 * changes run. Times are in milliseconds.
 */
interface IPlayerProcessInterface {
    /** Index of the current song in the play list. */
    fun getCurPlayPos(): Int

    /**
     * The player service's playback info as an int; the media button listener shows it as the
     * number of songs in the play list.
     */
    fun getPlayInfo(): Int

    fun isPausedForUI(): Boolean

    fun isPlayingForUI(): Boolean

    /** Seeks to [time]; [where] tells where the seek came from. */
    fun seek(time: Long, where: Int)

    /** Resumes playback; [sendCallback] tells whether listeners hear of it. */
    fun resume(sendCallback: Boolean)

    fun setVolume(volume: Float)

    /** Pauses; [fromUser] marks a user's pause, [sourceType] where it came from. */
    fun pause(fromUser: Boolean, sourceType: Int)

    fun getPlayState(): Int

    fun getDuration(): Long

    fun getCurrTime(): Long
}
