/*
 * Adds a left gap before every rank card except the first, sized from a dimension that differs
 * between portrait and landscape.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.utils.DensityUtils

/**
 * <p><b>主推 - 排行项左侧间隔设置修饰类</b></p><br>
 * <br>
 */
internal class RecommendRankItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A negative adapter position means the view has no current adapter position, so the
        // default offsets are used.
        if (position < 0) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        // Position 0 leaves outRect untouched, so the first card sits at the list start.
        if (position > 0) {
            outRect.left = if (UIResolutionHandle.isCurrentPortrait()) {
                DensityUtils.getDimenPixelSize(R.dimen.dp_7_2_5)
            } else {
                DensityUtils.getDimenPixelSize(R.dimen.dp_10)
            }
        }
    }
}
