/*
 * Gives each list row vertical offsets: the first row a custom top gap, later rows a uniform gap
 * above them, and the last row a custom bottom gap.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * LongRadioSongItemDecoration - 歌曲列表项间距装饰
 */
class LongRadioSongItemDecoration : RecyclerView.ItemDecoration {

    private val firstItemTopOffset: Int
    private val lastItemBottomOffset: Int
    private val itemSpacing: Int

    constructor(firstItemTopOffset: Int = 0, lastItemBottomOffset: Int = 0, itemSpacing: Int) {
        this.firstItemTopOffset = firstItemTopOffset
        this.lastItemBottomOffset = lastItemBottomOffset
        this.itemSpacing = itemSpacing
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        if (position == 0) {
            outRect.top = firstItemTopOffset
        } else {
            // Spacing goes only on top, so two neighbouring rows are separated by exactly
            // itemSpacing, never twice it.
            outRect.top = itemSpacing
        }

        val totalItemCount = parent.getAdapter()?.getItemCount() ?: 0

        // With five items, position 4 gets the bottom gap; every other row's bottom is reset to 0.
        if (position == totalItemCount - 1) {
            outRect.bottom = lastItemBottomOffset
        } else {
            outRect.bottom = 0
        }
    }
}
