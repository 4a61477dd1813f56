/*
 * Open base view holder whose bind does nothing. Subclasses override bind to draw one
 * BaseBatchListData row when the adapter binds it.
 */
package com.tencent.qqmusiccar.v2.ui.dialog.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseBatchListDialogViewHolder<S : Any>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: BaseBatchListData<S>?
    ) {
        // no-op
    }
}
