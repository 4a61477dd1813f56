/*
 * Sets margins for adapter positions 0 to 2 only, in one of two layouts chosen by
 * UIResolutionHandle.isWideLand(). In narrow mode position 0 gets firstItemTop and positions 1 and
 * 2 split one spacing gap between them. In wide mode all three share a doubled spacing divided
 * into thirds. Any other position, including NO_POSITION (-1), gets no offsets.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle

class NewSongAlbumItemDecoration(
    private val topSpacing: Int,
    private val spacing: Int,
    private val firstItemTop: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // With spacing 30, wide mode uses 60 and narrow mode 30.
        val spans = if (UIResolutionHandle.isWideLand()) spacing * 2 else spacing
        if (!UIResolutionHandle.isWideLand()) {
            // With spacing 30, each inner side gets 15, so the gap between positions 1 and 2 is
            // 30.
            val halfSpans = spans / 2
            when (position) {
                0 -> outRect.top = firstItemTop
                1 -> {
                    outRect.top = topSpacing
                    outRect.left = 0
                    outRect.right = halfSpans
                }

                2 -> {
                    outRect.top = topSpacing
                    outRect.left = halfSpans
                    outRect.right = 0
                }
            }
        } else {
            // With spacing 30: spans 60 and offset 20. Position 0 has right 20, position 1 left 10
            // and right 10, position 2 left 20. Both gaps are 30, and each item loses 20 of its
            // width. Integer division truncates when spans is not a multiple of 3.
            val offset = spans / 3
            outRect.top = 0
            when (position) {
                0 -> {
                    outRect.left = 0
                    outRect.right = offset
                }
                1 -> {
                    outRect.left = spacing - offset
                    outRect.right = offset - outRect.left
                }
                2 -> {
                    outRect.right = 0
                    outRect.left = offset
                }
            }
        }

    }
}
