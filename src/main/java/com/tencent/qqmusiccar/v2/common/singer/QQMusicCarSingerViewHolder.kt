/*
 * Singer cell for search results. Binding writes the name with the query highlighted, loads the
 * avatar with Glide behind a skinned placeholder, and routes taps to the supplied callback. Grid
 * screens call applyGridItemPatch to size the avatar as a square matching the cell width.
 */
package com.tencent.qqmusiccar.v2.common.singer

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.applyItemPressEffect
import com.tencent.qqmusiccar.v2.fragment.IGridItemPatch
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.BaseSearchResultHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class QQMusicCarSingerViewHolder(
    itemView: View,
    private val clickListener: (QQMusicCarSingerData) -> Unit = {}
) : RecyclerView.ViewHolder(itemView),
    BaseSearchResultHolder<QQMusicCarSingerData>,
    IGridItemPatch {
    private val singerHeadView: QQMusicCarRoundImageView =
        itemView.findViewById(R.id.singerHead)
    private val singerNameView: AppCompatTextView =
        itemView.findViewById(R.id.singerName)

    // Press feedback is attached once when the holder is created, not again on each bind.
    init {
        itemView.applyItemPressEffect()
    }

    private fun onItemClick(
        data: QQMusicCarSingerData,
        views: View
    ) {
        clickListener.invoke(data)
    }

    override fun applyGridItemPatch(width: Int) {
        // Falls back to zero-size margin params when the view has none yet; both sides take the
        // same value, so 240 gives a 240 by 240 avatar.
        val layoutParams = (singerHeadView.layoutParams ?: ViewGroup.MarginLayoutParams(0, 0)).apply {
            this.width = width
            this.height = width
        }
        singerHeadView.layoutParams = layoutParams
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: QQMusicCarSingerData?,
        highLightText: String
    ) {
        data?.let {
            // Replaced on every bind so a recycled holder reports the item it currently shows.
            itemView.setOnClickListener { view -> onItemClick(data, view) }
            singerNameView.text = highlightText(it.singerName, highLightText)
            // Without a picture URL, build one from the singer's MID
            val singerPic = data.singerPic.orEmpty().ifEmpty {
                AlbumUrlBuilder.buildPhotoUrlByPicId(data.singerMID, 2)
            }
            // The skin-resolved singer icon shows until the image loads.
            GlideApp.with(singerHeadView)
                .load(singerPic)
                .placeholder(SkinCompatResources.getDrawable(singerHeadView.context, R.drawable.icon_singer_avatar))
                .into(singerHeadView)
        }
    }
}
