/*
 * Renders a recommend-feed row that shows ranking entries in a horizontal list backed by
 * RecommendRankListAdapter. bindView makes a click on the row open RankListTitleFragment. When the
 * row is bound again, it keeps the existing adapter and only passes the new items to it.
 * Visibility events that need reporting and recycling of the row both mark every adapter item as
 * changed with a string payload, so item views can update without a full rebind.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.musichall.RankListTitleFragment
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent

class RankingListItem(private var items: List<RankingListItemInfo>) : BaseRecommendItem() {

    override val layoutId: Int get() {
        return UIResolutionHandle.resolveLayoutRes(R.layout.item_recommend_ranking_list)
    }

    override fun bindVisibility(
        convertView: View,
        position: Int,
        event: VisibilityEvent,
        payload: Any?
    ) {
        super.bindVisibility(convertView, position, event, payload)
        // Non-reportable events stop here, after the base class has already handled them.
        if (!event.needReport) return

        notifyRankChanged(convertView, "onVisibilityChange")
    }

    override fun bindView(convertView: View) {
        convertView.setOnClickListener {
            NavControllerProxy.navigate(RankListTitleFragment::class.java)
        }

        val recyclerView: RecyclerView = convertView.findViewById(R.id.recyclerView)

        // The first bind creates the adapter and layout manager; later binds of a reused view keep
        // both and only replace the data.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = RecommendRankListAdapter(items)
            recyclerView.layoutManager = LinearLayoutManager(convertView.context, RecyclerView.HORIZONTAL, false)
        } else {
            (recyclerView.adapter as? RecommendRankListAdapter)?.updateRankList(items)
        }

        // This guard stops decorations from stacking up, since every rebind of a reused view would
        // otherwise add another one.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(RecommendRankItemDecoration())
        }
    }

    override fun onViewRecycled(convertView: View) {
        notifyRankChanged(convertView, "onPlayStateChange")
    }

    /**
     * This does nothing when the list has no RecommendRankListAdapter.
     */
    private fun notifyRankChanged(convertView: View, payload: String) {
        val recyclerView: RecyclerView = convertView.findViewById<RecyclerView>(R.id.recyclerView)
        (recyclerView.adapter as? RecommendRankListAdapter)?.let {
            it.notifyItemRangeChanged(0, it.itemCount, payload)
        }
    }

    private fun getSpanCount(): Int {
        return if (UIResolutionHandle.isCurrentPortrait()) 4 else 2
    }
}
