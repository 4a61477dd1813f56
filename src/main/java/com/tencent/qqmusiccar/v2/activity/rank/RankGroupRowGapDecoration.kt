/*
 * Splits the dimen row gap between the two rows of a rank group grid, half below row one and half
 * above row two.
 */
package com.tencent.qqmusiccar.v2.activity.rank

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

class RankGroupRowGapDecoration(view: View) : RecyclerView.ItemDecoration() {

    /**
     * Integer division drops an odd pixel, so a 15 px gap gives 7 on each side.
     */
    private val halfRowGap = view.resources.getDimensionPixelSize(R.dimen.musichall_rank_group_item_row_gap) / 2

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemCount = parent.adapter?.itemCount?.takeIf { it > 0 } ?: return
        // This matches the span count RankGroupItem sets, so positions below it form row one.
        // Example: 5 items give 3, so positions 0 to 2 get a bottom half-gap and positions 3 and 4
        // get a top one.
        val firstRowCount = itemCount / 2 + itemCount % 2

        if (parent.getChildAdapterPosition(view) < firstRowCount) {
            outRect.bottom = halfRowGap
        } else {
            outRect.top = halfRowGap
        }
    }
}
