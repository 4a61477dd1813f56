/*
 * Builds a singer-list page entirely in code: a back button and title, a "收藏歌手" link with an
 * arrow, a grid RecyclerView, a full-page state view and a floating back-to-top button, all placed
 * by one ConstraintSet. Callers push rows through setData and loading states through
 * refreshEmptyView, and applySkin re-reads every skinned colour and drawable. The view is its own
 * LifecycleOwner: ON_CREATE fires in init, ON_START on attach, and ON_STOP then ON_DESTROY on
 * detach, which bounds the coroutine that refreshEmptyView launches. Grid span sizes, cell spacing
 * and the back-to-top visibility are all derived from the adapter's item view types and the scroll
 * state.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.updateGuidelines
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerV3ViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.OftenSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.SelectSingerData
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class SingerListFragmentRootView @JvmOverloads constructor(

    private val mContext: Context,

    set: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewModel: SingerV3ViewModel?
) : ConstraintLayout(mContext, set, defStyleAttr), LifecycleOwner {

    /**
     * The lifecycle getter and lifecycleRegistry both read this field, and the cast in
     * lifecycleRegistry holds because it is always a LifecycleRegistry.
     */
    private val mLifecycle: Lifecycle = LifecycleRegistry(this)

    private val logTag = "SingerListRootView"

    /**
     * Column count by resolution type: types 2, 3 and 4 give 5 columns, and any other type gives
     * 4.
     */
    private val itemSizeLazy = lazy {
        when (UIResolutionHandle.getResolutionType()) {
            4 -> 5
            3 -> 5
            2 -> 5
            else -> 4
        }
    }

    /**
     * Used together with extraMargin by backToTopMarginBottom.
     */
    private val baseMargin = 10.dpToPxInt()

    private val extraMargin = 7.dpToPxInt()

    var isShowVipTip: () -> Boolean = { false }

    /**
     * This is shared by the arrow and the favourite title, so tapping either one opens the
     * favourite singers. It must be declared before them, because property initializers run in
     * declaration order.
     */
    private val onClickListener = View.OnClickListener { onVipTipClick() }

    private val recyclerViewLazy = lazy {
        RecyclerView(getMContext()).apply {
            id = View.generateViewId()
        }
    }

    private val titleViewLazy = lazy {
        FontCompatTextView(getMContext()).apply {
            id = View.generateViewId()
            setTextColor(SkinCompatResources.getColor(R.color.c2))
            setTextSizeAndWeight(TextSizeAndWeight.TitleM32D)
            text = "歌手"
        }
    }

    private val backActionViewLazy = lazy {
        TAppCompatImageView(getMContext()).apply {
            id = View.generateViewId()
            setPadding(5.dpToPxInt(), 5.dpToPxInt(), 5.dpToPxInt(), 5.dpToPxInt())


            setBackgroundDrawable(SkinCompatResources.getDrawable(R.drawable.skin_back_icon_background))
            setImageDrawable(SkinCompatResources.getDrawable(R.drawable.skin_back_icon))
            setOnClickListener { onBackClick() }
        }
    }

    private val emptyViewLazy = lazy {
        PageStateView(getMContext()).apply {
            id = View.generateViewId()
        }
    }

    /**
     * Eager views get their ids here, before addViews, because ConstraintSet.clone and the
     * constraints below look children up by id.
     */
    private val vipArrowView = TAppCompatImageView(getContext()).apply {
        id = View.generateViewId()
        setImageDrawable(SkinCompatResources.getDrawable(R.drawable.icon_arrow_right_join_vip))
        setOnClickListener(onClickListener)
    }

    private val favoriteTitleView = FontCompatTextView(getContext()).apply {
        id = View.generateViewId()
        text = "收藏歌手"
        setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        setTextColor(SkinCompatResources.getColor(R.color.c1))
        setOnClickListener(onClickListener)
    }

    private val backToTopText = FontCompatTextView(getContext()).apply {
        id = View.generateViewId()
        text = "返回顶部"
        setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
        setTextColor(SkinCompatResources.getColor(R.color.c1))
    }

    private val backToTopIcon = AppCompatImageView(getContext()).apply {
        id = View.generateViewId()
        setImageDrawable(SkinCompatResources.getDrawable(R.drawable.icon_top_svg))
        // The ViewGroup.LayoutParams set here are converted when the view is added, and clone then
        // copies these sizes into the ConstraintSet, so the 13dp icon keeps its size.
        layoutParams = ViewGroup.LayoutParams(13.dpToPxInt(), 13.dpToPxInt())
    }

    private val backToTopButton = AppCompatImageView(getContext()).apply {
        id = View.generateViewId()
        setImageDrawable(SkinCompatResources.getDrawable(R.drawable.skin_md1_all_radius_10dp))
        layoutParams = ViewGroup.LayoutParams(60.5f.dpToPx(), 20.dpToPxInt())
        setOnClickListener { scrollToTop() }
    }

    /**
     * Declared after the three back-to-top views so that their ids already exist when referenced.
     * Toggling this group's visibility shows or hides all three views at once, and they start
     * GONE.
     */
    private val backToTopGroup = Group(getContext()).apply {
        id = View.generateViewId()
        visibility = View.GONE
        setReferencedIds(intArrayOf(backToTopText.id, backToTopIcon.id, backToTopButton.id))
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The view model may be null here, and it is passed on to the adapter as it is.
     */
    private val adapter = SingerListAdapter().apply {
        setSingerV3ViewModel(this@SingerListFragmentRootView.viewModel)
    }

    private var headerCount = 0

    private val itemSize: Int
        get() {
            return itemSizeLazy.value
        }

    private val recyclerView: RecyclerView
        get() {
            return recyclerViewLazy.value
        }

    private val title: FontCompatTextView
        get() {
            return titleViewLazy.value
        }

    private val backAction: TAppCompatImageView
        get() {
            return backActionViewLazy.value
        }

    private val emptyView: PageStateView
        get() {
            return emptyViewLazy.value
        }

    private val lifecycleRegistry: LifecycleRegistry
        get() {
            return lifecycle as LifecycleRegistry
        }

    /**
     * The order matters: the children must be added before clone reads them, the guideline created
     * by applyTo must exist before updateGuidelines positions it, and the grid is wired up before
     * the lifecycle reaches CREATED.
     */
    init {
        setBackgroundResource(R.color.page_background)
        addViews()
        applyConstraints()
        updateGuidelines()
        initRecyclerView()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /**
     * The bottom gap of the back-to-top button is 10dp for resolution types 2, 3, 4 and 7, and for
     * any unlisted type. Types 1, 5 and 6 get 17dp, that is 10dp + 7dp.
     */
    private val backToTopMarginBottom: Int
        get() {
            return when (UIResolutionHandle.getResolutionType()) {
                2, 3, 4, 7 -> baseMargin
                1, 5, 6 -> baseMargin + extraMargin
                else -> baseMargin
            }
        }

    /**
     * The add order sets the drawing order, so later children draw above earlier ones: the
     * back-to-top views sit above the list, and the state view sits beneath everything.
     */
    private fun addViews() {
        addView(emptyView)
        addView(backAction)
        addView(title)
        addView(vipArrowView)
        addView(favoriteTitleView)
        addView(recyclerView)
        addView(backToTopButton)
        addView(backToTopText)
        addView(backToTopIcon)
        addView(backToTopGroup)
    }

    private fun applyConstraints() {
        ConstraintSet().apply {
            // The constraints start from this layout's current children; applyTo adds the
            // guideline R.id.layoutTopGuideline created here, which updateGuidelines() places.
            clone(this@SingerListFragmentRootView)
            create(R.id.layoutTopGuideline, ConstraintSet.PARENT_ID)
            //empty view
            emptyView.id.also { emptyViewId ->
                constrainWidth(emptyViewId, ConstraintSet.MATCH_CONSTRAINT)
                // The state view fills the area from the top guideline down to the bottom of the
                // parent, across the full width.
                constrainHeight(emptyViewId, ConstraintSet.MATCH_CONSTRAINT)
                constrainedWidth(emptyViewId, true)
                constrainedHeight(emptyViewId, true)
                connect(emptyViewId, ConstraintSet.TOP, R.id.layoutTopGuideline, ConstraintSet.TOP)
                connect(emptyViewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(emptyViewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(emptyViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
            //backAction
            backAction.id.also { backActionId ->
                constrainWidth(backActionId, 20.dpToPxInt())
                constrainHeight(backActionId, 20.dpToPxInt())
                connect(backActionId, ConstraintSet.TOP, R.id.layoutTopGuideline, ConstraintSet.TOP)
                connect(backActionId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            }
            //title
            title.id.also { titleId ->
                constrainWidth(titleId, ConstraintSet.WRAP_CONTENT)
                constrainHeight(titleId, ConstraintSet.WRAP_CONTENT)
                // The title's top and bottom are tied to the back button's, which centres it
                // vertically on that button, 7dp to its right.
                connect(titleId, ConstraintSet.TOP, backAction.id, ConstraintSet.TOP)
                connect(titleId, ConstraintSet.START, backAction.id, ConstraintSet.END, 7.dpToPxInt())
                connect(titleId, ConstraintSet.BOTTOM, backAction.id, ConstraintSet.BOTTOM)
            }

            //vipText
            favoriteTitleView.id.also { viewId ->
                constrainWidth(viewId, ConstraintSet.WRAP_CONTENT)
                constrainHeight(viewId, ConstraintSet.WRAP_CONTENT)
                connect(viewId, ConstraintSet.TOP, backAction.id, ConstraintSet.TOP)
                connect(viewId, ConstraintSet.BOTTOM, backAction.id, ConstraintSet.BOTTOM)
                connect(viewId, ConstraintSet.END, vipArrowView.id, ConstraintSet.START)
            }

            //vipButton
            vipArrowView.id.also { viewId ->
                constrainWidth(viewId, ConstraintSet.MATCH_CONSTRAINT)
                // Both dimensions are match-constraint with a 1:1 ratio, and the height is bounded
                // by the favourite title's top and bottom. So the arrow is a square as tall as
                // that text, 10dp from the parent's end.
                constrainHeight(viewId, ConstraintSet.MATCH_CONSTRAINT)
                setDimensionRatio(viewId, "1:1")
                constrainedHeight(viewId, true)
                connect(viewId, ConstraintSet.TOP, favoriteTitleView.id, ConstraintSet.TOP)
                connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 10.dpToPxInt())
                connect(viewId, ConstraintSet.BOTTOM, favoriteTitleView.id, ConstraintSet.BOTTOM)
            }

            //recyclerView
            recyclerView.id.also { viewId ->
                constrainWidth(viewId, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(viewId, ConstraintSet.MATCH_CONSTRAINT)
                // The list starts 10dp below the back button, stretches to the parent's bottom and
                // keeps 10dp free at its end.
                connect(viewId, ConstraintSet.TOP, backAction.id, ConstraintSet.BOTTOM, 10.dpToPxInt())
                connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 10.dpToPxInt())
                connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
            //backToTopButton
            backToTopButton.id.also { viewId ->
                connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                // With both horizontal sides tied to the parent, the button is centred
                // horizontally at the bottom. Its size comes from its layoutParams, which clone
                // copied.
                connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, backToTopMarginBottom)
            }
            //backToTopIcon
            backToTopIcon.id.also { viewId ->
                connect(viewId, ConstraintSet.START, backToTopButton.id, ConstraintSet.START)
                connect(viewId, ConstraintSet.END, backToTopText.id, ConstraintSet.START)
                connect(viewId, ConstraintSet.TOP, backToTopButton.id, ConstraintSet.TOP)
                connect(viewId, ConstraintSet.BOTTOM, backToTopButton.id, ConstraintSet.BOTTOM)
                // A packed chain between the button's start and end keeps the icon and text
                // together as one pair, centred over the button.
                setHorizontalChainStyle(viewId, ConstraintSet.CHAIN_PACKED)
            }
            //backToTopText
            backToTopText.id.also { viewId ->
                connect(viewId, ConstraintSet.START, backToTopIcon.id, ConstraintSet.END)
                connect(viewId, ConstraintSet.END, backToTopButton.id, ConstraintSet.END)
                connect(viewId, ConstraintSet.TOP, backToTopButton.id, ConstraintSet.TOP)
                connect(viewId, ConstraintSet.BOTTOM, backToTopButton.id, ConstraintSet.BOTTOM)
            }
        }.applyTo(this)
    }

    private fun initRecyclerView() {
        val manager = GridLayoutManager(mContext, itemSize).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                // Example with 5 columns: view types 0, 1 and 2 return 5, so each one fills a
                // whole row, while every other item returns 1, so five singer cells share a row.
                override fun getSpanSize(position: Int): Int {
                    // header rows take the whole row
                    return when (this@SingerListFragmentRootView.adapter.getItemViewType(position)) {
                        0, 1, 2 -> {
                            itemSize
                        }
                        else -> {
                            1
                        }
                    }
                }
            })
        }
        recyclerView.apply {
            layoutManager = manager
            adapter = this@SingerListFragmentRootView.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    when (this@SingerListFragmentRootView.adapter.getItemViewType(parent.getChildAdapterPosition(view))) {
                        // Full-width rows get no side insets. Types 0, 2 and 4 get a 12dp bottom
                        // gap, and type 1 gets 10dp.
                        0, 2, 4 -> {
                            outRect.apply {
                                left = 0
                                right = 0
                                bottom = 12.dpToPxInt()
                            }
                        }
                        1 -> {
                            outRect.apply {
                                left = 0
                                right = 0
                                bottom = 10.dpToPxInt()
                            }
                        }
                        else -> {
                            val manager = parent.layoutManager as GridLayoutManager
                            // The span index of a one-span cell is its column, from 0 to itemSize
                            // - 1.
                            val position = manager.spanSizeLookup.getSpanIndex(parent.getChildAdapterPosition(view), itemSize)
                            // Each cell gives up about (itemSize-1)/itemSize of one 7dp gap, so
                            // all columns keep the same width. Example: with 5 columns and 7dp =
                            // 14px, this is 4 * 14 / 5 = 11.2, which truncates to 11px.
                            val totalSpacing = ((itemSize - 1) * 7.dpToPxInt()).toFloat() / itemSize
                            val bottomSpacing = 10.dpToPxInt()

                            if (position == 0) {
                                // 第一列
                                outRect.left = 0
                                outRect.right = totalSpacing.toInt()
                            } else if (position == (itemSize - 1)) {
                                // 最后一列
                                outRect.left = totalSpacing.toInt()
                                outRect.right = 0
                            } else {
                                // 中间列
                                val middleSpacing = 7.dpToPxInt()
                                // With the same numbers in integer math, column 1 gets left 14/5 =
                                // 2 and right 14 - 28/5 = 9, and column 2 gets left 28/5 = 5 and
                                // right 14 - 42/5 = 6. Each cell totals 11px, and neighbouring
                                // insets add up to about 14px.
                                outRect.left = position * middleSpacing / itemSize
                                outRect.right = middleSpacing - (position + 1) * middleSpacing / itemSize
                            }
                            outRect.bottom = bottomSpacing

                        }
                    }
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // Holds the last reported scroll state, so that onScrolled can tell a user or
                // fling scroll apart from movement while idle.
                private var scrollState: Int = 0

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    scrollState = newState
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        // A finished scroll that leaves item 0 fully visible hides the button.
                        val firstItem = manager.findFirstCompletelyVisibleItemPosition()
                        if (firstItem == 0) {
                            hideBackToTop()
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The button is toggled only while a scroll is in progress, and movement
                    // reported while idle is ignored. If no item is fully visible, the position is
                    // -1, which is not 0, so the button is shown.
                    if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        if (manager.findFirstCompletelyVisibleItemPosition() != 0) {
                            showBackToTop()
                        } else {
                            hideBackToTop()
                        }
                    }
                }
            })
        }
    }

    private fun showBackToTop() {
        backToTopGroup.visibility = View.VISIBLE
    }

    private fun hideBackToTop() {
        backToTopGroup.visibility = View.GONE
    }

    private fun scrollToTop() {
        // This jumps straight to position 0 without a smooth scroll.
        recyclerView.scrollToPosition(0)
    }

    fun applySkin() {
        backAction.apply {

            setBackgroundDrawable(SkinCompatResources.getDrawable(R.drawable.skin_back_icon_background))
            setImageDrawable(SkinCompatResources.getDrawable(R.drawable.skin_back_icon))
        }
        title.apply {
            setTextColor(SkinCompatResources.getColor(R.color.c2))
        }
        vipArrowView.apply {
            setImageDrawable(SkinCompatResources.getDrawable(R.drawable.icon_arrow_right_join_vip))
        }
        favoriteTitleView.apply {
            setTextColor(SkinCompatResources.getColor(R.color.c1))
        }
        backToTopButton.apply {
            setImageDrawable(SkinCompatResources.getDrawable(R.drawable.skin_md1_all_radius_10dp))
        }
        backToTopText.apply {
            setTextColor(SkinCompatResources.getColor(R.color.c1))
        }
        backToTopIcon.apply {
            setImageDrawable(SkinCompatResources.getDrawable(R.drawable.icon_top_svg))
        }
        // This rebinds every position from 1 to the end so that the cells pick up the new skin,
        // while position 0 is not rebound here.
        adapter.notifyItemRangeChanged(1, adapter.itemCount - 1)
    }

    override val lifecycle: Lifecycle
        get() {
            return mLifecycle
        }

    /**
     * The lazy views call this when they are first created, which happens inside addViews.
     */
    fun getMContext(): Context {
        return mContext
    }

    fun getViewModel(): SingerV3ViewModel? {
        return viewModel
    }

    private fun onBackClick() {
        NavControllerProxy.navigateUp()
    }

    private fun onVipTipClick() {
        // When the view model is null, tapping the link does nothing.
        viewModel?.jumpFavSingerFragment()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Moving the lifecycle to STARTED while the view is attached lets lifecycle-aware work
        // run.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // Reaching DESTROYED cancels lifecycleScope, so the delayed empty check from
        // refreshEmptyView stops once the view leaves the window.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    fun setData(data: List<BaseSingerData>) {
        MLog.d(logTag, "setData: ${data.size}")
        // This is reset on each call, so the count depends only on the new list.
        headerCount = 0
        data.getOrNull(0).let {
            if (it is OftenSingerData) {
                headerCount++
            }
        }
        // The header count covers an OftenSingerData in slot 0 and a SelectSingerData in slot 0 or
        // 1. Examples: [Often, Select, …] gives 2, [Select, …] gives 1, [Often, singer, …] gives
        // 1, and an empty list gives 0.
        if (data.getOrNull(1) is SelectSingerData || data.getOrNull(0) is SelectSingerData) {
            headerCount++
        }
        // The adapter receives its own ArrayList copy, so later changes to the caller's list do
        // not reach it.
        adapter.setData(ArrayList(data))
    }

    fun refreshEmptyView(state: LoadDataState) {
        MLog.d(logTag, "refreshEmptyView: $state")
        // SUCCESS and IDLE hide the state view. ERROR shows it and picks between the network-error
        // and load-failed screens from the current connectivity.
        if (state == LoadDataState.SUCCESS) {
            emptyView.visibility = View.GONE
        } else if (state == LoadDataState.ERROR) {
            emptyView.visibility = View.VISIBLE
            if (!ApnManager.isNetworkConnected()) {
                emptyView.showNetworkError()
            } else {
                emptyView.showLoadFailed()
            }
        } else if (state == LoadDataState.EMPTY) {
            // For EMPTY and LOADING, this method sets no visibility and only asks the state view
            // for the matching screen.
            emptyView.showEmpty()
        } else if (state == LoadDataState.LOADING) {
            emptyView.showLoading()
        } else if (state == LoadDataState.IDLE) {
            emptyView.visibility = View.GONE
        } else {
            // For any other state, the loading screen is shown first. After 3 s, if the state view
            // is still visible and the adapter holds no items, it switches to the empty screen.
            emptyView.showLoading()
            lifecycleScope.launch {
                // The delay suspends inside lifecycleScope, so the check is dropped if the view
                // reaches DESTROYED first.
                delay(3000)
                if (emptyView.visibility == View.VISIBLE && adapter.itemCount <= 0) {
                    emptyView.showEmpty()
                }
            }
        }
    }
}
