/*
 * Adds spacing to items laid out in two alternating columns, giving each item a top gap. Outer
 * edges get the full side spacing and inner edges half, e.g. sideSpacing 20 gives 20/10 and 10/20,
 * so the middle gap is 20.
 */
package com.tencent.qqmusiccar.v2.activity.longradio

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 给RecyclerView加上间距
 */
class LongRadioListSpaceItemDecoration(
    private val topSpacing: Int,
    private val sideSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // A detached view reports -1, and -1 % 2 is -1, so it takes the odd-column branch.
        val position = parent.getChildAdapterPosition(view)
        // 左右padding, 间隔均匀，左右各占一半
        if (position % 2 == 0) {
            outRect.left = sideSpacing
            outRect.right = sideSpacing / 2
        } else {
            outRect.left = sideSpacing / 2
            outRect.right = sideSpacing
        }

        // 顶部留白
        outRect.top = topSpacing
    }
}
