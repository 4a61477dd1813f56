/*
 * A GridLayoutManager that turns off predictive item animations and catches any Exception thrown
 * while laying out children. The exception is logged rather than passed on to RecyclerView.
 */
package com.tencent.qqmusiccar.v2.common.layoutmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * 布局子项出错时只打日志的 GridLayoutManager
 */
class NpaGridLayoutManager : GridLayoutManager {
    constructor(context: Context?, spanCount: Int) : super(context, spanCount)
    constructor(
        context: Context?, spanCount: Int,
        orientation: Int, reverseLayout: Boolean
    ) : super(context, spanCount, orientation, reverseLayout)
    constructor(
        context: Context?, attrs: AttributeSet?,
        defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Returning false means RecyclerView does not run a pre-layout pass for predictive item
     * animations on this grid.
     */
    override fun supportsPredictiveItemAnimations() = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            MLog.e(TAG, "onlayoutchilder exception.", e)
        }
    }

    companion object {
        private const val TAG = "NpaGridLayoutManager"
    }
}
