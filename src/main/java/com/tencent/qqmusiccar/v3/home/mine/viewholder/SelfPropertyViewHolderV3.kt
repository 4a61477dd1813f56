/*
 * Shows the mine page's list of property tags. Each tap is passed to MinePageTabViewModel and then
 * reported. The layout comes from holderLayoutId, the container is looked up in onHolderCreated,
 * and the list and click handler are set in updateItem.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.view.View

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.v3.home.mine.data.SelfPropertyListWrapper
import com.tencent.qqmusiccar.v3.home.mine.view.TagListView
import com.tencent.qqmusiccar.v3.home.mine.viewmodel.MinePageTabViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics

class SelfPropertyViewHolderV3(
    val view: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<SelfPropertyListWrapper>(view, cleanAdapter), IHolderLayoutIdProvider {
    private var listContainer: TagListView? = null

    /**
     * Nullable. If no view model is found, taps are still reported but not handled.
     */
    private val minePageTabViewModel: MinePageTabViewModel? by lazy {
        getViewModel(MinePageTabViewModel::class.java)
    }

    private fun reportClick(clickType: Int) {
        // Maps an item type to a report id. For example, type 3 gives 1011189. Type 4 and any
        // unlisted type give -1, so nothing is submitted.
        val clicKId = when (clickType) {
            1 -> 1018617
            2 -> 1011185
            3 -> 1011189
            5 -> 1011190
            6 -> 1025647
            else -> -1
        }
        if (clicKId != -1) {
            ClickStatistics.obtainByType(clicKId).submit()
        }
    }

    override fun onHolderCreated(itemView: View) {
        listContainer = view.findViewById(R.id.item_mine_self_property_container)
    }

    override fun updateItem(data: SelfPropertyListWrapper, holderPosition: Int) {
        listContainer?.setStringList(true, data.list)
        // Replaced on every bind. The view model handles the item before the click is reported.
        listContainer?.onItemClick = { item ->
            minePageTabViewModel?.onPropertyItemClick(item)
            reportClick(item.type)
        }
    }

    override fun holderLayoutId(): Int {
        return R.layout.item_mine_self_property_tab
    }
}
