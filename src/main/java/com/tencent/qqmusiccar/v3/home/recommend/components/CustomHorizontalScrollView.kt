/*
 * Resolves tug-of-war between this horizontal scroller and scrolling ancestors by choosing, per
 * gesture, who may intercept touches. dispatchTouchEvent records the down point, locks the gesture
 * as horizontal once a move is wider than tall, and then toggles
 * requestDisallowInterceptTouchEvent on up to six ancestors. Ancestors are blocked while this view
 * can still scroll or while the finger is over the banner, and released at either edge, on
 * vertical drags, and on up or cancel.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.HorizontalScrollView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.home.recommend.components.banner.RecommendBannerComponent
import com.tencent.qqmusiccar.v3.home.recommend.util.RecommendUtils
import kotlin.math.abs

/** 冲突水平滑动相互抢占，优化处理 */
@SuppressLint("LongLogTag")
class CustomHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Down-event coordinates; every move's deltas are measured from here, not from the previous
     * move.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * Once true it stays true until the next down, up or cancel, so a drag that later turns
     * vertical is still treated as horizontal.
     */
    private var horizontalIntercept = false
    private var bannerComponent: RecommendBannerComponent? = null

    /**
     * Searches this view's subtree on first use and caches the result; stays null and is searched
     * again each call if the id is absent.
     */
    private fun getBannerComponent(): RecommendBannerComponent? {
        if (bannerComponent == null) {
            bannerComponent = findViewById(R.id.banner_card)
        }
        return bannerComponent
    }

    private fun isAtStart(): Boolean = scrollX <= 0

    /**
     * Example: range 1000, width 400, scrollX 600 gives 1000 >= 1000, so the end is reached.
     */
    private fun isAtEnd(): Boolean = scrollX + width >= computeHorizontalScrollRange()

    /**
     * Walks at most six ancestors (i runs 0 to 5) and stops early at the first parent that is not
     * a ViewGroup.
     */
    private fun setParentsDisallowIntercept(view: View?, disallow: Boolean) {
        if (view == null) {
            return
        }
        var parent: ViewParent? = view.parent
        var i = 0
        // Blocks ancestors from the very start so they cannot steal the gesture before its
        // direction is known.
        while (parent is ViewGroup && i <= 5) {
            parent.requestDisallowInterceptTouchEvent(disallow)
            parent = parent.parent
            i++
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                horizontalIntercept = false
                setParentsDisallowIntercept(this, true)
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                val diffX = x - startX
                val diffY = y - startY

                // Re-evaluated on each move until it becomes true; dx 12, dy 5 locks horizontal,
                // dx 3, dy 8 leaves it open.
                if(!horizontalIntercept) {
                    horizontalIntercept = abs(diffX) > abs(diffY)
                }

                if (horizontalIntercept) {

                    // Touches over the banner keep ancestors blocked even at the edges, so the
                    // banner receives the whole drag.
                    if(RecommendUtils.isTouchInComponent(ev.rawX, ev.rawY, getBannerComponent())) {
                        setParentsDisallowIntercept(this, true)
                        return super.dispatchTouchEvent(ev)
                    }

                    // A positive diffX drags toward the start; with nothing left to scroll,
                    // ancestors may take over, and the same holds for a negative diffX at the end.
                    if (isAtStart() && diffX > 0) {
                        setParentsDisallowIntercept(this, false)
                    } else if (isAtEnd() && diffX < 0) {
                        setParentsDisallowIntercept(this, false)
                    } else {
                        setParentsDisallowIntercept(this, true)
                    }
                } else {
                    // A mainly vertical drag is released to ancestors.
                    setParentsDisallowIntercept(this, false)
                }
            }
            // Clears both the block and the lock so the next gesture starts undecided.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setParentsDisallowIntercept(this, false)
                horizontalIntercept = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        try {
            super.onRestoreInstanceState(state)
        } catch (e: Exception) {

        }

    }
}
