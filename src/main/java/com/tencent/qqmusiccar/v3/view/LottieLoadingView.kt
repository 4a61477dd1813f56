/*
 * Plays a looping Lottie loading animation whose asset and tint follow day or night mode.
 * applySkin loads the asset and tints it with the skin color c1; it runs at construction and on
 * attach whenever the drawable is gone. Detaching stops playback and drops the drawable. Playback
 * starts only in startLoading, so callers start it again after a reattach.
 */
package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

class LottieLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, styleId: Int = 0
) : LottieAnimationView(context, attrs, styleId), SkinCompatSupportable {
    init {
        applySkin()
    }

    override fun applySkin() {
        try {
            if (DayNightFragment.isNightMode()) {
                setAnimation("black.json")
            } else {
                setAnimation("white.json")
            }
            val porterDuffColorFilter = PorterDuffColorFilter(
                SkinCompatResources.getColor(context, R.color.c1),
                PorterDuff.Mode.SRC_IN
            )
            // The wildcard key path reaches every element, and SRC_IN replaces each element's
            // color with c1 while keeping its alpha.
            addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                ColorFilterCallback(porterDuffColorFilter)
            )
        } catch (exception: Exception) {
            // A failed load or tint is only logged, so the view keeps whatever it showed before.
            MLog.d("lottie", "applySkin error", exception)
        }
    }

    /**
     * Plays the loading animation in a loop until stopLoading is called.
     */
    fun startLoading() {
        // Without an infinite repeat count, playback would stop after one cycle.
        repeatCount = LottieDrawable.INFINITE
        playAnimation()
    }

    fun stopLoading() {
        cancelAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reload the animation if it was dropped on a previous detach.
        if (drawable == null) {
            applySkin()
        }
    }

    override fun onDetachedFromWindow() {
        cancelAnimation()
        // Clearing the drawable is what makes onAttachedToWindow reload the animation when the
        // view comes back.
        setImageDrawable(null)
        super.onDetachedFromWindow()
    }

    private class ColorFilterCallback(private val filter: ColorFilter) :
        SimpleLottieValueCallback<ColorFilter> {
        /**
         * Returns the same filter for every frame, so the tint never changes during the animation.
         */
        override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>): ColorFilter {
            return filter
        }
    }
}
