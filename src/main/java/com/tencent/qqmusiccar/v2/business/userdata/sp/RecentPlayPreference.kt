/*
 * Keeps the last played song's name, singer, id, quality and folder id, plus a recent-song read
 * timestamp and a cloud sync time, in the "config_recent_play" SharedPreferences obtained through
 * SPBridgeProxy. Every accessor null-checks the preferences handle, so if the proxy yields null,
 * reads return their defaults and writes are dropped without error. Writes use apply(), which
 * updates the in-memory values at once and persists to disk asynchronously.
 */
package com.tencent.qqmusiccar.v2.business.userdata.sp

import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqmusic.qplayer.core.player.proxy.SPBridgeProxy

/**
 * 历史播放
 */
object RecentPlayPreference {

    private const val KEY_LAST_PLAYLIST_SONG_PLAY_NAME = "KEY_LAST_PLAYLIST_SONG_PLAY_NAME"
    private const val KEY_LAST_PLAYLIST_SONG_PLAY_SINGER = "KEY_LAST_PLAYLIST_SONG_PLAY_SINGER"
    private const val KEY_LAST_PLAY_SONG_ID = "KEY_LAST_PLAY_SONG_ID"
    /**
     * The stored key string differs from SoundQualityPreference's constant of the same name, and
     * the two live in different preferences files, so these values never overlap.
     */
    private const val KEY_LAST_PLAY_QUALITY = "KEY_LAST_PLAY_SONG_QUALITY"
    private const val KEY_PLAY_LIST_FOLDER_ID = "KEY_PLAY_LIST_FOLDER_ID"
    private const val KEY_RECENT_SONG_READ_TIMESTAMP = "KEY_RECENT_SONG_READ_TIMESTAMP"
    private const val KEY_RECENT_SONGS_SYNC_TIME = "KEY_RECENT_SONGS_SYNC_TIME"

    /**
     * Resolved once when the object is first accessed; a null result stays null for the life of
     * the process.
     */
    private val preferences: SharedPreferences? =
        SPBridgeProxy.getSharedPreferences("config_recent_play", Context.MODE_PRIVATE)

    /**
     * These generic accessors share the same file as the private keys, so a caller passing one of
     * those key strings reads or overwrites that value.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val data = preferences?.getBoolean(key, defaultValue) ?: defaultValue
        return data
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return preferences?.getInt(key, defaultValue) ?: defaultValue
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return preferences?.getLong(key, defaultValue) ?: defaultValue
    }

    fun putLong(key: String, value: Long) {
        preferences?.edit()?.putLong(key, value)?.apply()
    }

    /**
     * One editor and one apply() write all five values together. A null songName or singer removes
     * that key, so getLastPlaylistSongPlayName then returns null.
     */
    fun saveLastPlay(songName: String?, singer: String?, id: Long, quality: Int, folderId: Long) {
        preferences?.edit()
            ?.putString(KEY_LAST_PLAYLIST_SONG_PLAY_NAME, songName)
            ?.putString(KEY_LAST_PLAYLIST_SONG_PLAY_SINGER, singer)
            ?.putLong(KEY_LAST_PLAY_SONG_ID, id)
            ?.putInt(KEY_LAST_PLAY_QUALITY, quality)
            ?.putLong(KEY_PLAY_LIST_FOLDER_ID, folderId)
            ?.apply()
    }

    fun getLastPlaylistSongPlayName(): String? {
        return preferences?.getString(KEY_LAST_PLAYLIST_SONG_PLAY_NAME, null)
    }

    /**
     * 获取最近一次播放的歌曲的id
     */
    fun getLastPlaySongId(): Long {
        // Returns 0 when nothing has been saved yet or the preferences are unavailable.
        return preferences?.getLong(KEY_LAST_PLAY_SONG_ID, 0) ?: 0
    }

    fun getRecentSongReadTimestamp(): Long {
        // Returns 0 until setRecentSongReadTimestamp has stored a value.
        return preferences?.getLong(KEY_RECENT_SONG_READ_TIMESTAMP, 0) ?: 0
    }

    fun setRecentSongReadTimestamp(timestamp: Long) {
        preferences?.edit()?.putLong(KEY_RECENT_SONG_READ_TIMESTAMP, timestamp)?.apply()
    }

    /** Update time of the recent songs last synced with the cloud; 0 before the first sync. */
    fun getRecentSongsSyncTime(): Long = getLong(KEY_RECENT_SONGS_SYNC_TIME, 0L)

    /**
     * Goes through putLong with the same key getRecentSongsSyncTime reads, so the two stay paired.
     */
    fun setRecentSongsSyncTime(time: Long) {
        putLong(KEY_RECENT_SONGS_SYNC_TIME, time)
    }
}
