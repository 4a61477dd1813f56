/*
 * Adds horizontal gaps between RecyclerView items: the first item's left edge gets startMargin,
 * every other item's left edge gets itemSpacing, and only the last item gets endMargin on its
 * right.
 */
package com.tencent.qqmusiccar.v2.activity.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class HomeTabItemDecoration(
    private val itemSpacing: Int,
    private val endMargin: Int = 0,
    private val startMargin: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[790].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(outRect, view, parent, state), this, 17528).isSupported
        ) {
            return
        }
        val itemPosition = parent.getChildAdapterPosition(view)
        // For three items with itemSpacing 8 and startMargin 16, the left offsets are 16, 8 and 8,
        // so the gap sits before each item rather than after it.
        outRect.left = if (itemPosition == 0) startMargin else itemSpacing

        // With no adapter the count is 0 and the last index is -1, which matches a view whose
        // adapter position is RecyclerView.NO_POSITION, so that view gets endMargin.
        val adapterItemCount = parent.adapter?.itemCount ?: 0
        outRect.right = if (itemPosition == adapterItemCount - 1) endMargin else 0
    }
}
