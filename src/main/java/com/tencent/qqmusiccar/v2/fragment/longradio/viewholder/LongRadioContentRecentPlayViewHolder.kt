/*
 * Inflates a song-row layout once, when the holder is built, adds it to the holder's own view
 * group, and fills its cover, title and subtitle from each bound card content item. Each view
 * lookup is a nullable field, so a layout lacking one of those ids leaves that part unfilled
 * rather than failing. The play icon is shown once in init, and binding never touches it.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.fragment.longradio.AbstractLongRadioContentViewHolder
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardContentData
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView

/**
 * A recently played long-audio card: cover, title and subtitle laid out like a song row inside
 * the card's container, with the play action shown (a tap goes on playing it; the adapter handles
 * the click).
 */
class LongRadioContentRecentPlayViewHolder(itemView: View) : AbstractLongRadioContentViewHolder(itemView) {

    /**
     * Inflated with attachToRoot false and then added by hand; itemView must be a ViewGroup, or
     * the cast throws in the constructor.
     */
    private val contentView: View = LayoutInflater.from(itemView.context)
        .inflate(R.layout.item_long_radio_content_song_portrait, itemView as ViewGroup, false)
        .also { itemView.addView(it) }
    private val coverView = contentView.findViewById<QQMusicCarRoundImageView>(R.id.cover)
    private val titleView = contentView.findViewById<AppCompatTextView>(R.id.tv_main_title)
    private val subTitleView = contentView.findViewById<AppCompatTextView>(R.id.tv_sub_title)
    private val playActionView = contentView.findViewById<AppCompatImageView>(R.id.iv_play_action)

    init {
        playActionView?.visibility = View.VISIBLE
    }

    override fun bindCardContent(position: Int, cardContentData: LongRadioCardContentData) {
        // The default cover stays in place until Glide has loaded the URL.
        coverView?.let {
            GlideApp.with(it)
                .load(cardContentData.coverUrl)
                .placeholder(R.drawable.icon_default_cover)
                .into(it)
        }
        titleView?.text = cardContentData.mainTitle
        subTitleView?.text = cardContentData.subTitle
    }
}
