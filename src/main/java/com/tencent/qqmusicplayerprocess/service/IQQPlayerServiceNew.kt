package com.tencent.qqmusicplayerprocess.service

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.tencent.qqmusic.mediaplayer.PlayStrategy
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * The player service contract; positions and times are Long, while indexes and play modes are Int.
 */
interface IQQPlayerServiceNew {
    fun getCurPlayPos(): Int

    /**
     * from is an Int value that identifies the caller, and it is also passed to play, prev, next
     * and seekTo.
     */
    fun playSong(song: SongInfomation?, autoPlay: Boolean, from: Int, index: Int)

    fun getSongIdAt(index: Int): String?

    fun getQueuePosition(includeCurrent: Boolean): Int

    fun setStartPosition(position: Long)

    fun isSeekable(): Boolean

    fun setSpeed(speed: Float): Boolean

    fun play(from: Int)

    fun isPlayerReady(): Boolean

    fun prev(from: Int)

    fun getDuration(): Long

    fun next(from: Int)

    fun preloadSong(path: String?, offset: Long)

    fun release()

    fun getBufferedPercent(): Int

    fun setNotificationVisible(visible: Boolean)

    /**
     * Returns a Long, so the call hands back a position rather than only starting the seek.
     */
    fun seekTo(position: Long, accurate: Boolean, from: Int): Long

    fun resume()

    fun setMetadata(mediaMetadataCompat: MediaMetadataCompat?)

    fun setWakeLock(enabled: Boolean)

    fun setPlayMode(mode: Int)

    fun getPlayMode(): Int

    fun getSessionToken(): MediaSessionCompat.Token?

    fun isPaused(): Boolean

    fun setRepeatOne(enabled: Boolean)

    fun getBufferLength(): Long

    fun stopAll()

    fun setLooping(enabled: Boolean)

    fun getElapsedTime(): Long

    fun getCurrTime(): Long

    fun getSongBitRate(): Int

    fun setCrossfade(enabled: Boolean, duration: Int)

    fun getTotalLength(): Long

    fun setStreamSource(url: String?, type: Int)

    fun switchQuality(enabled: Boolean, quality: Int): Int

    /**
     * Listeners are added and removed by instance, so the same object must be passed to
     * removeEventListener.
     */
    fun addEventListener(playEventListener: PlayEventListener)

    fun enqueueSong(song: SongInfomation?)

    fun getCurrentPath(): String?

    fun removeEventListener(playEventListener: PlayEventListener)

    fun skipSilence()

    fun setMute(muted: Boolean)

    fun insertSong(song: SongInfomation?, playNow: Boolean)

    fun getQueuePaths(): MutableList<String?>?

    fun setAutoSkip(enabled: Boolean)

    /**
     * Takes a nullable ProgressInterface, just as setProgressListener does.
     */
    fun removeProgressListener(progressInterface: ProgressInterface?)

    fun indexOfItem(from: Int, to: Int): Int

    fun setStopAfterCurrent(enabled: Boolean)

    fun sendCommand(command: String?, bundle: Bundle?)

    fun isPlayingNow(): Boolean

    fun setCoverPath(path: String?)

    fun reset()

    fun clearQueue()

    fun setShuffleMode(enabled: Boolean, mode: Int)

    fun getErrorCode(): Int

    fun getNowPlaying(): SongInfomation?

    fun updateQueue(from: Int, to: Int, notify: Boolean)

    fun playUrl(url: String?, from: Int, bundle: Bundle?)

    fun chooseAudioDevice(enabled: Boolean, device: Int): Int

    fun setLyricPath(path: String?)

    /**
     * PlayStrategy is non-null, unlike most parameters in this interface.
     */
    fun setPlayStrategy(playStrategy: PlayStrategy)

    fun isCached(path: String?): Boolean

    fun getPlayState(): Int

    fun setProgressListener(progressInterface: ProgressInterface?)

    fun setSourcePair(first: String?, second: String?)

    fun getPlayStartTime(): Long

    fun isPrepared(): Boolean

    fun setDownloadOnly(enabled: Boolean)

    fun setVolume(volume: Float)

    fun isEqualizerOn(): Boolean

    /** Whether a wired headset is plugged in (the service answers isEqualizerOn with the same state). */
    fun isHeadsetPlugged(): Boolean = isEqualizerOn()

    /** Whether the HDMI sink takes Dolby (DD+) audio (the service answers isPlayingNow with the same state). */
    fun isHdmiDeviceSupportDolby(): Boolean = isPlayingNow()

    /** Storage path of a FilePathConfig id (the service answers getSongIdAt with the same lookup). */
    fun getFilePath(id: Int): String? = getSongIdAt(id)

    /** All storage paths (the service answers getQueuePaths with the same list). */
    fun getAllFilePaths(): MutableList<String?>? = getQueuePaths()

    /** Loudness insurer switch (the service's setDownloadOnly turns the effect on when its flag is false). */
    fun setEnableLoudnessInsurer(enable: Boolean) = setDownloadOnly(!enable)

    /**
     * Hands [params] as event [event] to the audio effect builder [effectId] (e.g. "voyage"), as
     * AudioEffectManager.applyOperation does for the effects of this process.
     */
    fun setEffectParams(effectId: String, event: Int, params: Bundle) =
        com.tencent.qqmusicplayerprocess.audio.audiofx.AudioEffectManager.getInstance().applyOperation(effectId, event, params)

    /** The name the play-speed module's callers use for [setEffectParams]. */
    fun callModule(moduleId: String, event: Int, params: Bundle) = setEffectParams(moduleId, event, params)

    fun getExtraBundle(key: String?, type: Int): Bundle?

    fun setRepeat(enabled: Boolean)

    fun getAudioSessionId(): Int

    fun rewind()

    fun saveState()

    fun setPitch(semiTone: Int)

    fun updateCdnList(selectedCdnList: List<String>?)

    /** Sets the quality (the song bit rate) the current song is played at. */
    fun setPlayQuality(quality: Int)

    fun getPlayListSize(): Int

    /** The play list in list order, with its type and id. */
    fun getPlayList(): PlayListInfo?

    /** The songs from [start] up to, not including, [end], in list order. */
    fun getPlayListRange(start: Int, end: Int): List<SongInfomation>

    /** Replaces the play list, focused on [startSong]; returns 0 or an error code. */
    fun initPlayList(info: PlayListInfo, startSong: SongInfomation?, from: Int): Int

    fun initPlayListAndPlayUsePos(info: PlayListInfo, pos: Int, playMode: Int, from: Int)
}
