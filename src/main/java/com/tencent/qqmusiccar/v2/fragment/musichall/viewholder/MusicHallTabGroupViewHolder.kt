/*
 * Shows a tab group heading by writing the item's title into a text view; no click handling is
 * set.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallTabData

class MusicHallTabGroupViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView), IMusicHallBaseViewHolder {

    private val nameView: TextView =
        itemView.findViewById(R.id.music_hall_tab_group_name)

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, pos: Int, item: Any) {
        super<IMusicHallBaseViewHolder>.bindViewHolder(holder, pos, item)
        // The cast throws ClassCastException if the item is not MusicHallTabData.
        item as MusicHallTabData

        nameView.text = item.title
    }
}
