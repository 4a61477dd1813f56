/*
 * Spaces out the items of a LinearLayoutManager list: getItemOffsets checks the orientation and
 * one helper per axis puts the gap before each item but the first and an edge margin after the
 * last.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.annotation.DimenRes
import com.tencent.qqmusiccar.v2.utils.DensityUtils

/**
 * 首页RV的ItemDecoration
 */
class MainPageItemDecoration() : RecyclerView.ItemDecoration() {
    private var itemSpacing = dpToPx(24f)

    // pad端双列，Item分隔空间24dp + 补偿休止符额外留白的16dp + UI给的24dp = 64dp
    // square端前2个item是正方形，后面是双列的长方形，保持和pad一样的间距
    private var edgeSpacing: Int =
        if (DeviceUtils.isPad() || DeviceUtils.isSquare())
            /**
             * With the 24 dp gap this is 24·2+16 = 64 dp; at density 2.0 it is 48·2+32 = 128 px,
             * while phones get no trailing margin.
             */
            itemSpacing * 2 + dpToPx(16f)
        else
            0

    /**
     * Spacing between items from dimension resources: horizontalSpacingRes when the list scrolls
     * horizontally, verticalSpacingRes when it scrolls vertically.
     */
    private var horizontalSpacing: Int = itemSpacing
    private var verticalSpacing: Int = itemSpacing

    /**
     * Replaces only the two gaps; edgeSpacing stays derived from the 24 dp default.
     */
    constructor(@DimenRes horizontalSpacingRes: Int, @DimenRes verticalSpacingRes: Int) : this() {
        horizontalSpacing = DensityUtils.getDimenPixelSize(horizontalSpacingRes)
        verticalSpacing = DensityUtils.getDimenPixelSize(verticalSpacingRes)
    }

    override fun getItemOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(rect, view, parent, state)
        // The cast throws if the list uses a layout manager that is not a LinearLayoutManager;
        // GridLayoutManager extends it and passes.
        val mgr = parent.layoutManager as LinearLayoutManager
        if (mgr.getOrientation() == RecyclerView.VERTICAL) {
            applyVerticalOffsets(rect, view, parent, state)
        } else {
            applyHorizontalOffsets(rect, view, parent, state)
        }
    }

    private fun applyHorizontalOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        rect.left = if (pos == 0) 0 else horizontalSpacing
        // With 5 items only position 4 gets edgeSpacing on its right, and each gap sits on the
        // left of the later item, so no pair of items is spaced twice.
        rect.right = if (pos == (parent.adapter?.itemCount ?: 0) - 1) edgeSpacing else 0
    }

    private fun applyVerticalOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        rect.top = if (pos == 0) 0 else verticalSpacing
        rect.bottom = if (pos == (parent.adapter?.itemCount ?: 0) - 1) edgeSpacing else 0
    }

    /**
     * Uses the system display metrics rather than the view's context and truncates, so 16 dp at
     * density 1.5 gives 24 px.
     */
    private fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()


}
