package com.tencent.qqmusicplayerprocess.service

import android.graphics.Bitmap
import android.os.Bundle
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusicsdk.player.PlayInfoStruct
import com.tencent.qqmusicsdk.protocol.SessionInfo
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * Calls the player process makes into the main process; most getters may return null.
 */
interface IMainProcessInterface {
    fun applyEqualizer(enabled: Boolean, level: Int): Int

    fun getVolume(): Int

    fun isShuffling(): Boolean

    fun setProgressRange(start: Int, end: Int)

    fun getCoverUrl(): String?

    fun getAccessToken(): String?

    fun addToQueue(list: List<String>, index: Int): Int

    fun isPlaying(): Boolean

    fun getOpenId(): String?

    fun getSessionInfo(): SessionInfo?

    @Throws(NoImplFoundException::class)
    fun getPlayExtras(type: Int): Pair<Int, Bundle>?

    fun getNextSong(): SongInfomation?

    fun getLoginState(): Int

    fun getPlayMode(): Int

    fun setNetworkState(state: Int)

    fun setPlayMode(mode: Int)

    fun getNickname(): String?

    fun setShuffle(enabled: Boolean)

    fun getStreamUrl(): String?

    fun setSleepTimer(time: Int)

    fun getDeviceId(): String?

    fun getBufferPercent(): Int

    fun onLoginResult(success: Boolean, message: String?)

    fun getRepeatMode(): Int

    fun getPlayedMillis(): Long

    fun isSongFavorite(song: SongInfomation?): Boolean

    fun isMuted(): Boolean

    fun getLastError(): String?

    fun setPlaybackState(playing: Boolean, state: Int)

    fun getPlayPosition(): Int

    fun getAlbumCover(song: SongInfomation?, size: Int): Bitmap?

    fun isBuffering(): Boolean

    fun getCurrentSong(): SongInfomation?

    fun getSongExtra(song: SongInfomation?, key: String?, defaultValue: String): String?

    fun getPlayList(): List<SongInfomation>

    fun getLocalPath(path: String?): String?

    fun replaceSong(song: SongInfomation?, oldValue: String?, newValue: String?): Boolean

    fun updatePlayInfo(info: PlayInfoStruct)

    fun isPreparing(): Boolean

    fun getCurrentSongName(): String?

    fun getAppVersion(): String?

    // Values and actions of the main process that the player process asks for; without a main
    // process implementation there are none.

    fun getAuthToken(): String? = null

    fun isQQMusicBackGround(): Boolean = false

    fun getSession(): SessionInfo? = null

    fun getNullQQ(): String? = null

    fun getWeakQQ(): String? = null

    /** The WeChat open id of the main process's WeChat login; null without one. */
    fun getWxOpenId(): String? = null

    /** The WeChat refresh token of the main process's WeChat login; null without one. */
    fun getWxRefreshToken(): String? = null

    /** Plays the songs of these ids from [index]: what [addToQueue] does. */
    fun playSongIdList(songIdList: List<String>, index: Int) {
        addToQueue(songIdList, index)
    }

    fun registerCallback() {}

    /** Marks the current song as favourite or not (heart rating from a media controller). */
    fun setFavorite(favorite: Boolean) {}

    /** The ekey of an encrypted file whose tail carries none (kept in the main process's database). */
    fun getFileEKey(filePath: String?): String? = null
}
