/*
 * Completion callback for the green-member info request made after a successful therapy status. It
 * refreshes VIP state only when that request succeeded.
 */
package com.tencent.qqmusiccar.v3.heal

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.openapisdk.model.VipInfo

class HealViewModelFetchTryResponseHandler(
    private val viewModel: HealViewModel,
    private val onResult: (MusicTherapyStatus) -> Unit,
    private val status: MusicTherapyStatus,
): (OpenApiResponse<VipInfo>) -> Unit {
    override fun invoke(greenMemberInfo: OpenApiResponse<VipInfo>) {
        if (greenMemberInfo.isSuccess) {
            viewModel.updateVip()
        }
        // This runs on request failure too, so the caller always gets the original therapy status.
        onResult(status)
    }
}
