/*
 * Shows a song row in the long-radio list: the cover loads through Glide with the default cover as
 * placeholder, followed by the main and sub titles. The play action icon is hidden once at
 * construction and this holder never shows it again. The adapter, not this holder, adds the ripple
 * and the tap handling.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardContentData
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView

class LongRadioContentSongViewHolder(itemView: View): AbstractLongRadioContentViewHolder(itemView) {
    private val coverView = itemView.findViewById<QQMusicCarRoundImageView>(R.id.cover)
    private val titleView = itemView.findViewById<AppCompatTextView>(R.id.tv_main_title)
    private val subTitleView = itemView.findViewById<AppCompatTextView>(R.id.tv_sub_title)
    private val playActionView = itemView.findViewById<AppCompatImageView>(R.id.iv_play_action)

    init {
        // The safe call lets a layout that has no iv_play_action view pass, because findViewById
        // then returns null.
        playActionView?.visibility = View.GONE
    }

    override fun bindCardContent(position: Int, cardContentData: LongRadioCardContentData) {
        GlideApp.with(coverView)
            .load(cardContentData.coverUrl)
            .placeholder(R.drawable.icon_default_cover)
            .into(coverView)

        titleView.text = cardContentData.mainTitle
        subTitleView.text = cardContentData.subTitle
    }
}
