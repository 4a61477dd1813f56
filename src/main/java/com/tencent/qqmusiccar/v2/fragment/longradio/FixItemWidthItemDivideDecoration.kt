/*
 * Splits a fixed divider width into half-width left and right item offsets, so neighbours together
 * leave one full divider, while the first and last items get none on their outer edge.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 按固定间隔计算每个item的左右偏移，
 * 首尾item只在内侧留出一半间隔
 */
class FixItemWidthItemDivideDecoration(private val dividerWidth: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val switches1 = SwordSwitches.switches1
        // If this switch bit is set and the proxy reports support, the method returns and sets no
        // offsets.
        if (switches1 != null && ((switches1[671].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf<Any>(outRect, view, parent, state), this, 5376)
            if(proxyOneArg.isSupported){
                return
            }
        }
        val adapter = parent.adapter
        if (adapter != null) {
            val childIndex = adapter.itemCount
            val position = parent.getChildAdapterPosition(view)
            // A single item matches here first and gets only a right offset.
            if(position == 0){
                outRect.right = dividerWidth / 2
            }else if(position == childIndex - 1){ // 最后一个
                outRect.left = dividerWidth / 2
            }else{
                // Integer halving: width 7 gives 3 per side, so neighbours sit 6 apart.
                outRect.left = dividerWidth / 2
                outRect.right = dividerWidth / 2
            }
        }
    }
}
