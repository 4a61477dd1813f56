package com.tencent.qqmusic.qplayer.core.player.proxy

import android.app.Service
import android.content.Context
import com.tencent.qqmusic.openapisdk.business_common.player.IAudioFocusProxy
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * What the host app does for the player process: service life cycle, audio focus, login and
 * open-id permission bookkeeping, and song change notices. Set with
 * PlayerProcessProxyHelper.setPlayerProcessCallback.
 */
interface PlayerProcessProxyCallback {

    fun onServiceCreate(service: Service)

    fun onDestroy()

    /** The player released its playback resources. */
    fun onPlaybackReleased()

    /** Packages of the third-party apps that are active now, as one string. */
    fun getActivePackageNames(): String

    /** The host's audio focus handling, or null to use the default one. */
    fun getAudioFocusProxy(context: Context): IAudioFocusProxy?

    fun onFolderReset()

    fun onLoginStateChanged(context: Context, curQQNum: String)

    /** Whether an active third-party app holds the song. */
    fun isAppActive(songId: Long): Boolean

    fun isConfigEnabled(): Boolean

    fun setConfigValue(config: String, value: Int)

    fun setActiveAppState(activeAllAck: Boolean)

    fun onSongInfoChanged(songInfo: SongInfo?, isFavourite: Boolean)

    fun clearOpenIdSession()

    fun savePermission(packageName: String?, authTime: Long)

    fun cacheOpenIdPermission(appId: String?, packageName: String?)

    fun isPackageAuthorized(packageName: String): Boolean

    /**
     * The playing song changed.
     *
     * @param songKey the song's key in the play list
     */
    fun onSongChanged(
        songId: Long,
        songName: String?,
        singerName: String,
        albumCoverData: AlbumCoverData?,
        songKey: Long,
        albumMid: String?,
    )
}
