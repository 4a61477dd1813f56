package com.tencent.qqmusic.openapisdk.business_common.profit

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.ProfitInfo

/**
 * The user's VIP benefits (profits) of the SDK: reading a benefit and starting its trial. A trial
 * is granted by the server and then shows in the user's vip info.
 */
object ProfitManager {

    /** The benefit of [type] (e.g. 5 = vocal accompaniment) as the user has it. */
    fun queryProfitInfo(type: Int, callback: (OpenApiResponse<ProfitInfo>) -> Unit) {
        Global.getOpenApi().fetchProfitInfo(type, callback)
    }

    /** Starts the trial of the benefit [type]; true when the server granted it. */
    fun receiveTrialProfit(type: Int, callback: (OpenApiResponse<Boolean>) -> Unit) {
        Global.getOpenApi().trySuperQuality(type, null, callback)
    }

    /** Starts the trial of a sound effect benefit ([type] 20) for [effectInfo]. */
    fun requestTrial(type: Int, effectInfo: ProfitInfo.SoundEffectInfo?, callback: (OpenApiResponse<Boolean>) -> Unit) {
        Global.getOpenApi().trySuperQuality(type, effectInfo, callback)
    }

    /** Starts the trial of the song quality [songQualityCode] (a SongQuality code). */
    fun startTryProfit(songQualityCode: Int, callback: (OpenApiResponse<Boolean>) -> Unit) {
        Global.getOpenApi().trySuperQuality(songQualityCode, null, callback)
    }
}
