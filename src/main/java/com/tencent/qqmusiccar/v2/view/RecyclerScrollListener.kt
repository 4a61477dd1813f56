/*
 * Keeps the alphabet bar's tip in step with list scrolling. Each scroll shows the letter of the
 * first fully visible item unless the bar is being touched, and the tip hides one second after
 * scrolling stops. layoutManager and tipView must be assigned before the listener is attached, or
 * the first callback throws.
 */
package com.tencent.qqmusiccar.v2.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerScrollListener: RecyclerView.OnScrollListener() {
    private var ignoreNextScroll = false
    lateinit var layoutManager: LinearLayoutManager
    lateinit var tipView: AlphabetTipScrollBarView

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            tipView.postDelayed({
                tipView.dismissPopup()
            }, 1000)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // When set, one onScrolled call is swallowed and the flag cleared.
        if (ignoreNextScroll) {
            ignoreNextScroll = false
            return
        }
        if (tipView.touchActive) {
            return
        }
        // If no item is fully visible the position is -1, which findLetterInfo resolves to the
        // first section when that section's position is 0 or higher.
        tipView.showTipAt(layoutManager.findFirstCompletelyVisibleItemPosition())
    }
}
