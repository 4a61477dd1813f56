/*
 * Resolves the files and settings that the master-tape super-resolution mode depends on: a model
 * file under the app files directory, the native library path taken from SuperSoundManager, and an
 * RTF limit read once from MMKV. isLoadMasterMode reports the mode as loadable only when both
 * files exist on disk, while isMasterSR asks the player service whether the mode is currently
 * active.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.mastertapesr

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundManager
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.util.MMKVSP
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.io.File

/** 母带音频超分相关配置 */
object MasterTapeSRController {

    /**
     * Read on first access and cached for the rest of the process; a stored value of zero or below
     * falls back to 0.8, the same value used when the key is absent.
     */
    internal val rtfMax by lazy {
        var max = MMKVSP.getFloat(MASTER_SR_KEY_RTF_MAX, 0.8f)
        if (max <= 0) max = 0.8f
        MLog.i(TAG, "init MasterSR rtfMax:$max")
        max
    }

    /**
     * Built on first use without locking, and ends with a slash so a file name can be appended
     * directly.
     */
    private val MASTERSR_DIR by lazy(LazyThreadSafetyMode.NONE) {
        UtilContext.getContext().filesDir.toString() + "/masterSR/"
    }

    private val dir by lazy(LazyThreadSafetyMode.NONE) { UtilContext.getContext().filesDir.toString() }

    private fun getMasterSrDir(): String {
        return MASTERSR_DIR
    }

    private fun getRtfMaxSetting(): Float {
        return rtfMax
    }

    fun getEncFilePath(): String {
        return getMasterSrDir() + ENC_FILE_NAME
    }

    fun getRtfMax(): Float {
        return getRtfMaxSetting()
    }

    fun getMnnSoPath(): String {
        return SuperSoundManager.sharedInstance().soPath()
    }

    /** Whether the native MNN library is missing, so the mode cannot load on this device. */
    fun isLibraryLoadFailed(): Boolean = !File(getMnnSoPath()).exists()

    /**
     *是否具备使用【原母带音频超分】的条件
     */
    fun isLoadMasterMode(): Boolean {
        val modelFileExists = File(getEncFilePath()).exists()
        val soPath = getMnnSoPath()
        val soFileExists = File(soPath).exists()
        SDKLog.info(TAG, "[isLoadMasterMode] so $soFileExists,mode:$modelFileExists")
        return modelFileExists && soFileExists
    }

    /** 是否【原母带音频超分】模式 */
    fun isMasterSR(): Boolean {
        // Any exception from the player service is logged and reported as false, so callers never
        // see it.
        var res = false
        try {
            res = QQPlayerServiceNew.getSpecialNeedImpl().isMasterSR()
        } catch (e: Exception) {
            SDKLog.errorWithThrowable(TAG, "error when isMasterSR()", e)
        }
        return res
    }


    private const val TAG = "MasterTapeSRController"
    private const val ENC_FILE_NAME = "6441693.enc"
    private const val MASTER_SR_KEY_RTF_MAX = "KEY_MASTER_TAPE_SR_RTF_MAX"

}
