/*
 * Turns a Boolean OpenAPI response into a VoyageOperationResult and passes it to callback; the
 * instance itself serves as the response function.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.player.VoyageOperationResult
import com.tencent.qqmusic.qplayer.baselib.util.QLog

internal class EnableUsagePermissionCallback : (OpenApiResponse<Boolean>) -> Unit {
    /**
     * Assign this before any response arrives, or reading it throws.
     */
    lateinit var callback: (result: VoyageOperationResult) -> Unit

    fun handleResponse(response: OpenApiResponse<Boolean>) {
        QLog.i("VoyageImpl", "enableUsagePermission result = $response")
        callback(
            when {
                // False or null data still fails, even when the response is successful.
                response.isSuccess() && response.data == true -> {
                    VoyageOperationResult.OperationSuccess
                }

                else -> {
                    VoyageOperationResult.OperationFailed
                }
            }
        )
    }

    override fun invoke(response: OpenApiResponse<Boolean>) {
        handleResponse(response)
    }
}
