package com.tencent.qqmusic.qplayer.core.supersound

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import java.io.File

/**
 * Galaxy (quality 15) played by algorithm: songs with the galaxy effect type are played with the
 * panoramic AEP effect of the global effect builder instead of a real galaxy track.
 *
 * Three states are kept apart: whether the host allows the galaxy effect at all
 * ([setGalaxyAvailable], stored), whether the user chose galaxy quality ([openGalaxyQuality],
 * in memory) and whether the effect is applied for the current song ([openAppGalaxyMode]).
 */
object GalaxyAlgorithmQualityManager {

    private const val TAG = "GalaxyAlgorithmQuality"

    private const val QUALITY_GALAXY = 15

    private const val EFFECT_KEY = "sfx.module.supersound.GlobalEffectBuilder"

    /**
     * The same object, for callers that go through an instance.
     */
    @JvmStatic
    val instance: GalaxyAlgorithmQualityManager
        get() = this

    /** The user chose galaxy quality. */
    @Volatile
    private var galaxyQualityOpen = false

    /** The panoramic effect is applied for the current song. */
    @Volatile
    private var algorithmEnabled = false

    /** The last state asked for, sent again after the player service reconnects. */
    @Volatile
    private var wantedEnabled = false

    /** The current song is not paid, so the effect is limited to what the trial allows. */
    @Volatile
    private var openLimit = false

    /** The last wish could not be sent to the player service and is sent again on reconnect. */
    @Volatile
    private var needResetEffect = false

    /**
     * True when the host allows the galaxy effect and the algorithm's AEP file is on disk.
     */
    val isAvailable: Boolean
        get() = QQPlayerPreferencesNew.isGalaxyUseSoundEffect() && isAepFileReady()

    /**
     * Stores whether the host allows the galaxy effect; turning it off also turns the effect off.
     */
    fun setGalaxyAvailable(available: Boolean) {
        QLog.info(TAG, "setGalaxyAvailable $available")
        QQPlayerPreferencesNew.setGalaxyUseSoundEffect(available)
        if (!available) {
            closeGalaxyQuality()
        }
    }

    private fun isAepFileReady(): Boolean {
        return File(QualityFileManager.getFilePath("galaxy-algorithm-type")).exists()
    }

    /**
     * Error code for choosing galaxy quality: 207 when the host does not allow it, 209 when the
     * AEP resource is not ready, otherwise 0.
     */
    fun checkGalaxyQuality(): Int {
        if (!QQPlayerPreferencesNew.isGalaxyUseSoundEffect()) {
            MLog.i(TAG, "checkGalaxyQuality, galaxy effect not allowed")
            return 207
        }
        if (!isAepFileReady()) {
            MLog.i(TAG, "checkGalaxyQuality, aep file not ready")
            return 209
        }
        return 0
    }

    /**
     * Marks galaxy quality as chosen. Unless [prefOnly], the effect is applied right away. With
     * [checkRights] a user without the rights (and not on a trial) gets the rights error code.
     */
    fun openGalaxyQuality(prefOnly: Boolean, checkRights: Boolean = true): Int {
        if (checkRights && !isTrying()) {
            val ret = SongQualityManager.getQualityErrorCode(QUALITY_GALAXY)
            if (ret != 0) {
                QLog.info(TAG, "openGalaxyQuality, no rights: $ret")
                return ret
            }
        }
        val check = checkGalaxyQuality()
        if (check != 0) {
            return check
        }
        galaxyQualityOpen = true
        if (!prefOnly) {
            setEffectEnabled(true)
        }
        return 0
    }

    fun closeGalaxyQuality() {
        galaxyQualityOpen = false
        if (algorithmEnabled || wantedEnabled) {
            setEffectEnabled(false)
        }
    }

