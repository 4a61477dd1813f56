/*
 * Turns a module response into a JSON string and resumes the waiting continuation with it. The
 * string is the jsonData of the OpenId.OpenIdServer GetPartnerAuthInfo item.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ThirdApiDataSourceBridgeRequestOpenIdAuthConfigListener(
    private val continuation: Continuation<String?>
) :
    ModuleRespListener() {
    /**
     * The error code is discarded, so callers see the same null as when the response holds no
     * data.
     */
    override fun onError(errorCode: Int) {
        continuation.resume(null)
    }

    override fun onSuccess(moduleResp: ModuleResp?) {
        var json: String? = null
        // A null response, a missing item or missing jsonData each leave json as null.
        if (moduleResp != null) {
            val response =
                moduleResp.getItem("OpenId.OpenIdServer", "GetPartnerAuthInfo")
            val data = response?.jsonData
            json = data?.toString()
        }
        continuation.resume(json)
    }
}
