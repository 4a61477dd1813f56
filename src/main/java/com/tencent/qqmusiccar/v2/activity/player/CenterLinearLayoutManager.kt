/*
 * Makes smooth scrolling end with the target view centered in the RecyclerView. Each
 * smoothScrollToPosition call builds a new CenterSmoothScroller, whose calculateDtToFit sets the
 * final offset and whose calculateSpeedPerPixel sets the pace.
 */
package com.tencent.qqmusiccar.v2.activity.player

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLinearLayoutManager : LinearLayoutManager {
    protected constructor() : super(null)

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) :
        super(context, orientation, reverseLayout)

    override fun smoothScrollToPosition(view: RecyclerView, state: RecyclerView.State?, position: Int) {
        val centerSmoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(view.context)
        centerSmoothScroller.targetPosition = position
        startSmoothScroll(centerSmoothScroller)
    }

    inner class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int,
            snapPreference: Int
        ): Int {


            /*
             * Targeted view's center. targetStart + (targetMidPoint / 2)
             */


            /*
             * View container's center. boxTop + (boxMidPoint / 2)
             */

            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This is milliseconds per pixel, so one inch takes 200 ms; at 400 dpi that is 0.5 ms
            // per pixel.
            return 200f / displayMetrics.densityDpi
        }
    }
}
