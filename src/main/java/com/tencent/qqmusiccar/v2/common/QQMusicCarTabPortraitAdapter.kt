/*
 * Tab adapter that behaves like QQMusicCarTabAdapter but inflates the portrait item layout; that
 * layout must still contain tabName, because the inherited view holder looks it up as non-null.
 */
package com.tencent.qqmusiccar.v2.common

import android.view.LayoutInflater
import android.view.ViewGroup
import com.tencent.qqmusiccar.R

class QQMusicCarTabPortraitAdapter(
    tabData: ArrayList<String> = arrayListOf(),
    defaultIndex: Int = 0
) : QQMusicCarTabAdapter(tabData, defaultIndex) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QQMusicCarTabViewHolder {
        return QQMusicCarTabViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_qqmusiccar_tab_item_portrait, parent, false)
        )
    }
}
