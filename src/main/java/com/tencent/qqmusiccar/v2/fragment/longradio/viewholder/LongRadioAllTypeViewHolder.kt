/*
 * Binds one radio entry to a list card: title, subtitle, a rounded cover, and a play button whose
 * image comes from a second load of the same cover URL. Taps on the card and on the play button
 * both go to the constructor callback. The last flag is false for the card and true for the play
 * button. bindWithPayloads lets the adapter do a partial refresh: a play-status payload rebinds
 * only the play action, while an empty payload list runs the full bindViewHolder.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio.viewholder

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.BaseSearchResultHolder
import com.tencent.qqmusiccar.v2.model.longradio.RadioBasicInfo
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.transformations.RoundedCornersTransformation
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v3.view.IconTextView

/**
 * 长音频:全部电台
 */
class LongRadioAllTypeViewHolder(
    itemView: View,
    private val click: (data: RadioBasicInfo, position: Int, isClickPlay: Boolean) -> Unit
) : RecyclerView.ViewHolder(itemView), BaseSearchResultHolder<RadioBasicInfo> {

    private val coverView = itemView.findViewById<AppCompatImageView>(R.id.cover)
    private val mainTitleView = itemView.findViewById<TextView>(R.id.tv_main_title)
    private val subTitleView = itemView.findViewById<IconTextView>(R.id.tv_sub_title)
    private val playActionView = itemView.findViewById<AppCompatImageView>(R.id.play_action)
    private val playActionGroup = itemView.findViewById<Group>(R.id.play_action_group)

    init {
        // The badge is looked up with a safe call, so layouts without it still work; it is hidden
        // once here and no bind path shows it again.
        itemView.findViewById<AppCompatImageView>(R.id.badge)?.isVisible = false
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: RadioBasicInfo?,
        highLightText: String
    ) {
        // A null item returns before anything is reset, so the views keep whatever the previous
        // bind left in them.
        data ?: return
        itemView.setCoverScaleEffect()

        itemView.setOnClickListener { onItemClick(data, position) }

        // Clears the recycled views before the new loads start, so the previous item's image does
        // not show while this one loads.
        coverView.setImageDrawable(null)
        playActionView.setBackgroundDrawable(null)

        // Glide applies the transforms in order: centre crop first, so the dp_5 rounded corners
        // are cut on the final cropped shape.
        val options = RequestOptions()
            .transform(
                CenterCrop(),
                RoundedCornersTransformation(
                    DensityUtils.getDimenPixelSize(R.dimen.dp_5), 0
                )
            )

        GlideApp
            .with(coverView)
            .load(data.purl)
            .apply(options)
            .into(coverView)

        // Loads the cover URL again for the play button: the play-button crop runs first, then a
        // circle crop; the target is given both the button and the cover view.
        GlideApp
            .with(playActionView)
            .load(data.purl)
            .transform(
                PlayButtonCropTransformation(),
                CircleCrop()
            )
            .into(PlayButtonViewTarget(playActionView, coverView))

        mainTitleView.text = data.title

        subTitleView.text = data.subtitle

        // The play icon is shown only when there is subtitle text; otherwise the compound
        // drawables are cleared, so a recycled holder does not keep the icon.
        if (data.subtitle.isNotEmpty()) {
            val leftPadding = DensityUtils.getDimenPixelSize(R.dimen.dp_4_5)
            val size = DensityUtils.getDimenPixelSize(R.dimen.dp_5_7_5)
            subTitleView.setIconSize(leftPadding, size)
            subTitleView.setDrawableColorFilterRes(R.color.c3)
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play, 0, 0, 0)
        } else {
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        bindPlayAction(data)
        playActionGroup.isVisible = true

        playActionView.setIconScaleEffect()

        // The play button's listener passes true as the callback flag, which separates it from the
        // whole-card listener set above.
        listOf(
            playActionView,
        ).forEach { view -> view.setOnClickListener { onPlayClick(data, position) } }
    }

    /**
     * Hands the play button, the radio resource type and the item id to ClickPlayHelper; it is
     * used both in a full bind and in the play-status refresh.
     */
    private fun bindPlayAction(data: RadioBasicInfo?) {
        if (data == null) return
        ClickPlayHelper.handleClick(
            playActionView,
            RESOURCE_TYPE_RADIO,
            data.id.toLong(),
        )
    }

    /**
     * Example: payloads ["updatePlayStatus"] rebinds only the play action; a non-empty list
     * without that string returns and changes nothing; an empty list rebinds everything.
     */
    fun bindWithPayloads(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: RadioBasicInfo?,
        payloads: List<Any?>,
        highLightText: String
    ) {
        if ((payloads as? List<*>)?.isEmpty() == false) {
            when {
                // 播放状态改变
                payloads.contains("updatePlayStatus") -> {
                    bindPlayAction(item)
                }
            }
            return
        }
        bindViewHolder(holder, position, item, highLightText)
    }

    private fun onItemClick(
        data: RadioBasicInfo,
        position: Int,
    ) {
        click(data, position, false)
    }

    private fun onPlayClick(
        data: RadioBasicInfo,
        position: Int,
    ) {
        click(data, position, true)
    }

    companion object {
        /**
         * Resource type passed to ClickPlayHelper for every play action this holder binds.
         */
        private const val RESOURCE_TYPE_RADIO = 11
    }
}
