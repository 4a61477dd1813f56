/*
 * Shows a horizontally paging banner on a gradient background with a page indicator, built in code
 * as a ConstraintLayout holding three children with generated ids. setLifecycleOwner must run
 * first: it builds the adapter and page callback, and stores the owner whose scope runs
 * auto-scrolling. setData then passes the list to the adapter, parks the pager near the middle of
 * the Int range and starts auto-scrolling. Scrolling pauses outside RESUMED, on detach and while a
 * touch is held, and resumes when the finger lifts. Touch dispatch decides for each gesture
 * whether horizontal moves go to the pager or the parent, and skin changes recolour the
 * background.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components.banner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.recommend.util.RecommendUtils
import com.tencent.qqmusiccar.v3.view.ColorGradientView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RecommendBannerComponent @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr), View.OnClickListener, SkinObserver {
    /**
     * Each child gets a generated id because applyConstraintSet refers to views only by id.
     */
    private val viewPager = ViewPager2(mContext).also { it.id = View.generateViewId() }
    private val indicator: CyclicPageIndicator = CyclicPageIndicator(mContext).also { it.id = View.generateViewId() }
    private val backgroundView = ColorGradientView(mContext).also {
        it.id = View.generateViewId()
        it.cornerRadius = 4.dpToPxInt().toFloat()
        it.positions = floatArrayOf(0f, 1f)
    }
    private var adapter: com.tencent.qqmusiccar.v3.home.recommend.components.banner.RecommendV3BannerAdapter? = null
    /**
     * Held weakly so this view does not keep the owner alive; restartRefreshJob does nothing once
     * the reference is null or cleared.
     */
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * Set to true by the first move whose horizontal distance exceeds the vertical one, then kept
     * until the next down, up or cancel.
     */
    private var horizontalDrag = false
    private var homeNode: HomeV3Node?=null
    private val tag = "RecommendBannerComponent"

    init {
        addView(backgroundView)
        addView(viewPager)
        addView(indicator)

        RecommendUtils.scaleViewPagerTouchSlop(viewPager, 0.3f)

        // Runs after the three addView calls, since the set clones the current children and refers
        // to their ids.
        applyConstraintSet()
        backgroundView.updatePaint()
    }

    /**
     * 初始化 ViewPager2 并设置 Adapter
     */
    private fun initViewPager2() {
        with(viewPager) {
            val bannerAdapter = RecommendV3BannerAdapter(lifecycleOwnerRef)
            adapter = bannerAdapter
            this@RecommendBannerComponent.adapter = bannerAdapter
            // Wraps the ends to the inner pages without animation, except during a fake drag so
            // auto-scroll steps are not redirected; with 5 items, selecting 0 jumps to 3 and
            // selecting 4 jumps to 1.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (!viewPager.isFakeDragging) {
                        if (position == 0) {
                            viewPager.setCurrentItem(bannerAdapter.itemCount - 2, false)
                        } else if (position == bannerAdapter.itemCount - 1) {
                            viewPager.setCurrentItem(1, false)
                        }
                    }
                }
            })
            setCurrentItem(1, false)
        }
    }

    /** 判断是否在第一页 */
    private fun isAtFirstPage(): Boolean = viewPager.currentItem == 0

    /** 判断是否在最后一页 */
    private fun isAtLastPage(): Boolean = viewPager.currentItem == adapter?.itemCount?.minus(1)

    fun getViewPager2(): ViewPager2 = viewPager
    fun getIndicator(): CyclicPageIndicator = indicator
    fun getBg(): ColorGradientView = backgroundView

    private var refreshJob: Job? = null
    /**
     * Only the first wait in this view's lifetime is long; the flag is never set again, so later
     * restarts wait 3 seconds.
     */
    private var longDelay = true
    /** 启动自动滚动 */
    private fun restartRefreshJob() {
        // Cancels any running loop before launching, so at most one loop is active; the block
        // re-runs each time the owner reaches RESUMED and is cancelled when the owner drops below
        // it.
        val ownerRef = lifecycleOwnerRef?.get() ?: return
        refreshJob?.cancel()
        refreshJob = ownerRef.lifecycleScope.launch {
            ownerRef.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (isActive) {
                    // 首次等待较长时间，之后每次等待 3 秒
                    if (longDelay) {
                        longDelay = false
                        delay(9000L)
                    } else {
                        delay(3000L)
                    }

                    // Near the top of the Int range the pager is first moved back to the middle;
                    // each step then fake-drags one pixel toward the next page, advances the
                    // indicator the same way and ends the drag.
                    getViewPager2()?.let { vp ->
                        if (vp.currentItem == Int.MAX_VALUE - 1) {
                            vp.setCurrentItem(Int.MAX_VALUE / 2)
                        }
                        vp.beginFakeDrag()
                        vp.fakeDragBy(-1f)
                        getIndicator().slide(true)
                        vp.endFakeDrag()
                    }
                }
            }
        }
    }

    /** 应用 ConstraintSet 约束布局 */
    private fun applyConstraintSet() {
        val set = ConstraintSet().apply {
            clone(this@RecommendBannerComponent)

            // backgroundView
            backgroundView.let {
                val id = it.id
                // Width and height 0 mean match-constraint, so the background spans the parent
                // minus a 7dp end margin.
                constrainWidth(id, 0)
                constrainHeight(id, 0)
                connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 7.dpToPxInt())
                connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }

            // viewPager2
            viewPager.let {
                val id = it.id
                constrainWidth(id, 0)
                constrainHeight(id, 0)
                // The pager sits 7dp in from the start and 14dp from the end, inside the
                // background's area.
                connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 7.dpToPxInt())
                connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 14.dpToPxInt())
                connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }

            // indicator
            indicator.let {
                val id = it.id
                // Width is 25 percent of the parent and height is 7dp, pinned to the bottom-end
                // corner with 14dp and 6dp margins.
                constrainWidth(id, 0)
                constrainHeight(id, 7.dpToPxInt())
                constrainPercentWidth(id, 0.25f)
                constrainedWidth(id, true)
                connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 14.dpToPxInt())
                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 6.dpToPxInt())
            }
        }
        set.applyTo(this)
    }

    /** 处理触摸事件 */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture clears the direction flag and stops the parent from intercepting
                // until the direction is known.
                downX = event.x
                downY = event.y
                horizontalDrag = false
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY

                if (!horizontalDrag) {
                    horizontalDrag = abs(dx) > abs(dy)
                }

                if (horizontalDrag) {
                    // Horizontal moves inside the component go straight to the pager, shifted into
                    // its coordinate space and shifted back afterwards, and its result is returned
                    // without calling super; a leftward finger (dx < 0) advances the indicator.
                    if (RecommendUtils.isTouchInComponent(event.rawX, event.rawY, this)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        event.offsetLocation(-viewPager.left.toFloat(), -viewPager.top.toFloat())
                        val handled = viewPager.dispatchTouchEvent(event)
                        event.offsetLocation(viewPager.left.toFloat(), viewPager.top.toFloat())
                        indicator.slide(dx < 0)
                        return handled
                    } else if (isAtFirstPage() && dx > 0) {
                        // Outside the component, the parent may take a rightward drag at page 0 or
                        // a leftward drag at the last page; any other horizontal drag stays with
                        // this view.
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else if (isAtLastPage() && dx < 0) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                } else {
                    // A vertical gesture is released to the parent.
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Lifting the finger hands interception back to the parent and restarts
                // auto-scroll, so the next automatic step comes a full delay after the touch.
                parent.requestDisallowInterceptTouchEvent(false)
                restartRefreshJob()
                horizontalDrag = false
            }
        }

        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinCompatManager.getInstance().addObserver(this)
        // Only restarts a loop that setData already started once; a cancelled job stays non-null,
        // so detaching and reattaching resumes scrolling.
        if (refreshJob != null) restartRefreshJob()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinCompatManager.getInstance().removeObserver(this)
        refreshJob?.cancel()
    }

    fun updateGradientColors() {
        if (homeNode == null) return
        val isLight = SkinCompatManager.getInstance().isLightMode
        try {
            // Picks the light or dark colour pair from the node, or a fixed pair when that is
            // null; the value must hold two comma-separated colours, and a missing second entry or
            // an unparseable colour is caught and logged, leaving the previous colours in place.
            val startAndEnd = (if (isLight) homeNode?.backgroundColorLight else homeNode?.backgroundColorDark)?: "#778BE6,#778BE6"
            val colors = startAndEnd.split(",")
            val startColor = colors[0]
            val endColor = colors[1]
            backgroundView.colors = intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor))
            backgroundView.updatePaint()
        } catch (e: Exception) {
            MLog.e(tag, Log.getStackTraceString(e))
        }
    }

    /**
     * 设置数据
     */
    fun setData(homeNode: HomeV3Node?, list: List<HomeV3Node>) {

        this.homeNode = homeNode
        // An empty list leaves the adapter and position untouched, but the node used for the
        // gradient is still replaced.
        if (list.isEmpty()) return
        NormalViewHolder.reset()
        adapter?.setData(list)
        // Starts at the largest multiple of the list size not above Int.MAX_VALUE / 2
        // (1073741823); with 4 items the remainder is 3, giving 1073741820, which leaves room to
        // scroll both ways.
        viewPager.setCurrentItem(
            Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % list.size, false
        )
        indicator.invalidate()
        restartRefreshJob()
    }

    /**
     * 绑定生命周期 owner 并初始化 ViewPager2
     */
    fun setLifecycleOwner(owner: LifecycleOwner?) {
        // Must be called before setData, since the adapter used there is only created by
        // initViewPager2; calling it again creates a new adapter and adds another page callback.
        lifecycleOwnerRef = WeakReference(owner)
        initViewPager2()
    }

    override fun updateSkin(observable: SkinObservable?, arg: Any?) {
        // Skin changes, observed only while attached, recolour the background.
        updateGradientColors()
    }

    override fun onClick(v: View?) {
    }
}
