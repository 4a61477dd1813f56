/*
 * Plays a Lottie animation whose asset switches with the day or night skin. The constructor reads
 * a base name from the first SkinLottieAnimationView style attribute and calls applySkin once;
 * applySkin appends "_light.json" in day mode or ".json" otherwise, loads that asset and restarts
 * playback if it was running. Any later skin change goes through the same applySkin path.
 */
package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.res.getStringOrThrow
import com.airbnb.lottie.LottieAnimationView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

class SkinLottieAnimationView : LottieAnimationView, SkinCompatSupportable {
    private var animationName = ""

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.SkinLottieAnimationView, defStyleAttr, 0).apply {
            try {
                // If the attribute is missing, the exception is logged and animationName keeps its
                // initial value; recycle still runs because it follows the catch.
                animationName = getStringOrThrow(0)
            } catch (e: Exception) {
                MLog.e("SkinLottieAnimationView", "constructor", e)
            }
            recycle()
        }
        applySkin()
    }

    override fun applySkin() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1111].toInt() shr 4) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 31293).isSupported) return
        // Playback state is read before the asset is swapped so that it can be restarted on the
        // new asset.
        val isPlaying = isAnimating
        setAnimation(
            if (DayNightFragment.isDayMode()) {
                "$animationName$ANIMATION_LIGHT_SUFFIX"
            } else {
                "$animationName$ANIMATION_NORMAL_SUFFIX"
            }
        )
        if (isPlaying) {
            playAnimation()
        }
    }

    companion object {
        private const val ANIMATION_NORMAL_SUFFIX = ".json"
        private const val ANIMATION_LIGHT_SUFFIX = "_light.json"
    }
}
