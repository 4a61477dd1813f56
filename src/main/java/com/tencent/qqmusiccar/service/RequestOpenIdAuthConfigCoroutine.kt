/*
 * Suspends until the listener resumes the given continuation with the result of the OpenId partner
 * auth info request.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import kotlin.coroutines.suspendCoroutine

internal suspend fun requestOpenIdAuthConfig(): String? {
    return suspendCoroutine { continuation ->
        MusicRequest.singleRequestArgs("OpenId.OpenIdServer", "GetPartnerAuthInfo").execute(ThirdApiDataSourceBridgeRequestOpenIdAuthConfigListener(continuation))
    }
}
