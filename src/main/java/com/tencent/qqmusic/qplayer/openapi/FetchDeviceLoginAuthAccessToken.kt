/*
 * Exchanges a device token for a login session by sending it under a fixed command to the RPC URL
 * from global settings. On success it packs the returned expiry, tokens and openId into an
 * OpenIdInfo, turns that into a JSON string and encrypts it with the app key. The callback then
 * gets the encrypted string, or a response built from the server's failure reply.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.OpiAesCrypt
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.login.DeviceTokenLoginApiResp

internal suspend fun OpenApiImpl.fetchDeviceLoginAuthAccessToken(
    deviceToken: String,
    callback: (OpenApiResponse<String>) -> Unit,
) {
    val req = BaseOPIPostRequestBuilder().apply {
        setCmd("fcg_auto_login_by_devid.fcg")
        setKV("token", deviceToken)
    }.build()
    val baseUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val resp = NetworkClient.doGet<DeviceTokenLoginApiResp>(baseUrl, req, "fetchDeviceLoginAuthAccessToken")
    val response = if (resp.isSuccess) {
        // Missing fields fall back to 0 or empty strings, so a success reply still yields an
        // encrypted string even without a token.
        val openIdInfo = OpenIdInfo(
            expireTime = resp.expireTime ?: 0,
            accessToken = resp.accessToken ?: "",
            openId = resp.openID ?: "",
            refreshToken = resp.refreshToken ?: "",
            authType = AuthType.LOGIN_TOKEN
        )
        val encKey = Global.getAppKey()
        val ret = OpiAesCrypt.encryptString(encKey, GsonHelper.objectToString(openIdInfo)!!)
        OpenApiResponse.success(ret)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, response)
}
