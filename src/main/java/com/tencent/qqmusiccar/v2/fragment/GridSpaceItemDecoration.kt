/*
 * Works out each grid item's offsets. The horizontal spacing is split across columns, the first
 * row gets its own top spacing, and the last row can get bottom spacing. Items spanning the whole
 * row get no side offsets.
 */
package com.tencent.qqmusiccar.v2.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class GridSpaceItemDecoration(
    private val spanCount: Int, // 列数
    private val verticalSpacing: Int, // 竖直间距
    private val horizontalSpacing: Int,  // 水平间距
    private val firstRowTopSpacing: Int = 0, // 首行顶部间距
    private val bottomSpacing: Int = verticalSpacing, // 底部间距 默认和竖直间距一致，传0则没有底部间距
    private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Rounds up, for example 7 and 3 give 3.
     */
    private fun ceilDivide(numerator: Int, denominator: Int): Int{
        // numerator可以被denominator除尽，则直接返回结果
        // 否则结果向上取整
        return (numerator / denominator) + if (numerator % denominator != 0) 1 else 0
    }

    /**
     * Compares the row of a 1-based ordinal with the row of the last item. With 7 items in rows of
     * 3, ordinal 7 gives row 3 and matches, while ordinal 6 gives row 2 and does not.
     */
    private fun isSameRow(ordinal: Int, itemCount: Int, spanCount: Int): Boolean {
        return ceilDivide(ordinal, spanCount) == ceilDivide(itemCount, spanCount)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanSize = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup?.getSpanSize(position) ?: 1
        val itemCount = parent.adapter?.itemCount ?: 0

        val spanCount = max(spanCount, 1)
        // Items per row, assuming all partial-span items share one span size; for example 4 spans
        // of size 2 give 2 per row.
        val spanItemCount = spanCount / spanSize
        // 独占一行
        if (spanSize == spanCount) {
            outRect.let {
                it.top = if (position < spanCount) firstRowTopSpacing else verticalSpacing
                it.left = 0
                it.right = 0
            }

        } else {
            val itemColumn = position % spanItemCount
            if (!includeEdge) {
                outRect.let {
                    // Left plus right stays constant per item. With spacing 30 and 3 columns, the
                    // offsets are 0/20, 10/10 and 20/0, so each gap between items is 30.
                    it.left = itemColumn * horizontalSpacing / spanCount
                    it.right = horizontalSpacing - (itemColumn + 1) * horizontalSpacing / spanCount
                }
            } else {
                outRect.let {
                    // The outer edges get spacing too. With spacing 30 and 3 items, the offsets
                    // are 30/10, 20/20 and 10/30.
                    it.left = horizontalSpacing - itemColumn * horizontalSpacing / spanItemCount
                    it.right = (itemColumn + 1) * horizontalSpacing / spanItemCount
                }
            }
            // 如果position小于列数(即首行), 设置间距为首行顶部间距, 否则设置为竖直间距
            outRect.top = if (position < spanItemCount) firstRowTopSpacing else verticalSpacing
            outRect.bottom = 0
        }

        // A bottomSpacing of 0 turns this off; otherwise only items in the last row get it.
        if (bottomSpacing != 0) {
            if (isSameRow(position + 1, itemCount, spanItemCount)) {
                outRect.bottom = bottomSpacing
            }
        }
    }
}
