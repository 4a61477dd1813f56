/*
 * Binds a row of tappable property tags on the mine page. After the holder is created it looks up
 * the TagListView. Each bind then sizes the row, fills the tags from the wrapper's list and wires
 * a click handler. A tag click first submits a click statistic chosen by the tag type, then
 * forwards the item to the tab view model, which is resolved lazily once. Most methods start with
 * a guard: when a bit in SwordSwitches.switches3 is set and SwordProxy reports the call as
 * supported, the proxy's result replaces the method body.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v3.home.mine.data.MinePageTabType
import com.tencent.qqmusiccar.v3.home.mine.data.SelfPropertyItemData
import com.tencent.qqmusiccar.v3.home.mine.data.SelfSubPropertyListWrapper
import com.tencent.qqmusiccar.v3.home.mine.view.TagListView
import com.tencent.qqmusiccar.v3.home.mine.viewmodel.MinePageTabViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics

@BindLayout(id = R.layout.root_mine_self_sub_property_tab)
class SelfSubPropertyViewHolderV3(view: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SelfSubPropertyListWrapper>(view, cleanAdapter) {

    private val rootView: View = view
    /**
     * Null until onHolderCreated runs. updateItem reaches it only through safe calls, so binding
     * before creation skips filling the tags and wiring clicks.
     */
    private var listContainer: TagListView? = null
    @get:JvmName("minePageTabViewModelLazy")
    private val minePageTabViewModel: MinePageTabViewModel? by lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[978].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 30228)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as MinePageTabViewModel?
            }
        }
        getViewModel(MinePageTabViewModel::class.java)
    }

    private fun getMinePageTabViewModel(): MinePageTabViewModel? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[980].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 30244)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as MinePageTabViewModel?
            }
        }
        return minePageTabViewModel
    }

    private fun reportClick(type: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[980].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(type, this, 30247)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Maps the clicked tab type to the reported action value; -1 means not reported
        when {
            // Long-audio and podcast subtypes share one event, and int9 tells them apart: 1 when
            // the type is a long-audio subtype, 2 otherwise. For example, type 21 gives action 4
            // and type 42 gives action 3.
            MinePageTabType.isLongAudioSubType(type) || MinePageTabType.isPodcastSubType(type) -> {
                val actionType = when (type) {
                    20, 40 -> 1
                    21, 41 -> 4
                    22, 42 -> 3
                    else -> -1
                }
                // Types outside the table, such as 23, fall to -1 and submit nothing.
                if (actionType != -1) {
                    ClickStatistics.obtainByType(1012847)
                        .addInt7(actionType)
                        .addInt9(
                            if (MinePageTabType.isLongAudioSubType(type)) 1 else 2
                        )
                        .submit()
                }
            }
            // Checked only when the type is neither a long-audio nor a podcast subtype, because
            // when takes the first matching branch. For example, type 30 reports action 2 and type
            // 31 reports action 1.
            MinePageTabType.isPurchasedSubType(type) -> {
                val actionType = when (type) {
                    30 -> 2
                    31 -> 1
                    32 -> 3
                    else -> -1
                }
                if (actionType != -1) {
                    ClickStatistics.obtainByType(1011741)
                        .addInt7(actionType)
                        .submit()
                }
            }
        }
    }

    /**
     * Returns the view passed to the constructor unless the proxy supplies another one.
     */
    fun getView(): View {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[980].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 30243)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as View
            }
        }
        return rootView
    }

    override fun onHolderCreated(itemView: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[980].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(itemView, this, 30245)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Must run before updateItem so that the container is available when a bind fills the
        // tags.
        listContainer = rootView.findViewById(R.id.item_mine_self_sub_property_container)
    }

    override fun updateItem(data: SelfSubPropertyListWrapper, position: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[980].toInt() shr 5) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(data, position), this, 30246)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        // An empty list falls back to the wrapper's defaultItemHeight. Otherwise the row is fixed
        // at 23.5dp converted to pixels. If the view has no layout params yet, apply is skipped
        // and null is assigned back.
        val layoutParams: ViewGroup.LayoutParams? = rootView.layoutParams?.apply {
            height = if (data.list.isEmpty()) {
                data.defaultItemHeight
            } else {
                23.5f.dpToPx()
            }
        }
        rootView.layoutParams = layoutParams
        listContainer?.setStringList(
            false,
            data.list,
            data.isLeftTopRound
        )
        // Reassigned on every bind, replacing the previous item's handler. The handler works from
        // the tapped item it receives rather than from the bound data.
        listContainer?.onItemClick = setOnItemClick@{ itemData: SelfPropertyItemData ->
            val itemSwitches = SwordSwitches.switches3
            if (itemSwitches != null && ((itemSwitches[999].toInt() shr 1) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(itemData, this, 30394)
                if (proxyOneArg.isSupported) {
                    return@setOnItemClick
                }
            }
            // The statistic is submitted before the view model handles the click. A null view
            // model only skips the handling; the report is still sent.
            reportClick(itemData.type)
            getMinePageTabViewModel()?.onPropertyItemClick(itemData)
        }
    }

}
