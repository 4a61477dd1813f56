/*
 * Fetches the audio CDN data through the global open API, logs the response and turns any failure
 * into null. The WorkerThread annotation marks it as a blocking call for a background thread.
 */
package com.tencent.qqmusic.qplayer.core.speedtest

import androidx.annotation.WorkerThread
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.network.entity.CdnJsonData

object AudioSpeedTestRepo {
    /**
     * This constant is the only argument passed to getAudioCdn.
     */
    private val enabled = true
    @WorkerThread
    fun getCdnAddress(): CdnJsonData? {
        // Any Exception here is logged and becomes null.
        val res = try {
            val data = Global.getOpenApi().getAudioCdn(enabled)
            MLog.d("AudioSpeedTestRepo", "res: $data")
            data
        } catch (e: Exception) {
            MLog.e("AudioSpeedTestRepo", "getCdnAddress failed: $e")
            null
        }
        return res
    }
}
