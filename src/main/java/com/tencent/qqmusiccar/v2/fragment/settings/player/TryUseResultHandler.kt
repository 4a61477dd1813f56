/*
 * Handles the reply to a trial claim. When data is true, it passes the style to the fragment's
 * onStyleSelected, which runs the same throttle, login and VIP checks as a tap. A false or null
 * result logs and shows an error toast.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

class TryUseResultHandler(
    private val fragment: StyleChildFragment,
    private val styleData: StyleData
) : (OpenApiResponse<Boolean>) -> Unit {
    override fun invoke(response: OpenApiResponse<Boolean>) {
        if (response.data == true) {
            fragment.onStyleSelected(styleData)
        } else {
            MLog.i("StyleChildFragment", "[showTryUseDialog] failed")
            ToastBuilder.showErrorToastKey("UNABLE_TRY_USE")
        }
    }
}
