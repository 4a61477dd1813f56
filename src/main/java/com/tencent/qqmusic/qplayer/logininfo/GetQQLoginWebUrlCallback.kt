/*
 * Adapts a two-argument function type to a common-config fetch: invoke forwards to
 * requestCommonConfig, which asks the global OpenApi instance for the config and hands the reply
 * to the given function.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApi
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse

internal object GetQQLoginWebUrlCallback : (OpenApi, (OpenApiResponse<CommonConfig>) -> Unit) -> Unit {
    fun requestCommonConfig(api: OpenApi, function: (OpenApiResponse<CommonConfig>) -> Unit) {
        Global.getOpenApi().fetchCommonConfig(function)
    }

    override fun invoke(p1: OpenApi, p2: (OpenApiResponse<CommonConfig>) -> Unit) {
        requestCommonConfig(p1, p2)
    }

}
