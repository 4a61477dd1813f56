package com.tencent.qqmusiccar.v2.fragment.hifi.area

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.BaseHiFiAreaFragment
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiAreaInfoState
import kotlinx.coroutines.flow.StateFlow

/**
 * 杜比竖屏
 */
class DolbyAreaPortraitFragment : BaseHiFiAreaFragment() {

    /**
     * Only the background differs from DolbyAreaFragment; code 12, the Dolby flow and from id
     * 42800573 are the same.
     */
    override fun getBackgroundRes(): Int  = R.drawable.bg_hifi_dolby_por

    override fun getAreaCode(): Int  = 12

    override fun getAreaInfoFlow(): StateFlow<HiFiAreaInfoState> {
        return viewModel.getDolbyAreaInfoFlow()
    }

    override fun requestAreaInfo() {
        viewModel.requestDolbyArea(getAreaRequestParam())
    }

    /**
     * Must match DolbyAreaFragment so both orientations report the same source.
     */
    override fun getFromId(): Int = 42800573
}
