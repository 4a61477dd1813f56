/*
 * Draws one search sub-tab. It sets the title, then shows the selected state as colour c1 with a
 * visible indicator, or the unselected state as colour c2 with a hidden indicator. updateTab keeps
 * no state between calls, so each call fully sets the tab's look.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class SubTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both views are nullable, so a layout without either id does not crash; the ?. calls below
     * simply skip that view.
     */
    private val titleView: AppCompatTextView? = itemView.findViewById(R.id.search_sub_tab_title)
    private val indicatorView: View? = itemView.findViewById<View>(R.id.search_sub_tab_indicator)

    fun updateTab(tabName: String, selected: Boolean) {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[863].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(tabName, selected), this, 6911
            ).isSupported
        ) {
            return
        }
        titleView?.text = tabName
        if (selected) {
            // Colours are read on each call rather than cached in the holder.
            titleView?.setTextColor(SkinCompatResources.getColor(itemView.context, R.color.c1))
            indicatorView?.visibility = View.VISIBLE
        } else {
            titleView?.setTextColor(SkinCompatResources.getColor(itemView.context, R.color.c2))
            // INVISIBLE, unlike GONE, keeps the indicator's space, so the tab's size stays the
            // same whether or not it is selected.
            indicatorView?.visibility = View.INVISIBLE
        }
    }
}
