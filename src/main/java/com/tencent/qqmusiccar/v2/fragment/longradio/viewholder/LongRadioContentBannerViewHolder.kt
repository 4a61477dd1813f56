/*
 * Lays out and binds the banner card in the long-radio content list. At construction, the screen
 * ratio picks the title style, the title line count and the cover size, and the item's height is
 * then fitted to the cover. bindCardContent fills in the text and loads the cover. It also gives
 * the background one flat colour taken from the cover. When the id parses to a positive number, it
 * also loads the play-button image. Pressing play reports the click and starts the radio through
 * an application-scoped PlaySongsViewModel. onPrepareCard and bindCardContent both refresh the
 * play button's visibility and ClickPlayHelper binding.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio.viewholder

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.fragment.longradio.AbstractLongRadioContentViewHolder
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioContentAdapter
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardContentData
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.MagicColorAlgorithm
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LongRadioMagicColorRuler
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

class LongRadioContentBannerViewHolder(itemView: View) : AbstractLongRadioContentViewHolder(itemView) {

    private val titleView: AppCompatTextView = itemView.findViewById(R.id.long_radio_banner_title)
    private val subtitleView: AppCompatTextView = itemView.findViewById(R.id.long_radio_banner_subtitle)
    private val coverView: AppCompatImageView = itemView.findViewById(R.id.long_radio_banner_cover)
    private val backgroundView: AppCompatImageView = itemView.findViewById(R.id.long_radio_banner_background)
    private val playActionView: AppCompatImageView = itemView.findViewById(R.id.play_action)

    init {
        var titleFontStyle = TextSizeAndWeight.HeadLineM56D
        val ratio = UIResolutionHandle.getScreenRatio()
        val maxLines = if (ratio < 2.12f) 2 else 1
        // The ranges are closed and share their end points, and `when` takes the first match. So
        // ratio 0.9 gives TitleM32D, 1.33 gives TitleL40D, 1.5 gives TitleM32D, 2.12 gives
        // TitleL40D and 2.5 falls to else.
        when (ratio) {
            in 0.0f..0.9f -> {
                titleFontStyle = TextSizeAndWeight.TitleM32D
            }
            in 0.9f..1.33f -> {
                titleFontStyle = TextSizeAndWeight.TitleL40D
            }
            in 1.33f..1.77f -> {
                titleFontStyle = TextSizeAndWeight.TitleM32D
            }
            in 1.77f..2.12f -> {
                titleFontStyle = TextSizeAndWeight.TitleL40D
            }
            else -> {
                titleFontStyle = TextSizeAndWeight.TitleM32D
            }
        }
        // ratio 与coverSize 的关系
        var coverSize = when (ratio) {
            in 0.0f..0.72f -> {
                DensityUtils.getDimenPixelSize(R.dimen.dp_37_5)
            }
            in 1.33f..1.77f -> {
                DensityUtils.getDimenPixelSize(R.dimen.dp_37_5)
            }
            else -> {
                DensityUtils.getDimenPixelSize(R.dimen.dp_43_5)
            }
        }
        // maxLines also acts as the layout-mode flag that bindCardContent reads later to choose
        // how the title is filled.
        titleView.maxLines = maxLines

        (titleView as? FontCompatTextView)?.setTextSizeAndWeight(titleFontStyle)

        // In two-line mode the subtitle is hidden and the title is centred, both as text alignment
        // (only on Android O and later per this check) and through a 0.5 horizontal bias in the
        // ConstraintLayout.
        if (maxLines == 2) {
            subtitleView.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                titleView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
            val titleParams = titleView.layoutParams as? ConstraintLayout.LayoutParams
            titleParams?.horizontalBias = 0.5f
            titleView.layoutParams = titleParams
        }

        // The cover is made square at coverSize, and the item height becomes top margin + bottom
        // margin + coverSize. For example, margins 8 and 8 with a 100 px cover give a 116 px item.
        // Without item layout params, the height is left unchanged.
        val coverParams = coverView.layoutParams
        coverParams?.height = coverSize
        coverParams?.width = coverSize
        if (coverParams is ViewGroup.MarginLayoutParams) {
            val itemParams = itemView.layoutParams
            itemParams?.height =
                (coverParams as ViewGroup.MarginLayoutParams).topMargin
                    .plus((coverParams as ViewGroup.MarginLayoutParams).bottomMargin)
                    .plus(coverParams.height)
        }
    }

    /**
     * Returns -1 for an empty or non-numeric id, so callers only need to test for a positive
     * value. For example, "123" gives 123 and "abc" gives -1.
     */
    private fun parseId(data: LongRadioCardContentData): Long {
        val dataId = data.id
        if (TextUtils.isEmpty(dataId)) return -1L
        return dataId.toLongOrNull() ?: -1L
    }

    /**
     * Reports the click with the play flag true, then gets PlaySongsViewModel with the application
     * as the store owner, so every caller shares one instance. A non-numeric id is sent as -1.
     */
    private fun onPlayClick(data: LongRadioCardContentData, pos: Int) {
        LongRadioContentAdapter.reportItemClick(data, pos, true)
        val viewModel = ViewModelProvider(
            MusicApplication.getInstance(),
            PlaySongsViewModel.provideFactory()
        ).get(PlaySongsViewModel::class.java)
        viewModel.playRadio(
            radioId = data.id.toLongOrNull() ?: -1L,
            extraInfo = ExtraInfo()
                .setFromPath(PlayFromHelper.getFromString())
                .setTjCar(data.tjCar)
        )
    }

    /**
     * Any id that is not positive, including -1 from a failed parse, hides the play button and
     * skips ClickPlayHelper. A valid id shows the button and binds it with resource type 11.
     */
    private fun bindPlayAction(data: LongRadioCardContentData) {
        val playId = parseId(data)
        if (playId <= 0) {
            playActionView.visibility = View.GONE
            return
        }
        playActionView.visibility = View.VISIBLE
        ClickPlayHelper.handleClick(
            playActionView,
            11,
            playId,
        )
    }

    /**
     * Runs the base preparation first, then syncs the play button's visibility and helper state
     * with this item.
     */
    override fun onPrepareCard(position: Int, data: LongRadioCardContentData) {
        super.onPrepareCard(position, data)
        bindPlayAction(data)
    }

    override fun bindCardContent(position: Int, data: LongRadioCardContentData) {
        if (titleView.maxLines == 2) {
            // Two-line mode splits the title into two-character chunks, one per line, so "ABCDE"
            // becomes "AB\nCD\nE", and the view shows at most two lines. The subtitle is not
            // filled here because it is hidden in this mode.
            titleView.text = data.mainTitle.chunked(2).joinToString(separator = "\n")
        } else {
            titleView.text = data.mainTitle
            subtitleView.text = data.subTitle
        }

        GlideApp
            .with(coverView)
            .asBitmap()
            .load(data.coverUrl)
            .transform(
                CenterCrop(),
                RoundedCorners(DensityUtils.getDimenPixelSize(R.dimen.dp_5))
            )
            .into(coverView)

        // The cover is shrunk to 10×10 before the colour is worked out, and the first colour from
        // LongRadioMagicColorRuler becomes a flat ColorDrawable. The clear and failure callbacks
        // are empty, so on failure the background keeps its previous drawable.
        GlideApp
            .with(backgroundView)
            .asBitmap()
            .load(data.coverUrl)
            .into(object : CustomViewTarget<View, Bitmap>(backgroundView) {
                override fun onResourceCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bitmap = BitmapAlgorithms.scaleBitmap(resource, 10, 10)
                    val rgbArray = MagicColorAlgorithm.calculateMagicColor(bitmap)
                    val color = LongRadioMagicColorRuler.resolveColors(rgbArray).first
                    val drawable = ColorDrawable(color)
                    (view as? AppCompatImageView)?.setImageDrawable(drawable)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }
            })

        // The play-button image is loaded only for a positive id, which matches bindPlayAction
        // hiding the button otherwise.
        if (parseId(data) > 0L) {
            GlideApp
                .with(playActionView)
                .load(data.coverUrl)
                .transform(
                    PlayButtonCropTransformation(),
                    CircleCrop()
                )
                .into(PlayButtonViewTarget(playActionView, coverView))
        }

        // The listener is set for every item, but it can only fire while bindPlayAction leaves the
        // button visible.
        playActionView.setOnClickListener {
            onPlayClick(data, position)
        }

        bindPlayAction(data)
    }
}
