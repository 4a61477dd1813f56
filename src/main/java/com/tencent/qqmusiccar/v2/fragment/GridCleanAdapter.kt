/*
 * Stores a grid item width and applies it to each view holder as it is created. setGridItemPatch
 * must come before holders are built. Holders made earlier keep their old size, and only holders
 * implementing IGridItemPatch are changed.
 */
package com.tencent.qqmusiccar.v2.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder

open class GridCleanAdapter : CleanAdapter, IGridAdapterPatch {

    constructor(context: Context) : super(context)

    constructor(fragment: Fragment) : super(fragment)

    private var itemWidth: Int = 0

    override fun setGridItemPatch(itemWidth: Int) {
        this.itemWidth = itemWidth
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleanHolder<*> {
        val holder = super.onCreateViewHolder(parent, viewType)

        if (holder is IGridItemPatch) {
            // The default 0, or any non-positive width, leaves holders unpatched.
            if (itemWidth > 0) {
                holder.applyGridItemPatch(itemWidth)
            }
        }
        return holder
    }
}
