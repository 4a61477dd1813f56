package com.tencent.qqmusiccar.v3.heal.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Root layout of the heal detail page that reports touches anywhere on it, before its children
 * get them: while a finger is down the page keeps its controls up ([HealClickListener.onHideControls]
 * stops the pending auto-hide), and once the finger is lifted the page may hide them again later
 * ([HealClickListener.onShowControls] starts the auto-hide). Children still receive the touches.
 */
class HealClickConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface HealClickListener {
        /** The touch ended; the controls are shown and may be hidden after a while. */
        fun onShowControls()

        /** A touch started; the controls must stay visible and no auto-hide may run. */
        fun onHideControls()
    }

    private var healClickListener: HealClickListener? = null

    fun setHealClickListener(listener: HealClickListener?) {
        healClickListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> healClickListener?.onHideControls()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> healClickListener?.onShowControls()
        }
        return super.dispatchTouchEvent(ev)
    }
}
