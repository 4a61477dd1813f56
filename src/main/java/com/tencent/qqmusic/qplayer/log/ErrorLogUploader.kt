/*
 * Decides whether a reported error code should trigger an immediate log upload, using a code
 * fragment and sampling rate kept in MMKV. setUploadLogConfig updates both values in memory and in
 * MMKV, and init reads them back, so the configuration survives a restart. uploadLog passes an
 * error through a fragment match, time-based sampling, an in-flight flag and a per-fragment daily
 * timestamp before calling LogUploadHelper.uploadNow, whose callback clears the flag. Each method
 * first checks a SwordSwitches bit, and when the proxy reports support it returns the proxy's
 * outcome instead of running its body.
 */
package com.tencent.qqmusic.qplayer.log

import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV

object ErrorLogUploader {
    private const val TAG = "ErrorLogUploader"
    private val debugEnabled = Global.isDebug()
    private val configKey = "ErrorLogUploader"
    private val samplingRateKey = "ErrorLogUploader_SAMPLINGRATE"

    private val store: MMKV = SimpleMMKV.mmkv

    // Error code fragment that triggers a log upload
    private var config: String = ""

    // 0 disables uploading; a positive value samples by the current time
    private var samplingRate = 0

    /**
     * Set just before an upload starts and cleared in the upload callback; while it is true,
     * further matching errors are dropped, not queued.
     */
    private var uploading = false

    init {
        store.getString(configKey, "")?.let {
            config = it
        }
        samplingRate = store.getInt(samplingRateKey, 0)
    }

    fun shouldSample(rate: Int): Boolean {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[66].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(rate, this, 45330)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Example: with rate 10 this passes only when the millisecond clock ends in 0, about one
        // call in ten. A rate of 0 would divide by zero, but uploadLog calls this only when
        // samplingRate > 0.
        return System.currentTimeMillis() % rate == 0.toLong()
    }

    fun setUploadLogConfig(config: String, samplingRate: Int) {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[62].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(config, samplingRate), this, 45303)
            if (result.isSupported) {
                return
            }
        }
        // Memory and storage are updated together, so the next process start reads the same values
        // in init.
        this.config = config
        this.samplingRate = samplingRate
        store.putString(configKey, config)
        store.putInt(samplingRateKey, samplingRate)
        MLog.d(TAG, "setErrorUploadLogConfig: $config $samplingRate")
    }

    fun uploadLog(errCode: String?) {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[63].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(errCode, this, 45312)
            if (result.isSupported) {
                return
            }
        }
        if (errCode == null) return
        // A zero rate or empty fragment turns uploading off. A negative rate passes this check and
        // then skips sampling below, so every matching error uploads, still limited to one per
        // day.
        if (samplingRate == 0 || config.isEmpty()) return
        if (uploading) {
            logDebug("isUploading")
            return
        }
        if (!config.isEmpty()) {
            if (!errCode.contains(config)) return
            if (samplingRate > 0 && !shouldSample(samplingRate)) {
                logDebug("missed samplingRate $samplingRate")
                return
            }
            val now = System.currentTimeMillis()
            // The fragment's hash is part of the key, so changing the config starts a new daily
            // window.
            val key = configKey + config.hashCode()
            val lastTime = store.getLong(key, 0)
            // At most one upload per config per day
            if (now - lastTime <= 86_400_000L) {
                logDebug("missed MIN_INTERVAL =>$config")
                return
            }
            uploading = true
            MLog.d(TAG, "uploadLog: $errCode")
            // The timestamp is saved before the upload runs, so a failed upload still blocks
            // another attempt for that fragment until a day has passed.
            store.putLong(key, now)

            LogUploadHelper.uploadNow(
                UtilContext.getApp(),
                "errCode$config",
            ) { retCode, retMsg, tips ->
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches != null && (lambdaSwitches[62].toInt() shr 1 and 1) > 0) {
                    val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(retCode, retMsg, tips), this, 45298)
                    if (result.isSupported) {
                        return@uploadNow
                    }
                }
                MLog.d(TAG, "uploadLog ret: $retCode $config $tips")
                // Clearing the flag here lets the next matching error start a new upload.
                uploading = false
            }
        }
    }

    private fun logDebug(message: String) {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[66].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(message, this, 45331)
            if (result.isSupported) {
                return
            }
        }
        // Messages about skipped uploads are only logged in debug builds.
        if (debugEnabled) {
            MLog.d(TAG, message)
        }
    }
}
