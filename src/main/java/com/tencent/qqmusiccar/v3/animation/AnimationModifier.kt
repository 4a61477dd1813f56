/*
 * Rewrites the horizontal translation inside a fragment's transition AnimationSet so enter and
 * exit slides span the app's content width, optionally leaving room for a play bar. Each slide
 * method asks findTranslateAnimation for the first TranslateAnimation in the set, builds a
 * replacement with distances computed from QQMusicUIConfig.getContentWidth(), copies the timing
 * with copyAnimationParams, swaps it into the set and returns this for chaining. Calls change the
 * shared set in place, so a later call in a chain replaces whatever translation the earlier one
 * left. Whether play-bar room is kept comes from the QQMusicCarNavDestination annotation on the
 * target fragment's class. Each method first checks a SwordSwitches bit and, when SwordProxy
 * reports support, returns or stops there instead.
 */
package com.tencent.qqmusiccar.v3.animation

import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig

/**
 * 动画修改器
 * 通过链式调用在运行时修改动画参数
 */
class AnimationModifier(
    private val animationSet: AnimationSet?,
    private val target: Fragment
) {

    /**
     * Reads isShowPlayBar from the QQMusicCarNavDestination annotation on the target's runtime
     * class. A class without the annotation, or any exception during the lookup, yields false, so
     * the slide methods then use the full content width.
     */
    private fun shouldShowPlayBar(): Boolean {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1097].toInt() and 0x01) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31177)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return try {
            target.javaClass.getAnnotation(QQMusicCarNavDestination::class.java)?.isShowPlayBar ?: false
        } catch (e: Exception) {
            MLog.i("AnimationModifier", "isShowPlayer exception.", e)
            false
        }
    }


    /**
     * Returns null in portrait layouts, when the set is null, or when the set holds no
     * TranslateAnimation. Callers treat null as leave the set unchanged, and only the first
     * translation in the set's list order is picked.
     */
    private fun findTranslateAnimation(): TranslateAnimation? {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1096].toInt() shr 6 and 0x01) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31175)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as TranslateAnimation?
            }
        }
        // 竖屏动画暂时不做修改
        if (UIResolutionHandle.isPortraitType(UIResolutionHandle.getResolutionType())) return null
        // 默认取第一个
        return animationSet?.animations?.filterIsInstance<TranslateAnimation>()?.firstOrNull() ?: return null
    }

    /**
     * Carries the timing over so the replacement runs in step with the other animations in the
     * set. Distances are not copied because the caller already fixed them in the new animation's
     * constructor.
     */
    private fun copyAnimationParams(from: Animation, to: TranslateAnimation) {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1096].toInt() shr 7 and 0x01) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(from, to), this, 31176
            ).isSupported
        ) {
            return
        }
        to.duration = from.duration
        to.fillAfter = from.fillAfter
        to.fillBefore = from.fillBefore
        to.repeatCount = from.repeatCount
        to.repeatMode = from.repeatMode
        to.interpolator = from.interpolator
    }

    /** 从右侧滑入 */
    fun slideInFromRight(): AnimationModifier {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1096].toInt() shr 5 and 0x01) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31174)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as AnimationModifier
            }
        }
        // 以下逻辑是先把原动画的属性取出，然后创建新的动画并赋值
        val originalTranslate = findTranslateAnimation() ?: return this
        val animationSet = animationSet ?: return this
        val width = QQMusicUIConfig.getContentWidth()
        // fromX is in absolute pixels. With 1920 px content and dp_145 at 290 px, 290 - 1920 =
        // -1630, so the slide starts 1630 px left of its resting place and ends at 0.
        val x = (DensityUtils.instance.getDimenPixelSize(R.dimen.dp_145) - width).toFloat()
        val newTranslate = TranslateAnimation(
            TranslateAnimation.ABSOLUTE, x,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.ABSOLUTE, 0.0f,
            TranslateAnimation.ABSOLUTE, 0.0f,
        )
        copyAnimationParams(originalTranslate, newTranslate)
        // 移除原平移
        animationSet.animations.remove(originalTranslate)
        // 添加新平移
        animationSet.addAnimation(newTranslate)
        return this
    }

    /** 从左侧滑入 */
    fun slideInFromLeft(): AnimationModifier {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1096].toInt() shr 3 and 0x01) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31172)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as AnimationModifier
            }
        }
        // 以下逻辑是先把原动画的属性取出，然后创建新的动画并赋值
        val originalTranslate = findTranslateAnimation() ?: return this
        val animationSet = animationSet ?: return this
        // Leaves room for the play bar only when the target's annotation asks for it.
        val playerWidth = if (shouldShowPlayBar()) {
            DensityUtils.instance.getDimenPixelSize(R.dimen.dp_145)
        } else {
            0
        }
        val width =  QQMusicUIConfig.getContentWidth() - playerWidth
        // This constructor takes absolute pixel deltas. With 1920 px content and a 290 px play
        // bar, fromX is 1630, so the view enters from 1630 px to the right and stops at 0; without
        // the play bar it starts at 1920.
        val newTranslate = TranslateAnimation(
            width.toFloat(), 0f, 0f, 0f
        )
        copyAnimationParams(originalTranslate, newTranslate)
        // 移除原平移
        animationSet.animations.remove(originalTranslate)
        // 添加新平移
        animationSet.addAnimation(newTranslate)
        return this
    }

    /** 往左侧滑出 */
    fun slideOutToLeft(): AnimationModifier {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1096].toInt() shr 4 and 0x01) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 31173)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as AnimationModifier
            }
        }
        // 以下逻辑是先把原动画的属性取出，然后创建新的动画并赋值
        val originalTranslate = findTranslateAnimation() ?: return this
        val animationSet = animationSet ?: return this
        val playerWidth = if (shouldShowPlayBar()) {
            DensityUtils.instance.getDimenPixelSize(R.dimen.dp_145)
        } else {
            0
        }
        // Starts at 0 and ends at playerWidth minus the content width. For example, 290 - 1920 =
        // -1630 px, so the view leaves to the left by the content width less the play-bar room.
        val newTranslate = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.ABSOLUTE, (playerWidth - QQMusicUIConfig.getContentWidth()).toFloat(),
            TranslateAnimation.ABSOLUTE, 0.0f,
            TranslateAnimation.ABSOLUTE, 0.0f,
        )
        copyAnimationParams(originalTranslate, newTranslate)
        // 移除原平移
        animationSet.animations.remove(originalTranslate)
        // 添加新平移
        animationSet.addAnimation(newTranslate)
        return this
    }

        /**
         * 预热
        */
    fun warmUp() {
        // Only calls SwordProxy when the switch bit is set; otherwise it has no effect, and the
        // proxy's result is not used.
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[1097].toInt() shr 1 and 0x01) > 0) {
            SwordProxy.proxyOneArg(null, this, 31178)
        }
    }
}
