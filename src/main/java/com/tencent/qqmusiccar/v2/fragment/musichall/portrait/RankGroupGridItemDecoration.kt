/*
 * Sets item offsets for a sectioned grid in which full-width title rows are followed by grid
 * items. getItemOffsets asks the GridLayoutManager for each item's span size and treats items
 * spanning every column as titles. For other items, findTitlePosition searches mTitlePositions for
 * the title above, and the item's distance from it gives its column and whether it sits in the
 * first row of its group.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.portrait

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class RankGroupGridItemDecoration(
    private val spanCount: Int,
    private val topSpacing: Int,
    private val horizontalSpacing: Int,
    private val firstRowTopSpacing: Int,
    private var mTitlePositions: List<Int>
) : RecyclerView.ItemDecoration() {

    /**
     * Full-span items get no side offsets. Other items share horizontalSpacing across columns:
     * with 2 columns and spacing 30, column 0 gets left 0 and right 15, and column 1 gets left 15
     * and right 0.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager
        val spanSizeLookup = (layoutManager as? GridLayoutManager)?.spanSizeLookup
        // Without a GridLayoutManager every item counts as span 1, so none is treated as a title.
        val spanSize = if (layoutManager is GridLayoutManager && spanSizeLookup != null) {
            spanSizeLookup.getSpanSize(position)
        } else {
            1
        }
        val layoutSpanCount = max(spanCount, 1)
        if (spanSize == layoutSpanCount) {
            // For full-span items the first-row spacing applies only near the list start, not
            // after each group.
            if (position < layoutSpanCount) {
                outRect.top = firstRowTopSpacing
            } else {
                outRect.top = topSpacing
            }
            outRect.left = 0
            outRect.right = 0
        } else {
            val titlePosition = findTitlePosition(position)
            // The offset is counted from the row after the title. With titles [0, 5] and 2
            // columns, position 7 gives 7-5-1=1, so it lands in column 1.
            val column = max(0, position - titlePosition - 1) % layoutSpanCount
            // left spacing for column n = spacing * n / spanCount
            outRect.left = column * horizontalSpacing / layoutSpanCount
            // right spacing for column n = spacing - spacing * (n + 1) / spanCount
            outRect.right =
                horizontalSpacing - (column + 1) * horizontalSpacing / layoutSpanCount
            // the first row below a title gets the first-row spacing
            if (max(0, position - titlePosition - 1) < layoutSpanCount) {
                outRect.top = firstRowTopSpacing
            } else {
                outRect.top = topSpacing
            }
        }
    }

    /**
     * 查找视图位置对应的标题位置
     * @param position 视图位置
     * @return 返回标题位置
     */
    private fun findTitlePosition(position: Int): Int {
        // Empty title list returns position itself, so the offset clamps to 0 and every item is
        // column 0 with first-row top spacing.
        var result = 0
        if (mTitlePositions.isEmpty()) {
            return position
        }
        if (position > mTitlePositions.last()) {
            return mTitlePositions.last()
        }
        // Scans adjacent title pairs from the end. A position before the first title, or equal to
        // the last title, matches no range and keeps 0.
        for (index in mTitlePositions.size - 1 downTo 1) {
            if (position in mTitlePositions[index - 1]..<mTitlePositions[index]) {
                result = mTitlePositions[index - 1]
                break
            }
        }
        return result
    }
}
