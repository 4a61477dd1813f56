/*
 * Portrait Dolby area screen that supplies the base fragment with a portrait shelf background,
 * adapter style and from-id.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.BaseHiFiAreaFragment
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiAreaInfoState
import kotlinx.coroutines.flow.StateFlow

/**
 * 杜比竖屏
 */
class DolbyAreaPortraitFragment : BaseHiFiAreaFragment() {

    override fun getShelfType(): Int  = R.drawable.bg_hifi_dolby_por

    override fun getAdapterStyle(): Int  = 12

    override fun getHiFiAreaInfoFlow(): StateFlow<HiFiAreaInfoState> {
        return hifiViewModel.dolbyAreaInfo
    }

    /**
     * Shares the view model's Dolby fetch and dolbyAreaInfo flow with DolbyAreaFragment; only the
     * shelf drawable differs.
     */
    override fun loadData() {
        hifiViewModel.fetchDolbyAreaInfo(areaEncId)
    }

    override fun getFromId(): Int = 42800573
}
