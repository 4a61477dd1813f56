/*
 * A recommend-page item that hosts a horizontal RecyclerView of AI song-list folders, backed by
 * RecommendAiFolderAdapter. bindView creates the adapter and layout manager on first bind and only
 * replaces data on later binds of a recycled view. Visibility and play-state events become payload
 * notifications over every adapter slot. The adapter turns these into exposure reports or
 * play-icon refreshes.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent
import com.tencent.qqmusiccar.v2.viewmodel.home.SonglistAreaState

class RecommendAiFolderItem(private val mData: SonglistAreaState) :
    BaseRecommendItem() {
    override val layoutId: Int get() {
        return R.layout.layout_recyclerview
    }

    override fun bindVisibility(view: View, position: Int, event: VisibilityEvent, extra: Any?) {
        super.bindVisibility(view, position, event, extra)
        // Only events that become visible are forwarded. Hidden events still reach the base class.
        if (!event.isVisible) {
            return
        }
        notifyItemChanged(view, "onVisibilityChange")
    }

    override fun getSpanSize(): Int {
        return 1
    }

    override fun bindView(itemView: View) {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
        // An existing adapter means the view was recycled, so only its data is swapped and its
        // layout manager is kept.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = RecommendAiFolderAdapter(mData.data)
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        } else {
            (recyclerView.adapter as? RecommendAiFolderAdapter)?.replaceData(mData.data)
        }
        // Guarded by the count because the decoration persists on a recycled RecyclerView and
        // would otherwise add its spacing again on each bind.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(RecommendAiFolderItemDecoration())
        }
    }

    override fun onPlayStateChanged(itemView: View) {
        notifyItemChanged(itemView, "onPlayStateChange")
    }

    private fun notifyItemChanged(itemView: View, payload: String) {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
        ((recyclerView.adapter as? RecommendAiFolderAdapter) ?: return).also {
            it.notifyItemRangeChanged(0, it.itemCount, payload)
        }
    }
}
