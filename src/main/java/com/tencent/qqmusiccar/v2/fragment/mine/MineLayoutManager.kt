/*
 * Vertical or horizontal list layout for the mine page that never reverses its layout and catches
 * exceptions thrown while laying out children.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.innovation.common.logging.MLog

class MineLayoutManager(
    orientation: Int,
    private val fragment: MineFragment,
    context: Context,
) : LinearLayoutManager(context, orientation, false) {

    // Layout failures are logged instead of crashing the page.
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            MLog.e(fragment.tag(), "recyclerView exception.", e)
        }
    }
}
