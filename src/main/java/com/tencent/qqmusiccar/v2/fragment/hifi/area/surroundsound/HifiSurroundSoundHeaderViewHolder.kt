/*
 * Shows a fixed header card at the top of the surround-sound area. The layout comes from
 * BindLayout, and the image and end margin are set once when the holder is created. The bound Int
 * is never used.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.surroundsound

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout

@BindLayout(id = R.layout.item_hifi_area_header_card)
@SuppressLint("NonConstantResourceId")
internal class HifiSurroundSoundHeaderViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<Int>(itemView, cleanAdapter) {

    private val ivHeader by lazy { itemView.findViewById<AppCompatImageView>(R.id.iv_header) }

    override fun onHolderCreated(itemView: View) {
        // The margin is applied only when the image's layout params are RecyclerView.LayoutParams;
        // any other type skips it silently.
        ivHeader.setImageResource(R.drawable.surround_sound_51_header)
        (ivHeader.layoutParams as? RecyclerView.LayoutParams)?.marginEnd = itemView.context.resources
            .getDimensionPixelSize(R.dimen.hifi_surround_sound_header_right_margin)
    }

    /**
     * Nothing depends on the bound data, so rebinding changes nothing.
     */
    override fun updateItem(data: Int, position: Int) = Unit
}
