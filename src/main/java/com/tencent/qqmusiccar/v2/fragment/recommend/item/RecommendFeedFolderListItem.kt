/*
 * Shows one HomeData module as a feed card with a title, a "more" entry and up to four entries in
 * a nested RecyclerView, taking two spans of the parent grid. bindView sets up the card click,
 * which reports index -1 and opens the module's full list. Long-audio modules open
 * LongRadioListTitleFragment and all others open FolderListTitleFragment. bindView also installs a
 * new RecommendFeedFolderListAdapter and a single spacing decoration. Play-state changes and
 * visibility events from the feed are passed to that nested adapter as payload notifications over
 * all of its items. The adapter turns these into play-icon refreshes or exposure reports. The
 * layout resource, the nested layout manager and the more icon all depend on the current
 * orientation.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.detail.FolderListTitleFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioListTitleFragment
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.model.home.HomeData
import com.tencent.qqmusiccar.v2.model.home.RecommendInfoType
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent
import com.tencent.qqmusiccommon.statistics.ClickStatistics

class RecommendFeedFolderListItem(private val homeData: HomeData, showItemTitle: Boolean) :
    BaseRecommendItem() {

    override val layoutId: Int get() {
        return UIResolutionHandle.resolveLayoutRes(R.layout.item_recommend_feed)
    }

    override fun getSpanSize(): Int {
        return 2
    }

    private fun openMoreList() {
        // The destination is chosen by comparing the module name with the LongAudio value. The
        // long-audio screen gets the module index directly as "moduleId", while the folder screen
        // gets it nested in a "data" bundle.
        if (homeData.name == RecommendInfoType.LongAudio.value) {
            val bundle = Bundle().apply {
                putBoolean("isRecommend", true)
                putString("title", homeData.contentTitle)
                putInt("type", 1)
                putInt("moduleId", homeData.index)
            }
            NavControllerProxy.navigate(
                LongRadioListTitleFragment::class.java,
                bundle
            )
        } else {
            val bundle = Bundle().apply {
                putString("title", homeData.contentTitle)
                putInt("type", 3)
                putBundle("data", Bundle().apply {
                    putInt("data_recommend_index", homeData.index)
                })
            }
            NavControllerProxy.navigate(
                FolderListTitleFragment::class.java,
                bundle
            )
        }
    }

    /**
     * The nested list is looked up from the item view on each call, so a view that has no adapter
     * of this type yet drops the notification. The payload strings must match those checked in the
     * adapter's onBindViewHolder.
     */
    private fun notifyAdapterPayload(itemView: View, payload: String) {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = recyclerView.adapter as? RecommendFeedFolderListAdapter
        if (adapter == null) {
            return
        }
        // The range covers every item, so each bound child gets a partial rebind with the payload
        // and never a full rebind.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, payload)
    }

    override fun onPlayStateChanged(itemView: View) {
        notifyAdapterPayload(itemView, "onPlayStateChange")
    }

    override fun bindVisibility(
        itemView: View,
        realIndex: Int,
        itemEvent: VisibilityEvent,
        repeatTag: Any?
    ) {
        // The base visibility handling runs for every event; only an event that marks the card
        // visible triggers exposure reports.
        super.bindVisibility(itemView, realIndex, itemEvent, repeatTag)
        if (!itemEvent.isVisible) {
            return
        }

        notifyAdapterPayload(itemView, "onVisibilityChange")
    }

    override fun bindView(itemView: View) {
        // 更多
        itemView.setOnClickListener {
            // The card-level click uses index -1 with an empty Detail, which gives pos 1 and an
            // item slot of 0 in the report key.
            reportItemClick(-1, Detail())
            openMoreList()
        }
        // 直接播放
        itemView.findViewById<AppCompatImageView?>(R.id.iv_btn_play_list)?.visibility = View.GONE
        // 文本更多
        itemView.findViewById<AppCompatTextView?>(R.id.tv_btn_more)?.visibility =
            View.VISIBLE
        itemView.findViewById<AppCompatImageView?>(R.id.iv_btn_more)?.visibility = View.VISIBLE

        val moreIconRes = if (UIResolutionHandle.isCurrentPortrait()) {
            R.drawable.icon_more_baseline
        } else {
            R.drawable.icon_list_more
        }
        itemView.findViewById<AppCompatImageView?>(R.id.iv_btn_more)?.setImageResource(moreIconRes)

        itemView.findViewById<AppCompatTextView?>(R.id.tv_item_card_title)?.text =
            homeData.contentTitle

        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)

        // Recycled item views keep their layout manager and get a new adapter with this module's
        // data and index. The layout manager is set only once, which means an orientation change with a reused
        // view keeps the old layout.
        if (recyclerView.adapter == null) {
            // take(4) keeps at most the first four entries, or fewer if the module has fewer.
            val adapter = RecommendFeedFolderListAdapter(homeData.detail.take(4), homeData.index)
            recyclerView.adapter = adapter

            val layoutManager = if (!UIResolutionHandle.isCurrentPortrait()) {
                GridLayoutManager(itemView.context, 2, RecyclerView.VERTICAL, false)
            } else {
                LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            }
            recyclerView.layoutManager = layoutManager
        } else {
            recyclerView.adapter =
                RecommendFeedFolderListAdapter(homeData.detail.take(4), homeData.index)
        }

        // Reused views keep their decorations, and each added decoration would add its offsets
        // again, so one is added only when none is present.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(RecommendFeedFolderItemDecoration())
        }
    }

    private fun reportItemClick(index: Int, detail: Detail) {
        val isPlaylist = detail.type == 1
        val page = if (detail.catogary == 3) {
            10004
        } else if (isPlaylist) {
            10047
        } else {
            10014
        }
        // 列表内条目（index >= 0）为2，更多入口为1
        val pos = if (index >= 0) 2 else 1
        // homeData.index + 1 matches the adapter's moduleIndex + 1, since the adapter is built
        // with homeData.index, so card and entry clicks share one module slot.
        ClickStatistics.obtainByType(1010067)
            .addTjReport(
                buildKeyWithContentId(
                    1,
                    if (detail.catogary == 3) {
                        10000016
                    } else {
                        64
                    },
                    homeData.index + 1,
                    index + 1,
                    page,
                    detail.itemId
                )
            )
            .setPosition(pos)
            .addExtArgs(ExtArgsStack.from(detail.reportInfo))
            .report()

    }
}
