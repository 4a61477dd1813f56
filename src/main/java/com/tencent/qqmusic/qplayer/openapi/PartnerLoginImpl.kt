package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.login.IPartnerLogin
import com.tencent.qqmusic.openapisdk.core.login.IPartnerNetworkCallback
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Login of the first partner: trades the partner's open id and access token for the encrypted
 * music token, which reaches the callback; a failed request reaches it as an error response.
 */
class PartnerLoginImpl : IPartnerLogin {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun login(
        fromPackage: String,
        openId: String,
        accessToken: String?,
        callback: IPartnerNetworkCallback
    ) {
        val onResult: (com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse<String>) -> Unit = {
            callback.onResponse(it)
        }
        val onError = FetchPartnerLoginAuthAccessToken2(onResult)
        scope.launch(CoroutineExceptionHandler { _, error -> onError(error) }) {
            fetchPartnerLoginAuthAccessToken(fromPackage, openId, accessToken ?: "", "", onResult)
        }
    }

    companion object {
        val instance: PartnerLoginImpl by lazy { PartnerLoginImpl() }
    }
}
