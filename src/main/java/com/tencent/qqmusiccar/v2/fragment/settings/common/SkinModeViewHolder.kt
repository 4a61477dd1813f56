/*
 * Binds one skin-mode choice to a list row and forwards row clicks to the owning adapter. bindData
 * sets the label, example image size and selection mark, and stores the item on the name view. The
 * click handler reads that item back and passes it to DayAdapter.selectSkinMode.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

class SkinModeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val exampleImage: AppCompatImageView? =
        itemView.findViewById(R.id.item_day_night_mode_example)
    private val nameText: AppCompatTextView? =
        itemView.findViewById(R.id.item_day_night_mode_name)
    private val checkBox: AppCompatImageView? =
        itemView.findViewById(R.id.item_day_night_mode_checkBox)

    init {
        // Set once per holder, but reads the item stored by the latest bindData, so recycled rows
        // report their current item.
        itemView.setOnClickListener {
            onItemClick(this, it)
        }
    }

    private fun checkChange(checked: Boolean) {
        checkBox?.isSelected = checked
    }

    fun bindData(data: SkinModeData?, width: Int, height: Int) {
        // A null item leaves the row showing its previous content.
        if (data == null) return
        itemView.contentDescription = data.name
        // The bound item is kept on the name view so a click can find it again
        nameText?.tag = data
        nameText?.text = data.name
        exampleImage?.setImageResource(data.imgResId)
        // Sizes come from the caller in pixels: width 200 and height 120 give a 200 by 120 example
        // image.
        exampleImage?.updateLayoutParams<ViewGroup.LayoutParams> {
            this.width = width
            this.height = height
        }

        checkBox?.isSelected = data.isSelect
        checkChange(data.isSelect)
    }

    companion object {
        private fun onItemClick(holder: SkinModeViewHolder, view: View) {
            // The holder must belong to a DayAdapter, or this cast throws.
            val adapter = holder.bindingAdapter as DayAdapter
            // Null when the name view is absent or was never bound; selectSkinMode then receives
            // null.
            val data = holder.nameText?.tag as? SkinModeData
            adapter.selectSkinMode(data)
        }
    }
}
