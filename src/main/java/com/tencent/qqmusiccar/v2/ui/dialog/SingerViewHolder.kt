/*
 * Binds one Singer row: a cover image loaded with Glide from a URL built from the singer's mid, a
 * title, and a trailing "more" icon. The three views are looked up once, when the holder is
 * constructed, and reused on every bindSinger call.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class SingerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val coverImage: AppCompatImageView = itemView.findViewById(R.id.item_select_singer_cover)
    private val titleText: TextView = itemView.findViewById(R.id.item_select_singer_title)
    private val moreImage: AppCompatImageView = itemView.findViewById(R.id.item_select_singer_more)

    fun bindSinger(data: Singer) {
        val switches2 = SwordSwitches.switches2
        val  proxyResult = if (switches2 != null && (switches2[614].toInt() and 1) > 0)
            SwordProxy.proxyOneArg(
                data, this, 16113
            ) else null

        if (proxyResult != null && proxyResult.isSupported) {
            return
        }
        val coverUrl = AlbumUrlBuilder.buildPhotoUrlByPicId(data.mid, 2)

        // The default avatar shows until the image loads, and dontAnimate prevents any transition
        // animation when it swaps in.
        GlideApp.with(coverImage)
            .load(coverUrl)
            .placeholder(R.drawable.default_avatar)
            .dontAnimate()
            .into(coverImage)

        // Uses the title when it is non-empty and falls back to name; a null title becomes "" and
        // so also shows name.
        val title = data.title ?: ""
        titleText.text = title.ifEmpty {
            data.name
        }
        // The text color and icon are resolved through SkinCompatResources on every bind.
        titleText.setTextColor(SkinCompatResources.getColor(titleText.context, R.color.white_100))
        moreImage.setImageDrawable(
            SkinCompatResources.getDrawable(
                moreImage.context,
                R.drawable.icon_more_baseline
            )
        )
    }

}
