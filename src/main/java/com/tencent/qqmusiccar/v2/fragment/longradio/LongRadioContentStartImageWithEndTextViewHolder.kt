/*
 * Binds a card that has the cover on the start side and the text on the end side. The cover is
 * center-cropped with rounded corners, a play icon goes before a non-empty subtitle, and an
 * optional badge sits on the cover. Whether badgeUrl is present decides both the badge's
 * visibility and the cover's first corner radius, so the two must change together.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardContentData
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners
import com.tencent.qqmusiccar.v3.view.IconTextView

class LongRadioContentStartImageWithEndTextViewHolder(itemView: View): AbstractLongRadioContentViewHolder(itemView) {
    private val coverView = itemView.findViewById<AppCompatImageView>(R.id.cover)
    private val titleView = itemView.findViewById<AppCompatTextView>(R.id.tv_main_title)
    private val subTitleView = itemView.findViewById<IconTextView>(R.id.tv_sub_title)
    private val ivMark = itemView.findViewById<ImageView>(R.id.badge)

    override fun bindCardContent(position: Int, cardContentData: LongRadioCardContentData) {
        // All corners use the dp_5 radius, except the first corner argument, which uses dp_8 when
        // a badge is shown.
        val cornerRadius = DensityUtils.getDimenPixelSize(R.dimen.dp_5).toFloat()
        val marginCornerRadius = DensityUtils.getDimenPixelSize(R.dimen.dp_8).toFloat()
        val reqOptions = RequestOptions()
            .transform(
                CenterCrop(),
                RoundedRectCorners(
                    if (cardContentData.badgeUrl.isNullOrEmpty()) {
                        cornerRadius
                    } else {
                        marginCornerRadius
                    },
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                )
            )
        GlideApp.with(coverView)
            .load(cardContentData.coverUrl)
            .apply(reqOptions)
            .into(coverView)


        titleView.text = cardContentData.mainTitle
        subTitleView.setText(cardContentData.subTitle)
        // An empty subtitle clears the compound drawables, so a recycled holder does not keep the
        // play icon from an earlier item.
        if (cardContentData.subTitle.isNotEmpty()) {
            subTitleView.setIconSize(
                DensityUtils.getDimenPixelSize(R.dimen.dp_4_5),
                DensityUtils.getDimenPixelSize(R.dimen.dp_5_7_5)
            )
            subTitleView.setDrawableColorFilterRes(R.color.c3)
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_play,
                0,
                0,
                0
            )
        } else {
            subTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // The badge is set to GONE on every bind where it is missing, so a reused view does not
        // show a stale badge.
        if (cardContentData.badgeUrl.isNullOrEmpty()) {
            ivMark.visibility = View.GONE
        } else {
            ivMark.visibility = View.VISIBLE
            // The badge is rounded only on its first corner, with the dp_5 radius; its other three
            // corners stay square.
            GlideApp.with(ivMark)
                .load(cardContentData.badgeUrl)
                .transform(
                    CenterCrop(),
                    RoundedRectCorners(
                        cornerRadius,
                        0f, 0f, 0f
                    )
                )
                .into(ivMark)
        }
    }
}
