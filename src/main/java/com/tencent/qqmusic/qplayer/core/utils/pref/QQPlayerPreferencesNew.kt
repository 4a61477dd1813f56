/*
 * Persists the player's settings (preferred song quality, play mode and two on/off switches) in
 * one named preference store. Every read and write goes through getActivePreferences to a lazily
 * built SharedPreferences. Quality setters first pass the value to QualityManage, then store it
 * with apply(), which writes in the background.
 */
package com.tencent.qqmusic.qplayer.core.utils.pref

import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusiccommon.SimpleMMKV

object QQPlayerPreferencesNew {
    /** The object itself, for Java callers that read [QQPlayerPreferencesNew].instance. */
    @JvmField
    val instance: QQPlayerPreferencesNew = this


    private const val NAME: String = "qqmusicplayer"

    private const val KEY_PREFER_QUALITY = "preferQuality"

    private const val KEY_PLAY_MODE = "playmode"

    private const val KEY_EXCELLENT_QUALITY_OPEN = "keyExcellentQualityOpen"

    private const val KEY_GALAXY_USE_SOUND_EFFECT = "keyGalaxyUseSoundEffect"

    @get:JvmName("preferencesProperty")
    private val preferences: SharedPreferences by lazy {
        // The store opens on first use, so UtilContext must already hold a context by then. The
        // MODE_MULTI_PROCESS preferences are handed to SimpleMMKV.importPreferences, and whatever
        // that returns becomes the store.
        val sp = UtilContext.getContext().getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS)
        SimpleMMKV.importPreferences(NAME, sp)
    }

    fun checkProxy() {
        // Nothing to do.
    }

    fun getPreferQuality(): Int {
        // With no saved value this returns 4, the same value clearPreferQuality passes to
        // QualityManage.
        return getActivePreferences().getInt(KEY_PREFER_QUALITY, 4)
    }

    fun init(context: Context) {
        // Nothing to do.
    }

    fun isPreferQualityExcellent(): Boolean {
        // With nothing stored, the default 4 makes this false.
        return getPreferQuality() == 14
    }

    private fun applyQuality(quality: Int) {
        QualityManage.setPreferSongQuality(quality)
    }

    fun clearPreferQuality() {
        // Resetting QualityManage to 4 and removing the key keeps it in step with
        // getPreferQuality, which falls back to 4.
        applyQuality(4)
        getActivePreferences().edit().apply {
            remove(KEY_PREFER_QUALITY)
            apply()
        }
        MLog.i("QQPlayerPreferencesNew", "clearPreferQuality")
    }

    fun setPreferQuality(quality: Int) {
        applyQuality(quality)
        getActivePreferences().edit().apply {
            putInt(KEY_PREFER_QUALITY, quality)
            apply()
        }
    }

    fun getPlayMode(defaultPlayMode: Int): Int {
        // The caller's default is returned unchanged when no mode has been saved.
        return getActivePreferences().getInt(KEY_PLAY_MODE, defaultPlayMode)
    }

    fun setPlayMode(playMode: Int) {
        getActivePreferences().edit().apply {
            putInt(KEY_PLAY_MODE, playMode)
            apply()
        }
    }

    fun isExcellentQualityOpen(): Boolean = getActivePreferences().getBoolean(KEY_EXCELLENT_QUALITY_OPEN, false)

    fun setExcellentQualityOpen(open: Boolean) {
        getActivePreferences().edit().apply {
            putBoolean(KEY_EXCELLENT_QUALITY_OPEN, open)
            apply()
        }
    }

    fun isGalaxyUseSoundEffect(): Boolean =
        getActivePreferences().getBoolean(KEY_GALAXY_USE_SOUND_EFFECT, false)

    fun setGalaxyUseSoundEffect(useSoundEffect: Boolean) {
        getActivePreferences().edit().apply {
            putBoolean(KEY_GALAXY_USE_SOUND_EFFECT, useSoundEffect)
            apply()
        }
    }

    private fun getPreferences(): SharedPreferences {
        return preferences
    }

    /**
     * This is the single point every accessor uses, so switching the backing store means changing
     * only this method.
     */
    private fun getActivePreferences(): SharedPreferences = getPreferences()
}
