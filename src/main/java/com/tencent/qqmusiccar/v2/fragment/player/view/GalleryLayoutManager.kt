package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Gallery layout of the cover list: items in one row (or column) with the selected item held in
 * the centre. A snap helper brings the nearest item to the centre when scrolling stops, the list
 * is padded by half its size less half an item so the first and last items can reach the centre,
 * and an [ItemTransformer] is given each child's distance from the centre (in item sizes, 0 for
 * the centred item, negative before it) after every layout and scroll.
 */
class GalleryLayoutManager(orientation: Int) :
    LinearLayoutManager(null, orientation, false) {

    /** Told when another item settles in the centre. */
    interface OnItemSelectedListener {
        fun onItemSelected(recyclerView: RecyclerView?, item: View?, position: Int)
    }

    /** Changes each child's look by its distance from the centre. */
    interface ItemTransformer {
        fun transformItem(layoutManager: GalleryLayoutManager?, item: View, fraction: Float)
    }

    private var recyclerView: RecyclerView? = null
    private val snapHelper = LinearSnapHelper()
    private var selectedPosition = RecyclerView.NO_POSITION
    private var initialPosition = 0
    private var paddingApplied = false
    private var onItemSelectedListener: OnItemSelectedListener? = null
    private var itemTransformer: ItemTransformer? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateSelection()
            }
        }
    }

    /**
     * Makes this the layout manager of [recyclerView] and starts with [selectedPosition] in the
     * centre.
     */
    fun attach(recyclerView: RecyclerView, selectedPosition: Int = 0) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        initialPosition = selectedPosition.coerceAtLeast(0)
        this.selectedPosition = initialPosition
        paddingApplied = false
        recyclerView.layoutManager = this
        recyclerView.clipToPadding = false
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
        scrollToPositionWithOffset(initialPosition, 0)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        onItemSelectedListener = listener
    }

    fun setItemTransformer(transformer: ItemTransformer?) {
        itemTransformer = transformer
    }

    /** Adapter position of the item in the centre. */
    fun getSelectedPosition(): Int = selectedPosition

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (!paddingApplied && childCount > 0) {
            applyCentringPadding()
        }
        transformChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        transformChildren()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        transformChildren()
        return scrolled
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    /** Pads the list so an item of the first child's size fits exactly in the centre. */
    private fun applyCentringPadding() {
        val rv = recyclerView ?: return
        val child = getChildAt(0) ?: return
        paddingApplied = true
        if (orientation == HORIZONTAL) {
            val padding = ((rv.width - getDecoratedMeasuredWidth(child)) / 2).coerceAtLeast(0)
            if (rv.paddingLeft != padding || rv.paddingRight != padding) {
                rv.setPadding(padding, rv.paddingTop, padding, rv.paddingBottom)
                rv.post { scrollToPositionWithOffset(selectedPosition.coerceAtLeast(0), 0) }
            }
        } else {
            val padding = ((rv.height - getDecoratedMeasuredHeight(child)) / 2).coerceAtLeast(0)
            if (rv.paddingTop != padding || rv.paddingBottom != padding) {
                rv.setPadding(rv.paddingLeft, padding, rv.paddingRight, padding)
                rv.post { scrollToPositionWithOffset(selectedPosition.coerceAtLeast(0), 0) }
            }
        }
    }

    private fun updateSelection() {
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        if (position != RecyclerView.NO_POSITION && position != selectedPosition) {
            selectedPosition = position
            onItemSelectedListener?.onItemSelected(recyclerView, view, position)
        }
    }

    private fun transformChildren() {
        val transformer = itemTransformer ?: return
        val centre = if (orientation == HORIZONTAL) {
            paddingLeft + (width - paddingLeft - paddingRight) / 2f
        } else {
            paddingTop + (height - paddingTop - paddingBottom) / 2f
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val size: Float
            val childCentre: Float
            if (orientation == HORIZONTAL) {
                size = getDecoratedMeasuredWidth(child).toFloat()
                childCentre = getDecoratedLeft(child) + size / 2f
            } else {
                size = getDecoratedMeasuredHeight(child).toFloat()
                childCentre = getDecoratedTop(child) + size / 2f
            }
            val fraction = if (size > 0f) (childCentre - centre) / size else 0f
            transformer.transformItem(this, child, fraction)
        }
    }
}
