/*
 * Adds a top gap of dp_7 pixels above every RecyclerView row except the first, so rows are spaced
 * apart without adding space before the list.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class ListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val switchs: ByteArray? = SwordSwitches.switches2
        if (switchs != null && (switchs[606].toInt() shr 2 and 1) > 0) {
            val extraObjs = arrayOf(outRect, view, parent, state)
            val proxyResult  = SwordProxy.proxyMoreArgs(extraObjs, this, 16051)
            if (proxyResult.isSupported!!) {
                return
            }
        }

        // Positions 0 and NO_POSITION (-1, returned for a view being removed) go to super, which
        // leaves the rect at zero offsets, while positions 1, 2 and onward each get dp_7 on top
        // only.
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = (view.resources.getDimensionPixelSize(R.dimen.dp_7))
        else super.getItemOffsets(outRect, view, parent, state)
    }
}
