/*
 * Horizontal list manager that gives every child one fixed width, so that spanCount items and
 * their gaps fill totalWidth.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 支持item固定宽度的线性布局管理器
 */
class FixItemWidthLinearLayoutManager(
    context: Context,
    totalWidth: Int,
    spanCount: Int,
    itemSpacing: Int
) : LinearLayoutManager(context, HORIZONTAL, false) {

    /**
     * For example, totalWidth 1000, spanCount 3 and itemSpacing 20 give (1000 - 40) / 3 = 320;
     * integer division drops any remainder.
     */
    private val itemWidth = (totalWidth - (spanCount - 1) * itemSpacing) / spanCount

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        // The width is overwritten whenever params are checked, before the base check runs.
        lp?.width = itemWidth
        return super.checkLayoutParams(lp)
    }
}
