package com.tencent.qqmusic.openapisdk.core.network

import com.google.gson.JsonObject

public interface NetworkApi {

    /**
     * Failures are thrown as NetworkException, and a null JsonObject is still a possible return.
     */
    @Throws(NetworkException::class)
    public fun parseAuto(
        url: String,
        param: String? = null,
        extra: String?
    ): JsonObject?

    /**
     * 通用网络请求方法，支持带参数的请求
     * @param url 请求URL
     * @param params 请求参数构建器
     * @param extra 额外参数（可选）
     * @return 响应JsonObject
     */
    @Throws(NetworkException::class)
    public fun requestWithParams(
        url: String,
        params: NetworkParamsBuilder?,
        extra: String?
    ): JsonObject?

    public fun getErrorMessage(errCode: Int): String
}
