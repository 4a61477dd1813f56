/*
 * Grows a gradient mask upward from the bottom of the song list card as the scroller's y moves
 * from startY toward startY + scrollRange. The child's only dependency is the view with id
 * activity_songlist_scroller. On each move, the scroller's y becomes a 0–1 scale. The mask height
 * is set to gradientPadding plus (1 − scale) × gradientHeight. The child is raised by that same (1
 * − scale) × gradientHeight amount, so its bottom stays gradientPadding below the card bottom.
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

/**
 * 竖屏歌单：卡片渐变动画逻辑类
 */
class PortraitGradientMaskBehaviour(
    context: Context?,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    // child(渐变蒙板)初始高度
    private val childHeight: Int =
        (context?.resources ?: MusicApplication.getContext().resources)
            .getDimensionPixelSize(R.dimen.dp_80_5)

    // child(渐变蒙板)填充
    private val gradientPadding = (context?.resources ?: MusicApplication.getContext().resources)
            .getDimensionPixelSize(R.dimen.dp_2)

    // 渐变蒙板高度
    private val gradientHeight: Int =
        (context?.resources ?: MusicApplication.getContext().resources)
            .getDimensionPixelSize(R.dimen.dp_115)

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
        if (switches != null && switches[832].toInt().shr(4) and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(parent, child, dependency), this, 17861)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Only the song list scroller counts as a dependency, so onDependentViewChanged runs just
        // when it changes.
        return dependency.id == R.id.activity_songlist_scroller
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        val switches = SwordSwitches.switches2
        if (switches != null && switches[832].toInt().shr(5) and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(parent, child, dependency), this, 17862)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The scale is 0 when the scroller's y is at least startY + scrollRange, 1 when it is at
        // most startY, and linear in between. The full gradient therefore shows at scale 0, and at
        // scale 1 the gradient part is gone.
        val heightScale =
            min(1.0f, max(0.0f, scrollRange - dependency.y + startY) * 1.0f / scrollRange)

        // 动态调整child高度
        val scaleHeight = (1.0f - heightScale) * gradientHeight
        // 动态调整child的y坐标
        child.y = dependency.y + childHeight - scaleHeight

        // With gradientHeight 100 and scale 0.25, scaleHeight is 75. The child's top is then 75 px
        // above the card bottom (scroller y + childHeight), and its height is gradientPadding +
        // 75. At scale 1 only gradientPadding remains.
        val lp = child.layoutParams as CoordinatorLayout.LayoutParams?
            ?: CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        lp.height = gradientPadding + scaleHeight.toInt()
        child.layoutParams = lp
        // Returning true tells CoordinatorLayout the child's position and size were updated.
        return true
    }
}
