/*
 * Lets a ConstraintLayout that wraps a scrolling child (a RecyclerView or ViewPager2) pass the
 * child's leftover drag distance to the nearest ancestor that scrolls the same way.
 * onFinishInflate picks the child, and onAttachedToWindow then walks up to that ancestor and
 * builds the helpers, so the child must be known before attachment. During a touch drag the
 * ancestor is told not to intercept from ACTION_DOWN on, the child scrolls first, and
 * onNestedScroll pushes the unconsumed deltas to the ancestor. When the nested scroll stops,
 * interception is released and a ViewPager2 ancestor is snapped to the nearest page.
 */
package com.tencent.qqmusiccar.v2.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusiccar.R

@SuppressLint("RestrictedApi")
class NestedScrollingConstraintParent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
), NestedScrollingParent2 {
    /**
     * Records the accepted nested-scroll axes. It is created only once a scrollable ancestor is
     * found, and until then getNestedScrollAxes falls back to the platform value.
     */
    private var parentHelper: NestedScrollingParentHelper? = null
    /**
     * Read from the first attribute of the NestedScrollableConstraintLayout styleable; NO_ID means
     * the first child is tried instead.
     */
    @IdRes
    private var nestedChildId: Int = View.NO_ID
    private var nestedChild: View? = null
    /**
     * The ancestor that receives leftover scroll. It is resolved once and kept across later
     * attaches.
     */
    private var scrollableParent: View? = null
    private var touchSlop: Int
    private var pagingTouchSlop: Int
    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        pagingTouchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
        context.obtainStyledAttributes(attrs, R.styleable.NestedScrollableConstraintLayout).let {
            nestedChildId = it.getResourceId(0, View.NO_ID)
            it.recycle()
        }
    }
    /**
     * Created only when the scrollable ancestor is a ViewPager2, and used only to measure how far
     * its inner RecyclerView is from a page.
     */
    private var snapHelper: PagerSnapHelper? = null
    private fun findNestedChild(){
        // An explicit id wins even if that view cannot scroll. Without an id, only a first child
        // that is a RecyclerView or ViewPager2 is taken; otherwise nestedChild stays null and no
        // ancestor is searched.
        nestedChild = if(nestedChildId != View.NO_ID){
            findViewById(nestedChildId)
        }else{//未指定id时,若第一个子view可滚动则作为child
            children.firstOrNull()?.takeIf {
                getScrollOrientation(it) != -1
            }
        }
    }
    private fun findScrollableParent(){
        if(scrollableParent != null)
            return
        // The finally block runs initScrollHelpers on every exit, including the early returns.
        // That method does nothing unless both views are set.
        try {
            val orientation =
                nestedChild?.let { getScrollOrientation(it) } ?: return
            if(orientation < 0)
                return
            // 向上查找与child滚动方向相同的父view
            var parent = parent as? View
            // Stops at the first ancestor with the same orientation, or ends at null. Example: a
            // vertical list inside a horizontal ViewPager2 inside a vertical list skips the pager
            // and picks the outer list.
            while ( parent != null && getScrollOrientation(parent) != orientation){
                parent = parent.parent as? View
            }
            //如果viewpager 内部有recyclerView,则取其parent
            if(parent is RecyclerView && parent.parent is ViewPager2){
                parent = (parent.parent as? View) ?: null
            }
            scrollableParent = parent
        } finally {
            initScrollHelpers()
        }
    }
    /**
     * Returns 0 for horizontal, 1 for vertical, or -1 for any other view type. A RecyclerView
     * whose layout manager is not a LinearLayoutManager counts as vertical.
     */
    private fun getScrollOrientation(view: View): Int{
        return if(view is RecyclerView){
            ((view.layoutManager as? LinearLayoutManager)?.orientation) ?: 1
        }else if(view is ViewPager2){
            view.orientation
        }else
            -1
    }
    private fun setParentDisallowIntercept(view: View?, disallowIntercept: Boolean) {
        when(view){
            is RecyclerView -> {
                view.requestDisallowInterceptTouchEvent(disallowIntercept)
            }
            is ViewPager2 -> {
                view.requestDisallowInterceptTouchEvent(disallowIntercept)
            }
        }
    }

    private fun initScrollHelpers(){
       val parent = scrollableParent ?: return
        val child = nestedChild ?: return
        if(parent is ViewGroup){
            parentHelper = (if(parentHelper == null) NestedScrollingParentHelper(parent) else parentHelper)
        }
        if(parent is ViewPager2){
            snapHelper = (if(snapHelper == null) PagerSnapHelper() else snapHelper)
        }
        child.isNestedScrollingEnabled = true
        parent.isNestedScrollingEnabled = true
    }

    /**
     * Smooth-scrolls only when the inner RecyclerView is off its snap position, so a stop exactly
     * on a page does nothing.
     */
    private fun snapScroll(){
        val helper = snapHelper ?: return
        val parent = (scrollableParent ?: return) as? ViewPager2 ?: return
        val rv = parent.getChildAt(0) as? RecyclerView ?: return
        val layoutManager = rv.layoutManager ?: return
        val snapView = helper.findSnapView(layoutManager) ?: return
        val distance = helper.calculateDistanceToFinalSnap(layoutManager,snapView) ?: return
        if(distance[0] != 0 || distance[1] != 0){
            rv.smoothScrollBy(distance[0], distance[1])
        }
    }

    /**
     * Besides recording the axes, this blocks interception by this layout's parents and, through
     * the override below, by the scrollable ancestor.
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper?.onNestedScrollAccepted(child,target,axes,type)
        requestDisallowInterceptTouchEvent(true)
    }

    override fun getNestedScrollAxes(): Int {
        // Uses the helper's recorded axes when the helper exists. Otherwise it uses the platform
        // value on API levels above 21, with any exception mapped to 0.
        return parentHelper?.nestedScrollAxes ?: try {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) super.getNestedScrollAxes() else 0
        }catch (e: Exception){
            0
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper?.onStopNestedScroll(target, type)
        setParentDisallowIntercept(scrollableParent, false)
        snapScroll()
    }

    /**
     * Consumes nothing, so the child always scrolls first and only its remainder reaches
     * onNestedScroll.
     */
    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int, type: Int
    ) {
        // Fling scrolling is not forwarded, so the ancestor moves only under a finger; snapScroll
        // then settles a pager.
        if(type != ViewCompat.TYPE_TOUCH)
            return
        val scrollable = scrollableParent ?: return
        if(scrollable is RecyclerView){
            // Only a single exact axis matches. Combined axes (3) hit neither branch. Example: a
            // horizontal child at its end reports dxUnconsumed 30, so the outer list scrolls 30
            // px.
            when(getNestedScrollAxes()){
                ViewCompat.SCROLL_AXIS_HORIZONTAL -> {
                    scrollable.nestedScrollBy(dxUnconsumed,0)
                }
                ViewCompat.SCROLL_AXIS_VERTICAL -> {
                    scrollable.nestedScrollBy(0,dyUnconsumed)
                }
            }
        }else if(scrollable is ViewPager2){
            if(!scrollable.isUserInputEnabled)
                return
            when(getNestedScrollAxes()){
                ViewCompat.SCROLL_AXIS_HORIZONTAL -> {
                    (scrollable.getChildAt(0) as? RecyclerView)?.scrollBy(dxUnconsumed,0)
                }
                ViewCompat.SCROLL_AXIS_VERTICAL -> {
                    (scrollable.getChildAt(0) as? RecyclerView)?.scrollBy(0,dyUnconsumed)
                }
            }
        }
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
       val parent = scrollableParent ?: return false
        return if(parent is ViewPager2 || parent is RecyclerView){
            // Example: a horizontal target maps 0 to axis 1, so offered axes 1 give 1 and 1 = 1,
            // which is accepted, while axes 2 give 0, which is rejected. A target that is neither
            // a RecyclerView nor a ViewPager2 maps to NONE and is always rejected.
            return orientationToAxes(getScrollOrientation(target)) and axes != 0
        }else{
            false
        }
    }

    companion object{
        fun orientationToAxes(orientation: Int): Int{
           return when(orientation){
                 RecyclerView.HORIZONTAL-> ViewCompat.SCROLL_AXIS_HORIZONTAL
                 RecyclerView.VERTICAL -> ViewCompat.SCROLL_AXIS_VERTICAL
                 else-> ViewCompat.SCROLL_AXIS_NONE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Relies on onFinishInflate having already set nestedChild.
        findScrollableParent()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findNestedChild()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Each new gesture first stops the ancestor from intercepting, so the child can claim the
        // drag.
        if(ev?.action == MotionEvent.ACTION_DOWN){
            setParentDisallowIntercept(scrollableParent,true)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return try {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) super.onNestedFling(target, velocityX, velocityY, consumed) else false
        }catch (e: Exception){
            false
        }
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return  try {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) super.onNestedPreFling(target, velocityX, velocityY) else false
        }catch (e: Exception){
            false
        }
    }

    /**
     * Legacy single-argument stop, with the same release and snap as the typed version.
     */
    override fun onStopNestedScroll(target: View) {
        this.parentHelper?.onStopNestedScroll(target)
        setParentDisallowIntercept(scrollableParent, false)
        snapScroll()
    }

    /**
     * Mirrors every request to the scrollable ancestor, because that ancestor need not be a direct
     * parent and would otherwise not receive it.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        scrollableParent?.let {
            setParentDisallowIntercept(it, disallowIntercept)
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }
}
