/*
 * Handles the common-config response for the sound-effect request. On success the config is stored
 * in CommonConfigManager and logged, and then OpenApiImpl.deliverSoundEffectList turns it into the
 * item list for the callback. On failure, ret, subRet and errorMsg are copied into a new error
 * response, because the callback expects a list rather than a CommonConfig.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchSoundEffectConfigResponse(
    private val impl: OpenApiImpl,
    private val callback: (OpenApiResponse<List<SoundEffectItem>>) -> Unit
) : (OpenApiResponse<CommonConfig>) -> Unit {
    override fun invoke(resp: OpenApiResponse<CommonConfig>) {
        if (resp.isSuccess) {
            CommonConfigManager.setConfig(resp.data)
            MLog.i("OpenApiImpl", "fetchSoundEffectConfig, update config:" + resp.data)
            impl.deliverSoundEffectList(resp.data!!, callback)
        } else {
            NetworkClient.onReturn(callback, OpenApiResponse.create(resp.ret, resp.subRet, resp.errorMsg))
        }
    }
}
