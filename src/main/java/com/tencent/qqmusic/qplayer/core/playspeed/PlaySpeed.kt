/*
 * Keeps playback speeds per content type in MMKV, under keys built from the type name, plus one
 * in-memory override, and gives the player a speed for each song. Setters clamp and round the
 * value, then store it either persistently (clearing the override) or only in memory. Either way,
 * they then ask the player service to call its speed module through openPlaySpeed. computeSpeed
 * chooses by song: 360RA songs get 1.0, long-audio radio reads the LONG_AUDIO entry and other
 * songs read SONG. restorePlaySpeed calls the module again when either stored speed differs from
 * 1.0.
 */
package com.tencent.qqmusic.qplayer.core.playspeed

import android.os.Bundle
import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import com.tencent.qqmusicplayerprocess.util.IPlaySpeedInterface
import com.tencent.qqmusicsdk.protocol.SongInfomation

class PlaySpeed : IPlaySpeedInterface {

    companion object {
        val instance: PlaySpeed by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlaySpeed() }
    }

    /**
     * -1 means no override; getPlaySpeedByType uses only positive values.
     */
    private var cachedSpeed = -1f

    /**
     * Limits the speed to 0.5..2.0 and rounds it to one decimal, e.g. 3.0 becomes 2.0 and 1.26
     * becomes 1.3.
     */
    private fun clampSpeed(speed: Float): Float {
        val newSpeed = speed.coerceIn(0.5f, 2f)
        return roundSpeed(newSpeed)
    }

    private val String.playSpeedKey
        get() = "KEY_PLAY_SPEED_${uppercase()}"

    /**
     * Rounds through text formatting; if the text does not parse back, the value is returned
     * unrounded.
     */
    private fun roundSpeed(f: Float) =
        "%.1f".format(f).toFloatOrNull() ?: f


    private fun getPrefs(): MMKV = SimpleMMKV.mmkv
    /**
     * Returns 0 when the module call went through, 1 when it threw and 35 when the player service
     * is not open; the Bundle carries no speed value.
     */
    private fun openPlaySpeed(): Int {
        var ret: Int = 1
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            try {
                QQMusicServiceHelper.service
                    .callModule("sfx.module.supersound.PlaySpeed", 0, Bundle())
                ret = 0
            } catch (e: Exception) {
                QLog.error("PlaySpeed", "setPlaySpeed error e = ${e.message}")
            }
        } else {
            ret = 35
        }
        return ret
    }

    fun getPlaySpeedByType(playSpeedTypeName: String): Float {
        val quality = Global.getPlayerModule().getCurrentPlaySongQuality()
        // The override applies to any type name, but only while the current song quality equals
        // 16; otherwise the stored value is read, defaulting to 1.0.
        if (cachedSpeed > 0 && quality == 16) {
            return cachedSpeed
        }
        val curPlaySpeed = getPrefs().getFloat(playSpeedTypeName.playSpeedKey, 1.0f)
        QLog.info(
            "PlaySpeed",
            "getCurPlaySpeed curPlaySpeed = $curPlaySpeed, playSpeedTypeName = $playSpeedTypeName"
        )
        return curPlaySpeed
    }

    override fun computeSpeed(songInfomation: SongInfomation): Float {
        QLog.info("PlaySpeed", "getPlaySpeed songInfo version = ${songInfomation.version}")
        val speedBase = if (songInfomation.is360RA()) {
            1.0f
        } else {
            if (songInfomation.isLongAudioRadio()) {
                getPlaySpeedByType("LONG_AUDIO")
            } else {
                getPlaySpeedByType("SONG")
            }
        }
        return speedBase
    }

    /**
     * The speed lives only in cachedSpeed, so it is lost on restart and ignored whenever song
     * quality is not 16.
     */
    fun setPlaySpeedWithoutMMKV(speed: Float): Int {
        val newSpeed = clampSpeed(speed)
        /* 只存内存 */
        cachedSpeed = newSpeed
        val ret = openPlaySpeed()
        QLog.info(
            "PlaySpeed", "setPlaySpeedWithoutMMKV speed = $speed, playSpeed = $newSpeed" +
                    ", openPlaySpeedRet = $ret"
        )
        return ret
    }

    fun setPlaySpeed(speed: Float, playSpeedTypeName: String): Int {
        // Clearing the override first makes later reads return the value persisted below.
        cachedSpeed = -1f
        val newSpeed = clampSpeed(speed)
        getPrefs().putFloat(playSpeedTypeName.playSpeedKey, newSpeed)
        val ret = openPlaySpeed()
        QLog.info(
            "PlaySpeed",
            "setPlaySpeed speed = $speed, playSpeed = $newSpeed, playSpeedTypeName = $playSpeedTypeName" +
                    ", openPlaySpeedRet = $ret"
        )
        return ret
    }
    fun restorePlaySpeed() {
        val songPlaySpeed = getPlaySpeedByType("SONG")
        val longAudioPlaySpeed = getPlaySpeedByType("LONG_AUDIO")
        // Nothing is sent when both types are at 1.0; either value may come from the override
        // rather than storage.
        if (songPlaySpeed != 1.0f
            || longAudioPlaySpeed != 1.0f
        ) {
            val openRet = openPlaySpeed()
            QLog.info(
                "PlaySpeed",
                "restorePlaySpeedIfNeed songPlaySpeed = $songPlaySpeed, longAudioPlaySpeed = $longAudioPlaySpeed, ret = $openRet"
            )
        }
    }
}
