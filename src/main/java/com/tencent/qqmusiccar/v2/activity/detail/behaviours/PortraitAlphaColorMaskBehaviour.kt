/*
 * Drives a mask view that follows the song list scroller inside a CoordinatorLayout.
 * layoutDependsOn ties the child to the view with id activity_songlist_scroller.
 * onDependentViewChanged then runs on each move of that view, keeping the child's top at the
 * scroller's y with a fixed height. It fades the child in as the scroller's y goes from startY +
 * scrollRange down to startY.
 */
package com.tencent.qqmusiccar.v2.activity.detail.behaviours

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tanh

/**
 * 竖屏歌单：卡片渐变动画逻辑类
 */
class PortraitAlphaColorMaskBehaviour(
    context: Context?,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    // child(渐变蒙板)初始高度
    private val childHeight: Int =
        (context?.resources ?: MusicApplication.getContext().resources)
            .getDimensionPixelSize(R.dimen.dp_80_5)

    // 到达该Y坐标时卡片才开始折叠
    private val startY: Int =
        (context?.resources ?: MusicApplication.getContext().resources)
            .getDimensionPixelSize(R.dimen.dp_31)

    // 卡片折叠总位移量
    private val scrollRange: Int =
        (context?.resources ?: MusicApplication.getContext().resources)
            .getDimensionPixelSize(R.dimen.dp_126) - startY

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val switches = SwordSwitches.switches2
        if (switches != null && switches[833].toInt() and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(parent, child, dependency), this, 17865)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return dependency.id == R.id.activity_songlist_scroller
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        val switches = SwordSwitches.switches2
        if (switches != null && switches[833].toInt().shr(1) and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(parent, child, dependency), this, 17866)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The scale is 0 for y ≥ startY + scrollRange, 1 for y ≤ startY, and linear between. With
        // startY 30 and scrollRange 100, y = 80 gives (100 − 80 + 30) / 100 = 0.5.
        val heightScale =
            min(1.0f, max(0.0f, scrollRange - dependency.y + startY) * 1.0f / scrollRange)
        // 动态调整child高度
        val lp = child.layoutParams as CoordinatorLayout.LayoutParams?
            ?: CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        // If the child has no layout params, new MATCH_PARENT params are created. The height is
        // reset to childHeight on every pass and the params are assigned back so the view lays out
        // again.
        lp.height = childHeight
        child.layoutParams = lp
        // The mask's top tracks the scroller. The alpha set next, tanh(π × heightScale), is 0 at
        // scale 0, about 0.92 at 0.5 and about 0.996 at 1, so the fade is nearly complete halfway
        // through the range.
        child.y = dependency.y
        // 动态调整child的alpha
        child.alpha = tanh(Math.PI * heightScale).toFloat()
        // Returning true tells CoordinatorLayout that the child's position or size changed.
        return true
    }
}
