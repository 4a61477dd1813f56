package com.tencent.qqmusiccar.v2.fragment.recommend

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

/**
 * Spacing of the recommend cards in the horizontally scrolling two-row grid (the non-tablet
 * layout; tablets use GridSpaceItemDecoration with the same gaps). In that grid a span group is a
 * column and the span index is the row: every column after the first is spaced from the one
 * before it, and the second row from the first.
 */
class RecommendItemDecoration(recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    private val columnSpacing = recyclerView.resources.getDimensionPixelSize(R.dimen.dp_15)

    private val rowSpacing = recyclerView.resources.getDimensionPixelSize(R.dimen.dp_6_7_5)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager as? GridLayoutManager
        // Views not bound to an adapter item, or a list without a grid, keep the default offsets.
        if (position == RecyclerView.NO_POSITION || layoutManager == null) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        val spanCount = layoutManager.spanCount
        val lookup = layoutManager.spanSizeLookup
        if (lookup.getSpanGroupIndex(position, spanCount) > 0) {
            outRect.left = columnSpacing
        }
        if (lookup.getSpanIndex(position, spanCount) > 0) {
            outRect.top = rowSpacing
        }
    }
}
