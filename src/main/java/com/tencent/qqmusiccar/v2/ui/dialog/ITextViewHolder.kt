package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one text row of a selector list. Subclasses supply their own views.
 */
abstract class ITextViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    /** Shows [data]; the row is the chosen one when [value] equals [checkValue]. */
    abstract fun bindData(data: String, checkValue: Int, value: Int)
}
