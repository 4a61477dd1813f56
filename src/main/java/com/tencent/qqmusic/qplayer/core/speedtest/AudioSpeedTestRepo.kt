package com.tencent.qqmusic.qplayer.core.speedtest

import androidx.annotation.WorkerThread
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.network.entity.CdnJsonData

object AudioSpeedTestRepo {
    private val enabled = true
    /**
     * This fetch blocks, so call it off the main thread.
     */
    @WorkerThread
    fun getCdnAddress(): CdnJsonData? {
        // Any Exception here is logged nowhere and becomes null, so a failure looks the same as
        // having no data.
        val res = try {
            val data = Global.getOpenApi().getAudioCdn(enabled)
            MLog.d("AudioSpeedTestRepo", "res: $data")
            data
        } catch (e: Exception) {
            null
        }
        return res
    }
}
