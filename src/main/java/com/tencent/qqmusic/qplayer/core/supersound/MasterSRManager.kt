package com.tencent.qqmusic.qplayer.core.supersound

import android.os.Build
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.utils.isMasterSrSong
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusicplayerprocess.audio.supersound.mastertapesr.MasterTapeSRController
import com.tencent.qqmusicsdk.utils.Utils

/**
 * Master tape super resolution (quality 19). The player process asks through the special-need
 * interface whether it is on and then plays the track through the master tape SR model; this
 * object only keeps that state and answers the checks around it.
 */
object MasterSRManager {

    private const val TAG = "MasterSRManager"

    private const val QUALITY_MASTER_SR = 19

    @Volatile
    private var enabled = false

    fun setMasterSREnabled(enable: Boolean) {
        if (enabled != enable) {
            QLog.info(TAG, "setMasterSREnabled $enable")
        }
        enabled = enable
    }

    /**
     * Set for the current song by AudioConfig; the same switch as [setMasterSREnabled].
     */
    fun setMasterSROpen(open: Boolean) {
        setMasterSREnabled(open)
    }

    fun isEnabled(): Boolean = enabled

    fun isMasterSREnabled(): Boolean = enabled

    fun isMasterSROpen(): Boolean = enabled

    /**
     * The model needs a 64-bit ARM process: a 32-bit process or an x86 primary ABI is refused.
     */
    fun isX86NotSupported(): Boolean {
        if (!Utils.is64BitProcess()) {
            MLog.w(TAG, "isX86NotSupported, not a 64-bit process")
            return true
        }
        return Build.SUPPORTED_ABIS?.firstOrNull()?.contains("x86") ?: false
    }

    fun isUnsupported(): Boolean = isX86NotSupported()

    /**
     * Error code for choosing master SR: 207 on an unsupported device, 209 while the model or its
     * library is not on disk, otherwise 0.
     */
    fun checkMasterSR(fromUser: Boolean): Int {
        if (isX86NotSupported()) {
            MLog.d(TAG, "checkMasterSR($fromUser), device not supported")
            return 207
        }
        if (!MasterTapeSRController.isLoadMasterMode()) {
            MLog.d(TAG, "checkMasterSR($fromUser), resources not ready")
            return 209
        }
        return 0
    }

    /**
     * Whether the user may play [song] in master SR: a supported device and the rights (or a
     * running trial) for quality 19. Whether the song has the resource is asked separately.
     */
    fun canPlay(song: SongInfo): Boolean {
        if (isUnsupported()) {
            return false
        }
        if (SongQualityManager.getQualityErrorCode(QUALITY_MASTER_SR) == 0) {
            return true
        }
        val vipInfo = Global.getUserManager().getVipInfo()
        return vipInfo?.isProfitTrying(SuperQualityManager.toSongQualityCode(QUALITY_MASTER_SR)) ?: false
    }

    /**
     * Master SR can be offered for [song]: supported device, a master SR song and the rights.
     */
    fun isAvailable(song: SongInfo): Boolean {
        return !isUnsupported() && isMasterSrSong(song) && canPlay(song)
    }

    /**
     * The current playback goes through master SR: it is switched on and [song] is a master SR
     * song.
     */
    fun canPlayMasterSR(song: SongInfo?): Boolean {
        return enabled && song != null && isMasterSrSong(song)
    }
}
