/*
 * Dolby area screen built on BaseHiFiAreaFragment, supplying the shelf background, adapter style
 * and from-id that the base uses.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.BaseHiFiAreaFragment
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiAreaInfoState
import kotlinx.coroutines.flow.StateFlow

class DolbyAreaFragment : BaseHiFiAreaFragment() {

    override fun getShelfType(): Int  = R.drawable.bg_hifi_dolby

    override fun getAdapterStyle(): Int  = 12

    override fun getHiFiAreaInfoFlow(): StateFlow<HiFiAreaInfoState> {
        return hifiViewModel.dolbyAreaInfo
    }

    /**
     * Loads the Dolby area for areaEncId; the result arrives through dolbyAreaInfo, which
     * getHiFiAreaInfoFlow hands to the base.
     */
    override fun loadData() {
        hifiViewModel.fetchDolbyAreaInfo(areaEncId)
    }

    override fun getFromId(): Int = 42800573
}
