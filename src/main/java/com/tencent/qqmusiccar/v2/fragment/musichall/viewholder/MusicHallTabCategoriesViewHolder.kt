/*
 * Binds a tab category title into a text view with ripple and scale effects, and passes that tab's
 * data to the listener given at construction when the title is tapped.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallTabData

class MusicHallTabCategoriesViewHolder(
    itemView: View,
    private val onItemClickListener: (data: MusicHallTabData) -> Unit,
) : RecyclerView.ViewHolder(itemView), IMusicHallBaseViewHolder {

    private val titleView: AppCompatTextView =
        itemView.findViewById(R.id.music_hall_tab_categories_name)


    private fun onItemClick(vh: MusicHallTabCategoriesViewHolder, item: MusicHallTabData, v: View) {
        vh.onItemClickListener(item)
    }

    /**
     * Effects and the click listener are set again on every bind, so a recycled holder's lambda
     * captures the newly bound item and clicks report current data.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, pos: Int, item: Any) {
        super<IMusicHallBaseViewHolder>.bindViewHolder(holder, pos, item)
        // The cast throws ClassCastException if the adapter passes anything but MusicHallTabData.
        item as MusicHallTabData
        titleView.setText(item.title)
        titleView.setRoundRectRipple().setIconScaleEffect()
        titleView.setOnClickListener { v -> onItemClick(this, item, v) }
    }
}
