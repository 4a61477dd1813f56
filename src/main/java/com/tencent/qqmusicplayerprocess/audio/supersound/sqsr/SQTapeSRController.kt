/*
 * Resolves the files and settings for the SQ tape super-resolution mode. It lazily reads a
 * real-time-factor ceiling from MMKV storage and builds a model path under the app's files
 * directory. It reports the mode as loadable only when both that model file and the native library
 * path from SuperSoundManager exist on disk. isSQSR asks the player service whether the mode is
 * switched on and returns false if that call throws.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.sqsr

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundManager
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.util.MMKVSP
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.io.File

object SQTapeSRController {
    /**
     * The value is read once on first use and then cached. The default synchronized lazy mode
     * means concurrent first reads compute it once. A stored value of zero or less falls back to
     * 0.8: a stored -1 gives 0.8, while a stored 0.5 stays 0.5.
     */
    private val rtfMaxLazy: Lazy<Float> = lazy {
        val rtfMax = MMKVSP.getFloat("KEY_SQ_TAPE_SR_RTF_MAX", 0.8f)
        val result = if (rtfMax <= 0f) 0.8f else rtfMax
        MLog.i("SQTapeSRController", "init SQSR rtfMax:$result")
        return@lazy result
    }

    /**
     * With no locking, concurrent first calls may each build this string, but they build the same
     * value. The trailing slash lets callers append file names directly.
     */
    private val sqDirLazy: Lazy<String> = lazy(LazyThreadSafetyMode.NONE) {
        "${UtilContext.getContext().filesDir}/SQSR/"
    }

    private val dirLazy: Lazy<String> = lazy(LazyThreadSafetyMode.NONE) {
        "${UtilContext.getContext().filesDir}"
    }

    private fun getRtfMaxDefault(): Float {
        return rtfMaxLazy.value
    }

    private fun getSqDir(): String {
        return sqDirLazy.value
    }

    fun getSqModelPath(): String {
        return "${getSqDir()}6610924.enc"
    }

    fun getRtfMax(): Float {
        return getRtfMaxDefault()
    }

    fun getMnnSoPath(): String {
        return SuperSoundManager.sharedInstance().soPath()
    }

    /** Whether the native MNN library is missing, so the mode cannot load on this device. */
    fun isLibraryLoadFailed(): Boolean = !File(getMnnSoPath()).exists()

    /**
     * Both checks run every time, so a file deleted after startup is noticed on the next call.
     */
    fun isSqModeLoadable(): Boolean {
        val model = "${getSqDir()}6610924.enc"
        val soPath = getMnnSoPath()
        val soExist = File(soPath).exists()
        val quanModeExist = File(model).exists()
        SDKLog.info("SQTapeSRController", "[isLoadSQMode] so $soExist,mode:$quanModeExist")
        return soExist && quanModeExist
    }

    fun isSQSR(): Boolean {
        return try {
            QQPlayerServiceNew.getSpecialNeedImpl().isSQSROpen()
        } catch (e: Exception) {
            SDKLog.errorWithThrowable("SQTapeSRController", "error when isSQSR()", e)
            false
        }
    }

}
