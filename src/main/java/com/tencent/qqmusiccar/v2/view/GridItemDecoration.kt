/*
 * Spaces the cells of a three-column RecyclerView grid. Every row after the first gets a top gap.
 * Horizontal insets are split by column so the gaps between neighbouring cells come out equal and
 * the outer edges get none.
 */
package com.tencent.qqmusiccar.v2.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

class GridItemDecoration : RecyclerView.ItemDecoration() {
    private var spanCount = 3
    private var topSpacing = dpToPxInt(10)        //item top拉开间距
    private var spacing = dpToPxInt(26) * (spanCount - 1) / spanCount   //item 左右间距

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[483].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(outRect, view, parent, state), this, 15068).isSupported
        ) {
            return
        }

        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position gets no offsets set here.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // Positions 0 to spanCount - 1 form the first row and get no top offset.
        if (position >= spanCount) {
            outRect.top = topSpacing
        }

        // If dpToPxInt(26) gave 78, spacing is 78 * 2 / 3 = 52. Column 0 then gets left 0 and
        // right 34, column 1 gets 17 and 17, and column 2 gets 34 and 0, so each cell gives up 34
        // and each inner gap is 51.
        val column = position % spanCount
        outRect.left = column * spacing / spanCount
        outRect.right = (spanCount - 1 - column) * spacing / spanCount
    }
}
