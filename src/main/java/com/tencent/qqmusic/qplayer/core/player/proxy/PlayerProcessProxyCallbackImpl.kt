/*
 * Adapts the host's PlayerProcessProxyCallback to the player process's own callback interface.
 * Service creation, destroy and release pass straight to the host. A song change is unpacked into
 * plain fields, and song availability and the config switch are answered by the host. Audio focus
 * is built around the host's proxy. The class keeps no state, so each call stands alone.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import com.tencent.qqmusicplayerprocess.util.PlayerProcessCallback
import com.tencent.qqmusicsdk.player.listener.AudioFocusInt
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * Hands the player process's callbacks to the host's [PlayerProcessProxyCallback]. Calls the
 * host has no counterpart for answer as if no callback were set.
 */
internal class PlayerProcessProxyCallbackImpl(
    private val proxy: PlayerProcessProxyCallback,
) : PlayerProcessCallback {

    override fun onSongChanged(songInfomation: SongInfomation?, oldSongNeedReport: Boolean) {
        // A null song sends no notice to the host at all.
        val song = songInfomation ?: return
        // A null singer name is sent as an empty string because the host's parameter is non-null;
        // albumMid goes both into the cover data and as its own argument.
        proxy.onSongChanged(
            song.songId,
            song.name,
            song.singerName ?: "",
            AlbumCoverData(song.albumId, song.albumMid, song.albumPMId, song.singerPMid),
            song.key,
            song.albumMid,
        )
    }

    override fun isSongAvailable(id: Long): Boolean = proxy.isAppActive(id)

    /**
     * Each call builds a new focus object; a null proxy from the host is passed on as is, which
     * the host's contract reserves for default handling.
     */
    override fun createAudioFocus(context: Context): AudioFocusInt =
        AudioFocusIntImpl(context, proxy.getAudioFocusProxy(context))

    /**
     * Nothing counts as cached, so callers get no local path and no custom notification either.
     */
    override fun isCached(urlStr: String?): Boolean = false

    override fun getLocalPath(s: String?): String? = null

    override fun createNotification(currentSong: SongInfomation?): Notification? = null

    override fun putLongValue(key: String?, value: Long) {
    }

    override fun putStringValue(key: String?, value: String?) {
    }

    override fun onSongProgress(songInfomation: SongInfomation?, currentProgress: Long) {
    }

    override fun onSongError(songInfomation: SongInfomation?, currentProgress: Long, errMsg: String?) {
    }

    override fun isEnabled(): Boolean = proxy.isConfigEnabled()

    override fun getSessionId(): String? = null

    override fun setPlaying(playing: Boolean) {
    }

    override fun showMessage(context: Context?, text: String?) {
    }

    override fun onEvent(msg: String?, idx: Int) {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
        proxy.onDestroy()
    }

    /**
     * The player's release is reported to the host under its own name, onPlaybackReleased.
     */
    override fun onRelease() {
        proxy.onPlaybackReleased()
    }

    override fun onServiceCreated(service: Service) {
        proxy.onServiceCreate(service)
    }

    override fun onIntent(intent: Intent?) {
    }
}
