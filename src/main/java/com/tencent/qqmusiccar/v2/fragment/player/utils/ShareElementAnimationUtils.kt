/*
 * Runs a shared-element style enter animation. Each view moves and scales from start bounds stored
 * in a Bundle to its laid-out position, and an optional group fades in. Each view waits for
 * pre-draw so its size and screen location are known. It then reads its start Rect under its name
 * and animates translation and scale back to identity. When a group is given, each final bound is
 * also saved in the object-wide bundle under the same name. A later call can then pass
 * getSharedBundle() as its start bounds.
 */
package com.tencent.qqmusiccar.v2.fragment.player.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * 播放器共享元素动画
 */
object ShareElementAnimationUtils {

    /**
     * One Bundle lives as long as the object; entries are overwritten per name and never cleared
     * here.
     */
    private val elementBundle = Bundle()

    fun getSharedBundle() = elementBundle

    /**
     * 播放器共享元素动画
     */
    fun startShareElementAnimation(
        shareElementList: ArrayList<Pair<View, String>>,
        bundle: Bundle?,
        group: ViewGroup?
    ) {
        shareElementList.forEach {
            val view = it.first
            val name = it.second
            view.doOnPreDraw {
                val rect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle?.getParcelable(name, Rect::class.java)
                } else {
                    bundle?.getParcelable<Rect>(name)
                }
                // A view with no stored Rect under its name is skipped and keeps its normal
                // layout.
                if (rect == null) {
                    MLog.i(
                        "ShareElementAnimationUtils",
                        "startShareElementAnimation return name = $name"
                    )
                    return@doOnPreDraw
                }
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                // Final bounds are in screen coordinates, so stored start rects must be in the
                // same space.
                val finalBound = Rect(x, y, x + view.width, y + view.height)
                // A zero-sized view would divide by zero in the scale factors below.
                if (finalBound.width() <= 0 || finalBound.height() <= 0) {
                    MLog.i(
                        "ShareElementAnimationUtils",
                        "startShareElementAnimation bound is invalid name = $name"
                    )
                    return@doOnPreDraw
                }
                if(group != null){
                    getSharedBundle().putParcelable(name, finalBound)
                }
                // Example: start 100x50, final 200x100 gives scale 0.5 on both axes, growing to 1.
                val widthFactor =
                    rect.width().toFloat() / finalBound.width()
                val heightFactor =
                    rect.height().toFloat() / finalBound.height()
                val translationX =
                    (rect.left - finalBound.left).toFloat()
                val translationY =
                    (rect.top - finalBound.top).toFloat()
                // A top-left pivot keeps the left and top edges fixed while scaling. So a
                // translation equal to the edge difference lines the corners up: start left 40,
                // final left 100 gives translationX -60, animating to 0.
                view.pivotX = 0f
                view.pivotY = 0f
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(
                    ObjectAnimator.ofFloat(
                        view,
                        "translationX",
                        translationX,
                        0f
                    ),
                    ObjectAnimator.ofFloat(
                        view,
                        "translationY",
                        translationY,
                        0f
                    ),
                    ObjectAnimator.ofFloat(
                        view,
                        "scaleX",
                        widthFactor,
                        1f
                    ),
                    ObjectAnimator.ofFloat(
                        view,
                        "scaleY",
                        heightFactor,
                        1f
                    )
                )
                animatorSet.start()
            }
        }
        group?.doOnPreDraw {
            // The group fades in once it is about to draw, whether or not any element found its
            // start Rect.
            ObjectAnimator.ofFloat(
                group,
                "alpha",
                0f, 1f
            ).start()
        }
    }
}
