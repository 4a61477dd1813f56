package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds nothing to RecyclerView.ViewHolder. Subclasses supply their own views.
 */
abstract class ITextViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView)
