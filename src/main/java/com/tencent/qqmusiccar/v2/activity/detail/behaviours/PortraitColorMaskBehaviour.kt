/*
 * Sizes a mask view to fill the space between the bottom of the song list card and the bottom of
 * the CoordinatorLayout. The child depends only on the view with id activity_songlist_scroller.
 * Each time that view moves, onDependentViewChanged recomputes the child's height from the
 * scroller's y, the fixed childHeight and the parent's height. Only the height is changed here;
 * the child's y and alpha are left as they are.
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
class PortraitColorMaskBehaviour(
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
        if (switches != null && switches[832].toInt().shr(6) and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(parent, child, dependency), this, 17863)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Matching only this id makes the scroller the child's single dependency, so the callback
        // below runs only for its moves.
        return dependency.id == R.id.activity_songlist_scroller
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        val switches = SwordSwitches.switches2
        if (switches != null && switches[832].toInt().shr(7) and 1 > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(parent, child, dependency), this, 17864)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        min(1.0f, max(0.0f, scrollRange - dependency.y + startY) * 1.0f / scrollRange)
        // The card bottom is the scroller's top plus childHeight. With scroller y 200 and
        // childHeight 80 the bottom is at 280, and in a parent 1000 px tall remain is 720.
        val cardY = (dependency.y + childHeight).toFloat()
        val remain = parent.height - cardY
        // 动态调整child高度
        val lp = child.layoutParams as CoordinatorLayout.LayoutParams?
            ?: CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        // remain is truncated toward zero by toInt. Assigning the params back makes the view
        // request a new layout with the height.
        lp.height = remain.toInt()
        child.layoutParams = lp
        // Returning true tells CoordinatorLayout the child's size was updated.
        return true
    }
}
