/*
 * A QQMusicCarTabAdapter subclass that passes tab data and the selected index to the base class
 * and overrides two things. It gives selected and unselected text colors through
 * SkinCompatResources and inflates R.layout.my_fav_title_tab_layout for every tab. Each override
 * first returns a SwordProxy result when its switch bit is set and the proxy reports support.
 */
package com.tencent.qqmusiccar.v3.home.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabAdapter
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class MineFavTabAdapter(
    tabData: ArrayList<String> = ArrayList(),
    index: Int = 0
) : QQMusicCarTabAdapter(tabData, index)  {

    override fun getTabTextColor(isSelected: Boolean): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[948].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(isSelected, this, 29990)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // The color is resolved on every call rather than cached: selected tabs use c1, others c2.
        val resId = if (isSelected) R.color.c1 else R.color.c2
        return SkinCompatResources.getColor(resId)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QQMusicCarTabViewHolder {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[948].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parent, viewType), this, 29989)
            if (result.isSupported) {
                return result.result as QQMusicCarTabViewHolder
            }
        }
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the holder's view itself; parent is
        // passed only so the layout params are resolved against it.
        val view = inflater.inflate(R.layout.my_fav_title_tab_layout, parent, false)
        return QQMusicCarTabViewHolder(view)
    }


}
