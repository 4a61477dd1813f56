/*
 * Holds no views; binding falls back to the interface defaults, which only log.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MusicHallTabSpacerViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView), IMusicHallBaseViewHolder {
}