    /**
     * Applies the effect for the current song. [limit] tells that the song is not paid.
     */
    fun openAppGalaxyMode(prefOnly: Boolean, limit: Boolean) {
        openLimit = limit
        if (checkGalaxyQuality() != 0) {
            MLog.i(TAG, "openAppGalaxyMode, not available")
            return
        }
        if (!prefOnly && !(algorithmEnabled && wantedEnabled)) {
            setEffectEnabled(true)
        }
    }

    fun closeAppGalaxyMode() {
        openLimit = false
        if (algorithmEnabled || wantedEnabled) {
            setEffectEnabled(false)
        }
    }

    fun isOpenLimit(): Boolean = openLimit

    fun isGalaxyQualityOpen(): Boolean = galaxyQualityOpen

    fun isEnabled(): Boolean = algorithmEnabled

    fun isAlgorithmEnabled(): Boolean = algorithmEnabled

    fun isGalaxyAlgorithmEnabled(): Boolean = algorithmEnabled

    /**
     * On reconnect a wish that could not be sent is sent again; a disconnect drops the applied
     * state, since the new service starts without the effect.
     */
    fun onServiceStateChanged(connected: Boolean) {
        if (connected) {
            if (needResetEffect) {
                MLog.i(TAG, "onServiceStateChanged, reset effect")
                setEffectEnabled(wantedEnabled)
            }
        } else {
            needResetEffect = wantedEnabled
            algorithmEnabled = false
        }
    }

    /**
     * After a VIP change, galaxy quality is closed when the user lost the rights and is not on a
     * trial; a stored galaxy preference is cleared too.
     */
    fun refreshState(vipInfo: VipInfo?) {
        val trying = vipInfo?.isProfitTrying(SuperQualityManager.toSongQualityCode(QUALITY_GALAXY)) ?: false
        val rights = SongQualityManager.getQualityErrorCode(QUALITY_GALAXY, vipInfo) == 0
        QLog.info(TAG, "refreshState, rights:$rights trying:$trying open:$galaxyQualityOpen")
        if (rights || trying) {
            return
        }
        if (galaxyQualityOpen || algorithmEnabled) {
            closeGalaxyQuality()
        }
        if (QQPlayerPreferencesNew.getPreferQuality() == QUALITY_GALAXY) {
            QQPlayerPreferencesNew.clearPreferQuality()
        }
    }

    /**
     * Starts (or reuses) a galaxy trial; 207 when the host does not allow the galaxy effect.
     */
    fun tryGalaxyQuality(callback: PlayCallback?) {
        if (!QQPlayerPreferencesNew.isGalaxyUseSoundEffect()) {
            callback?.onFailure(207)
            return
        }
        SuperQualityManager.trySuperQuality(QUALITY_GALAXY, callback)
    }

    private fun isTrying(): Boolean {
        val vipInfo = com.tencent.qqmusic.openapisdk.business_common.Global.getUserManager().getVipInfo()
        return vipInfo?.isProfitTrying(SuperQualityManager.toSongQualityCode(QUALITY_GALAXY)) ?: false
    }

    /**
     * Sends the panoramic switch (with the AEP path when enabling) to the global effect builder.
     */
    private fun setEffectEnabled(enabled: Boolean): Boolean {
        val bundle = Bundle().apply {
            if (enabled) {
                putString("KEY_GALAXY_ALGORITHM_AEP_PATH", QualityFileManager.getFilePath("galaxy-algorithm-type"))
            }
            putBoolean("KEY_CAR_PLAY_GALAXY_ENABLED", enabled)
        }
        wantedEnabled = enabled
        return try {
            val service = QQMusicServiceHelper.service
            if (service == null) {
                MLog.i(TAG, "setEffectEnabled($enabled) failed, service is null")
                needResetEffect = true
                false
            } else {
                service.playUrl(EFFECT_KEY, 0, bundle)
                needResetEffect = false
                algorithmEnabled = enabled
                QLog.info(TAG, "setEffectEnabled $enabled, limit:$openLimit")
                true
            }
        } catch (e: Exception) {
            MLog.e(TAG, "setEffectEnabled", e)
            needResetEffect = true
            false
        }
    }
}
