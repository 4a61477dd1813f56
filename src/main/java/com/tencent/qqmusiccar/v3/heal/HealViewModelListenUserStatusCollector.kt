/*
 * Reacts to each VIP-info emission by checking login state. A logged-in user gets the therapy
 * config and VIP status refreshed. Otherwise the floating window is destroyed and the view model
 * released.
 */
package com.tencent.qqmusiccar.v3.heal

import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v3.heal.floatwindow.HealFloatWindowHelper
import kotlinx.coroutines.flow.FlowCollector

class HealViewModelListenUserStatusCollector(
    private val viewModel: HealViewModel
) : FlowCollector<VipInfo?> {
    override suspend fun emit(value: VipInfo?) {
        if (UserHelper.isLoggedIn()) {
            viewModel.fetchMusicTherapyConfigInner()
            viewModel.updateVip()
        } else {
            HealFloatWindowHelper.destroy()
            viewModel.release(true)
        }
    }

}
