/*
 * Adds spacing around the folder cards of a recommend feed module, picking the rule from the
 * current screen orientation on every offset query. In landscape the cards form two columns. Even
 * positions get the wider outer gap on the left and odd positions get it on the right. Every row
 * after the first gets a top gap. In portrait the cards form one horizontal row, and every card
 * but the first gets a left gap. Views with no adapter position get the default offsets.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.utils.DensityUtils

internal class RecommendFeedFolderItemDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (UIResolutionHandle.isCurrentPortrait()) {
            getLinearItemOffsets(outRect, view, parent, state)
        } else {
            getGridItemOffsets(outRect, view, parent, state)
        }
    }

    fun getGridItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }

        // Example: position 3 gives column 1, so left is dp_5 and right is dp_11, and it also gets
        // a top gap because 3 > 1.
        val column = position % 2
        if (column == 0) {
            outRect.left = DensityUtils.getDimenPixelSize(R.dimen.dp_11)
            outRect.right = DensityUtils.getDimenPixelSize(R.dimen.dp_5)
        }
        if (column == 1) {
            outRect.left = DensityUtils.getDimenPixelSize(R.dimen.dp_5)
            outRect.right = DensityUtils.getDimenPixelSize(R.dimen.dp_11)
        }

        // Positions 0 and 1 make up the first row, so only later rows are pushed down.
        if (position > 1) {
            outRect.top = DensityUtils.getDimenPixelSize(R.dimen.dp_5)
        }
    }

    fun getLinearItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }

        if (position > 0) {
            outRect.left = DensityUtils.getDimenPixelSize(R.dimen.dp_7_5)
        }
    }
}
