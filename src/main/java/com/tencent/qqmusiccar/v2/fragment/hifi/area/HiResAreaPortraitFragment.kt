/*
 * Portrait Hi-Res area screen that supplies the base fragment with a portrait shelf background,
 * adapter style and from-id.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.BaseHiFiAreaFragment
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiAreaInfoState
import kotlinx.coroutines.flow.StateFlow

/**
 * 无损竖屏
 */
class HiResAreaPortraitFragment : BaseHiFiAreaFragment() {

    override fun getShelfType(): Int  = R.drawable.bg_hifi_hires_por

    override fun getAdapterStyle(): Int  = 13

    override fun getHiFiAreaInfoFlow(): StateFlow<HiFiAreaInfoState> {
        return hifiViewModel.hiResAreaInfo
    }

    /**
     * Shares the view model's Hi-Res fetch and hiResAreaInfo flow with HiResAreaFragment; only the
     * shelf drawable differs.
     */
    override fun loadData() {
        hifiViewModel.fetchHiResAreaInfo(areaEncId)
    }

    override fun getFromId(): Int = 42800572
}
