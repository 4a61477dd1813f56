package com.tencent.qqmusiccar.v2.fragment.mine.viewholder

import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder类型
 */
interface IMineBaseViewHolder {
    /** Binds the row's data at the given position; each holder binds its own row type. */
    fun bind(holder: RecyclerView.ViewHolder, postion: Int, data: Any) {}
}
