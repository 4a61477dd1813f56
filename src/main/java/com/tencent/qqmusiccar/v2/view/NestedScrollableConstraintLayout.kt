/*
 * Settles touch conflicts between a nested scrolling child (RecyclerView or ViewPager2) and the
 * nearest ancestor that scrolls in the same orientation. The child is found after inflation,
 * either from a styleable id or from the first child if that child scrolls. The ancestor is found
 * on attach by walking up the view tree, and it is looked up only if a child was found, so
 * inflation must come before attach. On each event it sees, onInterceptTouchEvent calls
 * handleScrollTouch. That method turns the ancestor's interception on or off based on gesture
 * angle, touch slop and whether the child can scroll further.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusiccar.R
import kotlin.math.abs

/**
 * 解决ViewPager中嵌套滑动视图的滑动冲突问题
 */
class NestedScrollableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Resource id read from the first styleable attribute; -1 means none was given, so the first
     * child is tried instead.
     */
    @IdRes
    private var childViewId = -1

    /**
     * Touch-down coordinates, used as the origin for each later move offset.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * Distance a finger must move before it counts as a drag.
     */
    private var touchSlop:Int

    /**
     * Found once and then kept, because findScrollableParent returns early while it is set.
     */
    private var scrollParent: View? = null
    private var childScrollView: View? = null

    init {
        val viewConfiguration: ViewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        val typeArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.NestedScrollableConstraintLayout)
        childViewId = typeArray.getResourceId(0, -1)
        typeArray.recycle()
    }
    /**
     * 方法: canChildScroll
     * 描述: 看有无可以滚动的方向
     */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        return canViewScroll(childScrollView, orientation, delta)
    }
    /**
     * 方法: canViewScroll
     * 描述: 判断某个view需不需要scroll
     */
    private fun canViewScroll(view: View?, orientation: Int, delta: Float): Boolean {
        if (view == null) {
            return false
        }
        // The negated sign turns a finger offset into a scroll direction. Dragging right (delta >
        // 0) checks direction -1, toward the start of the content.
        val direction = -Math.signum(delta).toInt()
        return when (orientation) {
            // HORIZONTAL is 0 and VERTICAL is 1, the same values ViewPager2 uses for its
            // orientations.
            RecyclerView.HORIZONTAL -> view.canScrollHorizontally(direction)
            RecyclerView.VERTICAL -> view.canScrollVertically(direction)

            else -> false
        }
    }
    /**
     * 查看有没有子节点可以滚动
     */
    private fun findScrollableChild() {
        // An explicit id wins even if that view does not scroll. Its orientation is then -1, so no
        // parent is searched.
        childScrollView = if (childViewId != -1) {
            findViewById<View>(childViewId)
        } else {
            // 找第一个view
            children.firstOrNull()?.takeIf { it.getScrollOrientation() != -1 }
        }
    }

    /**
     * 查找与子view滚动方向相同的父view
     */
    private fun findScrollableParent() {
        if (scrollParent != null) {
            return
        }
        try {
            val orientation = childScrollView?.getScrollOrientation()
                ?.takeIf { it >= 0 }
                ?: return // 没有child则不需要parent
            var parent = parent as? View
            // Stops at the first ancestor with the same orientation. If there is none, the loop
            // runs past the root and scrollParent stays null, which turns all handling off.
            while (parent != null && parent.getScrollOrientation() != orientation) {
                parent = parent.parent as? View
            }
            scrollParent = parent
        } finally {
            // Logged in finally, so both values are recorded even after the early return.
            Log.v(TAG, "[findScrollableParent] parent: ${scrollParent}")
            Log.v(TAG, "[findScrollableParent] child: ${childScrollView}")
        }
    }

    /**
     * A RecyclerView without a LinearLayoutManager counts as vertical. Any other view gives -1,
     * meaning it does not scroll.
     */
    private fun View.getScrollOrientation(): Int {
        return if (this is RecyclerView) {
            (layoutManager as? LinearLayoutManager)?.orientation ?: RecyclerView.VERTICAL
        } else if (this is ViewPager2) {
            orientation
        } else {
            -1
        }
    }

    private fun handleScrollTouch(event: MotionEvent?) {
        if (childScrollView == null) {
            return // 无嵌套滚动子view
        }
        // Copied to a local so the null check smart-casts; the field is a mutable var.
        var scrollParent: View? = scrollParent
        if (scrollParent == null) {
            return
        }

        val orientation = scrollParent.getScrollOrientation()
            .takeIf { it >= 0 }
            ?: return // 父view没有滚动方向时不处理
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            // 子view不需要scroll，不需要parent view 移动. 传递touch event
            return
        }

        if (event?.action == MotionEvent.ACTION_DOWN) {
            startX = event.x
            startY = event.y
            // 按下时先请求父节点不要拦截事件
            requestParentIntercept(scrollParent, true)
        } else if (event?.action == MotionEvent.ACTION_MOVE) {
            // True for a horizontally scrolling pair, since the parent's orientation matched the
            // child's when it was found.
            val scrollableItemView = orientation == RecyclerView.HORIZONTAL
            val offsetX = event.x - startX
            val offsetY = event.y - startY

            //增加检测是否在水平或者垂直时的偏移像素
            val moveXDistance = abs(offsetX)* (if (scrollableItemView) 0.5f else 1f)
            // The along-axis distance is halved, so it can exceed touchSlop only after moving
            // twice as far.
            val moveYDistance = abs(offsetY)* (if (scrollableItemView) 1f else .5f)

            // Example: horizontal child, touchSlop 8, offsetX 10, offsetY 30. 30 > 20 and 5 < 8,
            // so the parent takes the gesture.
            if (scrollableItemView && abs(offsetY) > 2 * abs(offsetX) && moveXDistance < touchSlop) {
                // y轴方向滑动的距离大于x轴方向滑动的距离两倍，则让父View去拦截这个事件
                requestParentIntercept(scrollParent, false)
            } else if (!scrollableItemView && abs(offsetX) > 2 * abs(offsetY) && moveYDistance < touchSlop) {
                // The same rule for a vertical child: mostly sideways moves go to the parent.
                requestParentIntercept(scrollParent, false)
            } else if (canChildScroll(orientation, if (scrollableItemView) offsetX else offsetY)) {
                //请求父节点不要拦截事件，交给子view来处理
                requestParentIntercept(scrollParent, true)
            } else {
                //请求由父节点拦截事件，滑动父view
                requestParentIntercept(scrollParent, false)
            }
        } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            //请求由父节点拦截事件
            requestParentIntercept(scrollParent, false)
        }
    }

    /**
     * scrollParent always has an orientation of 0 or more, so it is one of these two types.
     */
    private fun requestParentIntercept(view: View, disallowIntercept: Boolean) {
        if (view is RecyclerView) {
            view.requestDisallowInterceptTouchEvent(disallowIntercept)
        } else if (view is ViewPager2) {
            view.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    /**
     * Returns the ConstraintLayout result, so this layout's own interception is unchanged; it only
     * steers the ancestor.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        handleScrollTouch(event)
        return super.onInterceptTouchEvent(event)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children are available only after inflation finishes.
        findScrollableChild()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The parent chain is complete only once the view is attached.
        findScrollableParent()
    }
}

private const val TAG = "NestedScroll"
