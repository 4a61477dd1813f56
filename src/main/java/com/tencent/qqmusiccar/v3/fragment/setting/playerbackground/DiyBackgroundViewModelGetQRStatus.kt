/*
 * Adapts an OpenApiResponse callback to onResult, so onResult is called once for every response. A
 * successful response forwards its data. Any failure is replaced by a placeholder status carrying
 * CodeStatus.UNKNOWN.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.CodeStatus
import com.tencent.qqmusic.openapisdk.model.UploadPicQRStatusData

internal class DiyBackgroundViewModelGetQRStatus(
    private val onResult: (data: UploadPicQRStatusData?) -> Unit,
) : (OpenApiResponse<UploadPicQRStatusData>) -> Unit {
    override fun invoke(
        response: OpenApiResponse<UploadPicQRStatusData>
    ) {
        if (response.isSuccess) {
            onResult(response.data)
        } else {
            val error = UploadPicQRStatusData(
                qrStatus = CodeStatus.UNKNOWN,
                qrText = "fffadfadfafasfas"
            )
            onResult(error)
        }
    }
}
