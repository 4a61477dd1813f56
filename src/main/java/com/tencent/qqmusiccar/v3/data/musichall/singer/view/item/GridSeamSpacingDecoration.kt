package com.tencent.qqmusiccar.v3.data.musichall.singer.view.item

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Decoration of a fixed [rows] x [cols] grid (the singer-search letter keyboard) that makes the
 * cells fill the RecyclerView without gaps at its edges: with [fillWidth] each cell is 1/cols of
 * the inner width, with [fillHeight] 1/rows of the inner height. The pixels left over by the
 * integer division are spread over the first columns/rows, one each, so the cells meet in seams
 * and the last cell ends exactly at the edge.
 */
class GridSeamSpacingDecoration(
    private val rows: Int,
    private val cols: Int,
    private val fillWidth: Boolean,
    private val fillHeight: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || rows <= 0 || cols <= 0) return
        val innerWidth = parent.width - parent.paddingLeft - parent.paddingRight
        val innerHeight = parent.height - parent.paddingTop - parent.paddingBottom
        val col = position % cols
        val row = position / cols
        val lp = view.layoutParams ?: return
        var changed = false
        if (fillWidth && innerWidth > 0) {
            val w = innerWidth / cols + if (col < innerWidth % cols) 1 else 0
            if (lp.width != w) {
                lp.width = w
                changed = true
            }
        }
        if (fillHeight && innerHeight > 0) {
            val h = innerHeight / rows + if (row < innerHeight % rows) 1 else 0
            if (lp.height != h) {
                lp.height = h
                changed = true
            }
        }
        if (changed) {
            view.layoutParams = lp
        }
    }
}
