/*
 * Adds horizontal spacing between folder cards in the recommend row by giving a left offset to
 * every card except the first. The gap is smaller in compact layout.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.utils.DensityUtils

class RecommendAiFolderItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        val spacing = if (UIResolutionHandle.isCompactLayout()) {
            DensityUtils.getDimenPixelSize(R.dimen.dp_7_2_5)
        } else {
            DensityUtils.getDimenPixelSize(R.dimen.dp_10)
        }
        // Position 0 gets no offset, and position 1 and later get the spacing. A view with no
        // adapter position gets -1 and therefore no offset.
        if (pos > 0) {
            outRect.left = spacing
        }
    }
}
