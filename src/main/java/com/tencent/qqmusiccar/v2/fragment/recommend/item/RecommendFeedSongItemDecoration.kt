package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.DensityUtils

/**
 * Spacing of the vertical song rows of the recommend feed card: the first row sits at the top and
 * every later row is spaced from the one above it.
 */
internal class RecommendFeedSongItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Views not bound to an adapter item, and the first row, get no extra offset.
        if (position <= 0) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        outRect.top = DensityUtils.getDimenPixelSize(R.dimen.dp_5)
    }
}
