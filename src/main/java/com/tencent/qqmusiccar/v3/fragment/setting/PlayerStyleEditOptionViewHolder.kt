/*
 * Binds one player-style edit option to a list tile. The tile's icon shows a colour swatch, an
 * image loaded from the option's file, or the view model's short-trial tips image. The container's
 * size depends on the option's selection group. Both updateItem overloads use the icon and layout
 * views that onHolderCreated looks up, so binding relies on that call coming first. A click goes
 * to the view model's selectOption, and each bind re-reads isOptionSelected to set the icon's
 * frame.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleCustomOption
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleEditOption
import com.tencent.qqmusiccar.v3.viewmodel.setting.PlayerStyleEditViewModel

@BindLayout(id = R.layout.item_player_style_edit_option)
class PlayerStyleEditOptionViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<PlayerStyleCustomOption>(itemView, cleanAdapter) {

    /**
     * Both stay null until onHolderCreated runs. Every use goes through ?., so a missing view only
     * skips that step.
     */
    var icon: ImageView? = null
    var layout: View? = null

    /**
     * Selection is asked of the view model on each call rather than stored here. Setting the
     * background to null matters because a recycled holder may still carry the selected frame from
     * another option.
     */
    private fun updateSelectState(option: PlayerStyleEditOption) {
        val vm = getViewModel(PlayerStyleEditViewModel::class.java)
        if (vm?.isOptionSelected(option) == true) {
            icon?.setBackgroundResource(R.drawable.player_style_edit_option_select)
        } else {
            icon?.background = null
        }
    }

    override fun onHolderCreated(itemView: View) {
        this.icon = itemView.findViewById(R.id.item_player_edit_option_icon)
        this.layout = itemView.findViewById(R.id.item_player_edit_option_container)
    }

    /**
     * This overload refreshes the selection frame and, only for the "customBackground" option,
     * reloads the short-trial tips image. It leaves the click listener and sizes alone, and it
     * never reads the extra list.
     */
    override fun updateItem(data: PlayerStyleCustomOption, position: Int, preload: List<Any>) {
        updateSelectState(data)
        if (data.optionData.id == "customBackground") {
            icon?.let { imageView ->
                MLog.d(TAG, "update custom bg " + data.optionData.file)
                val vm = getViewModel(PlayerStyleEditViewModel::class.java)
                vm?.getShortTrialTips()?.let {
                    val shortTrialTips = it
                    // With memory and disk caching both off, each bind loads the image afresh
                    // instead of reusing a cached copy.
                    GlideApp.with(itemView)
                        .load(shortTrialTips)
                        .transform(RoundedCorners(3.5f.dpToPx()))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView)
                }
            }
        }
    }

    override fun updateItem(data: PlayerStyleCustomOption, position: Int) {
        // The listener is set again on each bind, so a click on a recycled holder selects its
        // current data.
        itemView.setOnClickListener {
            val vm = getViewModel(PlayerStyleEditViewModel::class.java)
            vm?.selectOption(data)
        }
        icon?.let { imageView ->
            if (data.optionData.value.contains("#")) {
                val gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                gradientDrawable.setColor(Color.parseColor(data.optionData.value))
                gradientDrawable.cornerRadius = 3.5f.dpToPx().toFloat()
                // Clearing the pending Glide request first stops an earlier image load from
                // replacing the swatch when it finishes.
                GlideApp.with(itemView).clear(imageView)
                imageView.setImageDrawable(gradientDrawable)
            } else if (data.optionData.id == "customBackground") {
                val vm = getViewModel(PlayerStyleEditViewModel::class.java)
                vm?.getShortTrialTips()?.let {
                    val shortTrialTips = it
                    GlideApp.with(itemView)
                        .load(shortTrialTips)
                        .transform(RoundedCorners(3.5f.dpToPx()))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView)
                }
            } else {
                GlideApp.with(itemView)
                    .load(data.optionData.file)
                    .transform(RoundedCorners(3.5f.dpToPx()))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView)
            }
        }
        // Spectrum options other than "none" get a wider tile
        icon?.layoutParams = icon?.layoutParams?.apply {
            // Icon sizes in dp: the spectrum "none" option is 34x30, other spectrum options are
            // 69x30, and all other groups are 34x34.
            if (data.selectionId == "backgroundSpectrumType") {
                if (data.optionData.id == "none") {
                    width = 34.dpToPxInt()
                    height = 30.dpToPxInt()
                } else {
                    width = 69.dpToPxInt()
                    height = 30.dpToPxInt()
                }
            } else {
                width = 34.dpToPxInt()
                height = 34.dpToPxInt()
            }
        }
        // The container follows the icon's cases, 1 dp wider and 2 dp taller: 35x32, 70x32 and
        // 35x36.
        layout?.layoutParams = layout?.layoutParams?.apply {
            if (data.selectionId == "backgroundSpectrumType") {
                if (data.optionData.id == "none") {
                    width = 35.dpToPxInt()
                    height = 32.dpToPxInt()
                } else {
                    width = 70.dpToPxInt()
                    height = 32.dpToPxInt()
                }
            } else {
                width = 35.dpToPxInt()
                height = 36.dpToPxInt()
            }
        }
        // The frame is set last, after the image and sizes for this option are in place.
        updateSelectState(data)
    }

    companion object {
        private const val TAG = "PlayerStyleEditOptionViewHolder"
    }
}
