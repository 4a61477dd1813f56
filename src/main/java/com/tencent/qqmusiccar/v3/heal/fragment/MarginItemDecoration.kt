/*
 * Gives horizontal list items their spacing. The first item lines up with the play-time view's
 * start margin, the last item gets that same gap on its right, and the other items get a 14 dp
 * left gap.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

/**
 * 列表项装饰器 - 设置间距
 * 自定义 RecyclerView 的列表项之间的间距和边距
 */
class MarginItemDecoration(fragment: HealDetailFragment) : RecyclerView.ItemDecoration() {
    private val marginStart: Int

    init {
        val tvPlayTime = fragment.playTimeTv
        // The 60 dp fallback applies only when playTimeTv is null; a view whose layout params
        // carry no margins gives 0 instead.
        marginStart = tvPlayTime?.let {
            val layoutParams = it.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.marginStart
            } else {
                0
            }
        } ?: (dpToPxInt(60))
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view being removed can report NO_POSITION (-1), which takes the 14 dp branch unless
        // the adapter's itemCount is 0.
        val position = parent.getChildAdapterPosition(view)

        if (position == 0) {
            // 第一项左边距使用 marginStart
            outRect.left = marginStart
        } else if (position == parent.adapter?.itemCount?.minus(1)) {
            // 最后一项右边距使用 marginStart
            outRect.right = marginStart
            outRect.left = dpToPxInt(14)
        } else {
            // 普通项间距
            outRect.left = dpToPxInt(14)
        }
    }
}
