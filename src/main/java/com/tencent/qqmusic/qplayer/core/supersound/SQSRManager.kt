package com.tencent.qqmusic.qplayer.core.supersound

import android.os.Build
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusicplayerprocess.audio.supersound.sqsr.SQTapeSRController
import com.tencent.qqmusicsdk.utils.Utils

/**
 * SQ super resolution (quality 22): the 700 kbps track of an SQSR song is played through the SQ
 * SR model. The player process asks through the special-need interface whether it is on; this
 * object keeps that state and answers the checks around it.
 */
object SQSRManager {

    private const val TAG = "SQSRManager"

    private const val QUALITY_SQSR = 22

    @Volatile
    private var enabled = false

    fun setSQSREnabled(enable: Boolean) {
        if (enabled != enable) {
            QLog.info(TAG, "setSQSREnabled $enable")
        }
        enabled = enable
    }

    fun isEnabled(): Boolean = enabled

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
     * Error code for choosing a quality around SQSR. For SQSR itself ([sqsr] true): 207 on an
     * unsupported device, 209 while the model or its library is not on disk, otherwise 0. Plain
     * SQ ([sqsr] false) needs nothing from SQSR and gives 0.
     */
    fun checkSQSR(sqsr: Boolean): Int {
        if (!sqsr) {
            return 0
        }
        if (isX86NotSupported()) {
            MLog.d(TAG, "checkSQSR, device not supported")
            return 207
        }
        if (!SQTapeSRController.isSqModeLoadable()) {
            MLog.d(TAG, "checkSQSR, resources not ready")
            return 209
        }
        return 0
    }

    /**
     * The song is marked for SQ super resolution.
     */
    fun isSqsrSong(song: SongInfo): Boolean {
        return SongQualityManager.isQualitySwitchOn(song, QUALITY_SQSR)
    }

    /**
     * The current playback of [song] goes through SQSR: switched on, supported device and an SQSR
     * song.
     */
    fun canPlaySQSR(song: SongInfo?): Boolean {
        return enabled && song != null && !isUnsupported() && isSqsrSong(song)
    }
}
