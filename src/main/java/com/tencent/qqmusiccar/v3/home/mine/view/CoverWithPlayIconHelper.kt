/*
 * Wires up an already-inflated cover view. It looks up the cover image, the play icon and the
 * icon's blurred background under rootView, and in init it attaches click listeners and press
 * effects. Cover loading is handed to GlideUtils. Clicks go through companion functions that read
 * the callback fields only at click time, so setOnCoverClick and setOnPlayClick work whether they
 * are called before or after a tap is possible.
 */
package com.tencent.qqmusiccar.v3.home.mine.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.bindTouchDispatch
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.GlideUtils

class CoverWithPlayIconHelper(private val rootView: View) {
    companion object {
        private val cornerRadius = DensityUtils.getDimenPixelSize(R.dimen.dp_4)

        private fun onCoverImageClick(
            helper: CoverWithPlayIconHelper,
            view: View,
        ) {
            helper.onCoverClick?.invoke()
        }

        private fun onPlayImageClick(
            helper: CoverWithPlayIconHelper,
            view: View,
        ) {
            helper.onPlayClick?.invoke()
        }

        /**
         * Tapping the play icon and tapping its blurred background both end in onPlayClick, so the
         * two behave as one play target.
         */
        private fun onPlayBackgroundClick(
            helper: CoverWithPlayIconHelper,
            view: View,
        ) {
            helper.onPlayClick?.invoke()
        }
    }

    private val widthRatio = 0.5f
    private val heightRatio = 0.4f

    /**
     * Each lookup yields null if rootView has no view with that id; every later use is null-safe,
     * so a missing view simply gets no listener, effect or image.
     */
    private var coverImage: AppCompatImageView? = rootView.findViewById(R.id.image_cover)
    private var playImage: AppCompatImageView? = rootView.findViewById(R.id.cover_with_play_icon_play_image)
    private var playBackgroundBlur: AppCompatImageView? = rootView.findViewById(R.id.cover_with_play_icon_play_background_blur)

    /**
     * Both callbacks start as null, and a click while a callback is null does nothing; passing
     * null to a setter clears it again.
     */
    private var onCoverClick: (() -> Unit)? = null
    private var onPlayClick: (() -> Unit)? = null

    init {
        coverImage?.setOnClickListener { onCoverImageClick(this, it) }
        playImage?.setOnClickListener { onPlayImageClick(this, it) }
        playBackgroundBlur?.setOnClickListener { onPlayBackgroundClick(this, it) }

        playBackgroundBlur?.setIconScaleEffect()
        // The play image is bound to the blur view with bindTouchDispatch only when
        // setIconScaleEffect returns a non-null value and the blur view exists.
        playImage?.setIconScaleEffect()?.let { icon -> playBackgroundBlur?.let { icon.bindTouchDispatch(it) } }
        coverImage?.setCoverScaleEffect()
    }

    fun getPlayImage(): AppCompatImageView? = playImage

    fun setCover(cover: String?) {
        // A null cover is passed on as an empty string, along with the 0.5/0.4 ratios, the blur
        // view as background view and the corner radius from the dp_4 dimension.
        GlideUtils.loadCoverWithPlayIcon(
            dstView = coverImage,
            imageUrl = cover ?: "",
            defaultRes = -1,
            startXRatio = widthRatio,
            halfRatio = heightRatio,
            bgView = playBackgroundBlur,
            radius = cornerRadius
        )
    }

    fun setOnCoverClick(onClick: (() -> Unit)?) {
        onCoverClick = onClick
    }

    fun setOnPlayClick(onClick: (() -> Unit)?) {
        onPlayClick = onClick
    }
}
