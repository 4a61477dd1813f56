/*
 * First stage of a two-step check. A successful therapy status triggers a green-member info fetch
 * whose handler refreshes VIP and then passes the status on. A failed status goes straight to
 * onResult.
 */
package com.tencent.qqmusiccar.v3.heal

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus

class HealViewModelFetchTryStatusHandler(
    private val onResult: (MusicTherapyStatus) -> Unit,
    private val viewModel: HealViewModel,
): (MusicTherapyStatus) -> Unit {
    override fun invoke(status: MusicTherapyStatus) {
        if (status.isSuccess()) {
            OpenApiSDK.getOpenApi().fetchGreenMemberInformation(
                HealViewModelFetchTryResponseHandler(
                    viewModel,
                    onResult,
                    status
                )
            )
        } else {
            // Skips the membership fetch, so VIP state is left unchanged.
            onResult(status)
        }
    }
}
