/*
 * Asks the server to grant a trial of an upgraded profit for a song, then patches the cached VIP
 * info with what was granted. Each returned profit replaces the first user entry of the same type,
 * and when a sound effect was requested, the entry must also carry that effect's id and type.
 * Every replacement pushes a login event, passes the new VIP info to SongUrlManager and saves it.
 * The result reaches the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.event.LoginEvent
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.soundeffect.TrySuperQualityReq
import com.tencent.qqmusic.qplayer.openapi.network.soundeffect.TrySuperQualityResponse

internal suspend fun trySuperQuality(
    songId: Int,
    soundEffectInfo: ProfitInfo.SoundEffectInfo?,
    callback: (OpenApiResponse<Boolean>) -> Unit,
) {
    val request: BaseEdgeRequest = TrySuperQualityReq(songId, soundEffectInfo)
    val url = UrlConfig.selectRpcUrl(Global.getServerEnv(), Global.getApiHostType())
    val result = NetworkClient.doGet(url, request, TrySuperQualityResponse::class.java, "trySuperQuality")

    // Only ret 0 counts as success; any other value becomes an error with the server's code and
    // message, and -1 as the second argument.
    val resp = if (result.ret == 0) {
        try {
            // A null profit list skips the refresh but still reports success.
            result.getProfitInfoList()?.forEach { profitInfo ->
                val userInfo = Global.getUserManager().getVipInfo()
                userInfo?.profitInfoList?.let { list ->
                    // Replace the user's matching profit entry with the one granted by the trial
                    val index = list.indexOfFirst {
                        if (it.type != profitInfo.type) {
                            return@indexOfFirst false
                        }
                        // With no requested effect, type alone decides, so the first entry of that
                        // type is replaced.
                        if (soundEffectInfo == null) {
                            return@indexOfFirst true
                        }
                        // With a requested effect, the entry's soundEffectType must match both its
                        // effectId and effectType.
                        if (it.soundEffectType?.effectId != soundEffectInfo.effectId) {
                            return@indexOfFirst false
                        }
                        if (it.soundEffectType?.effectType != soundEffectInfo.effectType) {
                            return@indexOfFirst false
                        }
                        true
                    }
                    // indexOfFirst gives -1 when nothing matches, and then the granted profit is
                    // dropped with no event or save.
                    if (index >= 0) {
                        list[index] = profitInfo
                        GlobalEventHandler.pushEvent(LoginEvent(1011))
                        // The list was changed in place, so re-reading VIP info passes the updated
                        // entries on.
                        SongUrlManager.onVipInfoUpdated(Global.getUserManager().getVipInfo())
                        Global.getUserManager().saveVipInfo()
                        MLog.i("OpenApiImpl", "set new profit, index:$index, item:$profitInfo")
                    }
                }
            }
            OpenApiResponse.success(true)
        } catch (e: Exception) {
            MLog.e("OpenApiImpl", "refresh profitInfoList failed", e)
            OpenApiResponse.success(true)
        }
    } else {
        OpenApiResponse.error(result.ret, -1, result.errorMsg)
    }
    NetworkClient.onReturn(callback, resp)
}
