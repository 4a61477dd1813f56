/*
 * Wraps a download-quota callback in a Throwable handler, so any caught error is still reported as
 * a failed response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.model.DownloadQuotaInfo
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal fun getDownloadUrlInfoErrorHandler(callback: (OpenApiResponse<DownloadQuotaInfo>) -> Unit): (Throwable) -> Unit {
    // Delivery goes through onReturn, as the suspend fetch does.
    return { error ->
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<DownloadQuotaInfo>(error))
    }
}
