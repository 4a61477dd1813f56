/*
 * Creates the portrait view holders for the HiFi home list by comparing the view type with
 * HiFiHomeType ordinals. The hi-res, Dolby and 5.1 cards all inflate the same folder portrait
 * layout and differ only in their holder class. Every other type, including the header and vinyl
 * ordinals, gets the header item.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.tencent.qqmusiccar.R

class HiFiHomePortraitAdapter : HiFiHomeAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HiFiHomeViewHolder {
        return when {
            // View types are enum ordinals, so reordering HiFiHomeType changes which card each
            // view type maps to.
            viewType == HiFiHomeType.TYPE_HI_RES.ordinal -> // 高解析card
                HiFiHomeHiResPorCard(
                    LayoutInflater.from(parent.context).inflate(
                        HiFiHomeFolderPortraitCard.getLayoutId(),
                        parent, false
                    )
                )

            viewType == HiFiHomeType.TYPE_DOLBY.ordinal -> // dolby card
                HiFiHomeDolbyPortraitCard(
                    LayoutInflater.from(parent.context).inflate(
                        HiFiHomeFolderPortraitCard.getLayoutId(),
                        parent, false
                    )
                )

            viewType == HiFiHomeType.TYPE_5_1.ordinal -> // 5.1 card
                HiFiHome5Point1PorCard(
                    LayoutInflater.from(parent.context).inflate(
                        HiFiHomeFolderPortraitCard.getLayoutId(),
                        parent, false
                    )
                )

            else -> // Header Item
                HiFiHomeHeaderPortraitItem(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_hifi_home_header_portrait,
                        parent, false
                    )
                )
        }
    }
}
