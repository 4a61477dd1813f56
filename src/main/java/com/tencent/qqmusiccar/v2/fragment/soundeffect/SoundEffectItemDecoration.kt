/*
 * Spaces the items of a grid so that neighbouring columns split the column gap evenly, while items
 * spanning the whole row get only a bottom gap. Span size and span index come from the
 * GridLayoutManager's span lookup, and the bottom gaps come from SoundEffectNavFragment.
 */
package com.tencent.qqmusiccar.v2.fragment.soundeffect

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 音效列表的间距装饰器
 */
class SoundEffectItemDecoration(
    private val columns: Int,
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager
        var spanSize = 1
        var spanIndex = 1
        if (layoutManager is GridLayoutManager) {
            spanSize =
                layoutManager.spanSizeLookup?.getSpanSize(position) ?: 1
            spanIndex =
                layoutManager.spanSizeLookup?.getSpanIndex(position, columns) ?: 1
        }
        // 占满整行的条目只保留行间距
        if (spanSize == columns) {
            outRect.top = 0
            outRect.bottom = SoundEffectNavFragment.getRowSpacing()
            outRect.left = 0
            outRect.right = 0

        } else {
            // With columns 4 and spacing 8, columns 0 to 3 get left 0, 2, 4, 6 and right 6, 4, 2,
            // 0, so each gap between neighbours is 8 and both outer edges are 0.
            val columnIndex = spanIndex % columns
            outRect.left = columnIndex * spacing / columns
            outRect.right =
                spacing - (columnIndex + 1) * spacing / columns
            outRect.top = 0; // item top
            outRect.bottom = SoundEffectNavFragment.getColumnSpacing(); // item bottom
        }
    }
}
