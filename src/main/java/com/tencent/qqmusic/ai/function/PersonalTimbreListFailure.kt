/*
 * Turns a thrown error into an OpenApiResponse through NetworkClient and delivers it with
 * onReturn, the same delivery path the success case uses.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.PersonalTimbreItem
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class PersonalTimbreListFailure(private val onResult: (OpenApiResponse<List<PersonalTimbreItem>>) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(onResult,NetworkClient.createResponseFromException(error))
    }
}
