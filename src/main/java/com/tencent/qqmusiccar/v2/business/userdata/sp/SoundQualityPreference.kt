/*
 * Keeps sound-quality settings in the "config_sound_quality" SharedPreferences from SPBridgeProxy:
 * the last play quality, the selected play quality, where that setting came from, a manual-set
 * flag and a temporary song quality. Each call null-checks the handle, so missing preferences make
 * getters return their fallback and setters do nothing. The play and temporary quality getters
 * return the caller's default when no value is stored.
 */
package com.tencent.qqmusiccar.v2.business.userdata.sp

import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqmusic.qplayer.core.player.proxy.SPBridgeProxy

/**
 * 音质
 */
object SoundQualityPreference {

    private const val KEY_LAST_PLAY_QUALITY = "KEY_LAST_PLAY_QUALITY"
    private const val KEY_PLAY_QUALITY = "KEY_PLAY_QUALITY"
    private const val KEY_QUALITY_SET_FROM = "KEY_QUALITY_SET_FROM"
    private const val KEY_TEMP_SONG_QUALITY = "temp_song_quality"
    private const val KEY_SOUND_QUALITY_MANUAL_SET = "soundQualityIsManualSet"

    private val preferences: SharedPreferences? =
        SPBridgeProxy.getSharedPreferences("config_sound_quality", Context.MODE_PRIVATE)

    /**
     * Only written in this object; no getter here reads KEY_LAST_PLAY_QUALITY back.
     */
    fun setLastPlayQuality(quality: Int) {
        preferences?.edit()?.putInt(KEY_LAST_PLAY_QUALITY, quality)?.apply()
    }

    fun setPlayQuality(quality: Int) {
        preferences?.edit()?.putInt(KEY_PLAY_QUALITY, quality)?.apply()
    }

    fun getPlayQuality(default: Int): Int {
        return preferences?.getInt(KEY_PLAY_QUALITY, default) ?: default
    }

    /**
     * Returns 0 when no source has been recorded.
     */
    fun getQualitySetFrom(): Int {
        return preferences?.getInt(KEY_QUALITY_SET_FROM, 0) ?: 0
    }

    fun setQualitySetFrom(from: Int) {
        preferences?.edit()?.putInt(KEY_QUALITY_SET_FROM, from)?.apply()
    }

    /**
     * Stays false until setSoundQualityManualSet(true) has been stored.
     */
    fun isSoundQualityManualSet(): Boolean {
        return preferences?.getBoolean(KEY_SOUND_QUALITY_MANUAL_SET, false) ?: false
    }

    fun setSoundQualityManualSet(isSet: Boolean) {
        preferences?.edit()?.putBoolean(KEY_SOUND_QUALITY_MANUAL_SET, isSet)?.apply()
    }

    /**
     * Uses its own key, so setting it leaves the value read by getPlayQuality unchanged.
     */
    fun setTempSongQuality(quality: Int) {
        preferences?.edit()?.putInt(KEY_TEMP_SONG_QUALITY, quality)?.apply()
    }

    fun getTempSongQuality(default: Int): Int {
        return preferences?.getInt(KEY_TEMP_SONG_QUALITY, default) ?: default
    }
}
