/*
 * Carries the result of a partner login as a possibly null response with a String payload; being a
 * fun interface, it can be given as a lambda.
 */
package com.tencent.qqmusic.openapisdk.core.login

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse

/**
 * Description:Sdk登录模块对外接口
 */
public fun interface IPartnerNetworkCallback {
    public fun onResponse(response: OpenApiResponse<String>?)
}
