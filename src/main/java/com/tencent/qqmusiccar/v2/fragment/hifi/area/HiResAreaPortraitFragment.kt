package com.tencent.qqmusiccar.v2.fragment.hifi.area

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.hifi.area.base.BaseHiFiAreaFragment
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiAreaInfoState
import kotlinx.coroutines.flow.StateFlow

/**
 * 无损竖屏
 */
class HiResAreaPortraitFragment : BaseHiFiAreaFragment() {

    /**
     * Only the background differs from HiResAreaFragment; code 13, the Hi-Res flow and from id
     * 42800572 are the same.
     */
    override fun getBackgroundRes(): Int  = R.drawable.bg_hifi_hires_por

    override fun getAreaCode(): Int  = 13

    override fun getAreaInfoFlow(): StateFlow<HiFiAreaInfoState> {
        return viewModel.getHiResAreaInfoFlow()
    }

    override fun requestAreaInfo() {
        viewModel.requestHiResArea(getAreaRequestParam())
    }

    /**
     * Must match HiResAreaFragment so both orientations report the same source.
     */
    override fun getFromId(): Int = 42800572
}
