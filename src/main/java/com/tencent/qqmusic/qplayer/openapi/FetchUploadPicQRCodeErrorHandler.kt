/*
 * Reports a Throwable to an UploadPicQRData callback: NetworkClient.createResponseFromException
 * builds the failed OpenApiResponse from the error, and NetworkClient.onReturn hands it over.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.UploadPicQRData
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchUploadPicQRCodeErrorHandler(
    private val callback: (OpenApiResponse<UploadPicQRData>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<UploadPicQRData>(e))
        }
}
