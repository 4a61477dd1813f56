/*
 * Reports a failure by converting the Throwable into an exception-based OpenApiResponse<Boolean>
 * and passing it to callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private class PersonalRecommendRequirementFailure(val callback: (OpenApiResponse<Boolean>) -> Unit) :
    (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<Boolean>(e))
    }

}
