/*
 * A vertical letter index bar for a RecyclerView. Touches on the bar are mapped to a letter
 * section, which scrolls the list to that section's first position, and a PopupWindow tip next to
 * the bar shows the letter. List scrolling outside a touch can also place the tip, through
 * showTipAt. letterInfos is expected in ascending position order. viewHeight is 0 until the first
 * layout pass, and nothing happens while enabled is false. touchActive is set on touch down and
 * cleared one second after the finger lifts.
 */
package com.tencent.qqmusiccar.v2.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

class AlphabetTipScrollBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null

    private var letterInfos: MutableList<LetterInfo> = mutableListOf()
    private var viewHeight = 0

    /**
     * Half of this size is subtracted from each y position so the tip is centred on the touch
     * point or on the letter slot.
     */
    private val tipSize = resources.getDimensionPixelSize(R.dimen.dp_28)
    private var tipView: View? = null
    private var tipTextView: AppCompatTextView? = null
    private var tipPopup: PopupWindow? = null

    private val gestureDetector: GestureDetectorCompat =
        GestureDetectorCompat(context, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                // Stops scrolling parents from intercepting the rest of the drag. Returning true
                // keeps the gesture coming to this detector.
                parent.requestDisallowInterceptTouchEvent(true)
                touchActive = true
                handleTipTouch(e)
                return true
            }

            override fun onShowPress(e: MotionEvent) {
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                handleScrollTouch(e)
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                handleScrollTouch(e2)
                handleTipTouch(e2)
                return true
            }

            override fun onLongPress(e: MotionEvent) {
            }

            // Flings are not handled, so only taps and drags move the list.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return false
            }

        })

    /**
     * Read by the list scroll listener, so list-driven tip updates are suppressed while a finger
     * is on the bar.
     */
    internal var touchActive = false

    private var enabled: Boolean = false

    init {
        tipView = LayoutInflater.from(context).inflate(R.layout.layout_alphabet_scroll_bar, null, false)
        tipTextView = tipView?.findViewById(R.id.alphabet)
        tipTextView?.text = "A"

        tipPopup = PopupWindow(tipView, WRAP_CONTENT, WRAP_CONTENT)
        // height is only known after layout, so it is read in a posted runnable.
        post {
            viewHeight = height
        }
    }

    fun setEnable(b: Boolean) {
        enabled = b
    }

    /**
     * Returns the last section whose position is at or below index. With A at 0, B at 5 and C at
     * 12, index 7 gives B and index 20 gives C. An index below the first position gives the first
     * section, and an empty list gives null.
     */
    private fun findLetterInfo(index: Int): LetterInfo? {
        letterInfos.forEach {
            if (it.position > index) {
                val i = letterInfos.indexOf(it)
                return if (i > 0) {
                    letterInfos[i - 1]
                } else if (i == 0) {
                    letterInfos[0]
                } else {
                    letterInfos.lastOrNull()
                }
            }
        }

        return letterInfos.lastOrNull()
    }

    internal fun dismissPopup() {
        tipPopup?.dismiss()

    }

    internal fun showTipAt(index: Int) {
        if (!enabled) {
            return
        }
        val info = findLetterInfo(index) ?: return
        tipTextView?.text = info.letter

        val xy = IntArray(2)
        getLocationOnScreen(xy)
        // Places the tip at the section's slot: with height 260 and 26 letters each slot is 10 px,
        // since the division is on integers, so section 3 sits 30 px below the bar's top on
        // screen.
        val scrollY = xy[1] + (letterInfos.indexOf(info).toFloat() * (viewHeight / letterInfos.size)).toInt()

        if (tipPopup?.isShowing == true) {
            // Width and height of -1 keep the popup's current size, so only its position changes.
            tipPopup?.update(right, scrollY - tipSize / 2, -1, -1, false)
        } else {
            tipPopup?.showAtLocation(this, 0, right, scrollY - tipSize / 2)
        }
    }

    private fun handleTipTouch(event: MotionEvent) {
        if (!enabled) {
            return
        }
        if (tipPopup?.isShowing == true) {
            // event.y is compared against this view's top and bottom, and the tip is dismissed
            // when the touch leaves that span.
            if (event.y < top || event.y > bottom) {
                dismissPopup()
            } else {
                tipPopup?.update(right, event.rawY.toInt() - tipSize / 2, -1, -1, false)
            }
        } else if (event.y >= top && event.y <= bottom) {
            tipPopup?.showAtLocation(this, 0, right, event.rawY.toInt() - tipSize / 2)
        }
    }

    private fun handleScrollTouch(event: MotionEvent) {
        if (!enabled) {
            return
        }
        // Maps the touch height to a section index. With y 95, height 260 and 26 letters, 95 / 260
        // × 26 = 9.5, which truncates to 9.
        val scrollY = (event.y / viewHeight * letterInfos.size).toInt()
        if (scrollY < 0 || scrollY >= letterInfos.size) {
            return
        }
        // Move the list to the first item of the touched letter
        recyclerView?.scrollToPosition(letterInfos[scrollY].position)
        // After jumping, the list scrolls a further list height, or 200 px when the height cannot
        // be read.
        recyclerView?.scrollBy(0, recyclerView?.height ?: 200)
        tipTextView?.text = letterInfos[scrollY].letter
    }

    fun dismissTip() {
        tipPopup?.dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                // The tip is dismissed and touchActive cleared one second after lifting, so the
                // tip stays visible briefly.
                postDelayed({
                    dismissPopup()
                    touchActive = false
                }, 1000)
            }
            return gestureDetector.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }
}
