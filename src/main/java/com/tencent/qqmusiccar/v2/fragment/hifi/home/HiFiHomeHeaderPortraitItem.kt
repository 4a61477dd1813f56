package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.os.Bundle
import android.view.View
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.hifi.HiFiAreaTitlePorFragment
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardData

/**
 * Portrait form of [HiFiHomeHeaderItem]: the hi-res and dolby entries open the portrait area title
 * page, as the portrait cards do.
 */
class HiFiHomeHeaderPortraitItem(itemView: View) : HiFiHomeHeaderItem(itemView) {

    override fun openArea(card: HiFiHomeCardData) {
        when (card.hifiType) {
            HiFiHomeType.TYPE_HI_RES -> NavControllerProxy.navigate(
                HiFiAreaTitlePorFragment::class.java,
                Bundle().apply { putString("mode", "hi-res") }
            )
            HiFiHomeType.TYPE_DOLBY -> NavControllerProxy.navigate(
                HiFiAreaTitlePorFragment::class.java,
                Bundle().apply { putString("mode", "dolby") }
            )
            else -> super.openArea(card)
        }
    }
}
