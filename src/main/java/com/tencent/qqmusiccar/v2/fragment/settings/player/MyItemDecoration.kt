/*
 * Sets offsets for a style-picker grid whose `CleanAdapter` mixes title rows with `StyleData`
 * items. Title holders get a bottom gap, plus a top gap unless they are the first row. Style items
 * get `topMargin` above and horizontal insets from their column within the run of `StyleData`
 * since the last non-`StyleData` entry, so each section's grid restarts at column 0.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleTitleHolder

class MyItemDecoration(
    private val spanCount: Int,
    private val topMargin: Float,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val holder = parent.getChildViewHolder(view)
        when (holder) {
            is PlayerStyleTitleHolder -> {
                if (itemPosition > 0) {
                    outRect.top = 29.dpToPxInt()
                }
                outRect.bottom = 5.dpToPxInt()
            }
            else -> {
                // Index of the item within the run of style items since the last title
                var headerOffset = -1
                // An item being animated out has no adapter position; fall back to its layout position.
                val position = if (itemPosition >= 0) itemPosition else
                    minOf(parent.getChildLayoutPosition(view), (parent.adapter?.itemCount ?: 0) - 1)
                if (position >= 0) {
                    // This rescans the adapter from index 0 on every call, and any non-`StyleData`
                    // entry resets the count to -1.
                    for (index in 0..position) {
                        val item = (parent.adapter as CleanAdapter).getData(index)
                        headerOffset = if (item is StyleData) {
                            headerOffset.inc()
                        } else {
                            -1
                        }
                    }
                }
                // A -1 offset, meaning no items were counted or the last entry was not
                // `StyleData`, is clamped to column 0.
                val column = (headerOffset % spanCount).coerceAtLeast(0)  // item column

                // With `spanCount` 3 and `spacing` 30, columns 0, 1 and 2 get left/right insets of
                // 0/20, 10/10 and 20/0. Every item loses 20 px, so the columns stay equal width.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                outRect.top = topMargin.toInt()
            }
        }
    }
}
