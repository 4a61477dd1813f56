/*
 * Hi-Res area screen built on BaseHiFiAreaFragment, supplying the shelf background, adapter style
 * and from-id that the base uses.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.BaseHiFiAreaFragment
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiAreaInfoState
import kotlinx.coroutines.flow.StateFlow

class HiResAreaFragment : BaseHiFiAreaFragment() {

    override fun getShelfType(): Int  = R.drawable.bg_hifi_hires

    override fun getAdapterStyle(): Int  = 13

    override fun getHiFiAreaInfoFlow(): StateFlow<HiFiAreaInfoState> {
        return hifiViewModel.hiResAreaInfo
    }

    /**
     * Loads the Hi-Res area for areaEncId; the result arrives through hiResAreaInfo, which
     * getHiFiAreaInfoFlow hands to the base.
     */
    override fun loadData() {
        hifiViewModel.fetchHiResAreaInfo(areaEncId)
    }

    override fun getFromId(): Int = 42800572
}
