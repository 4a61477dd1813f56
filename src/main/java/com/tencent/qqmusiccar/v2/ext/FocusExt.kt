package com.tencent.qqmusiccar.v2.ext

import android.view.View

/**
 * Lets key and knob navigation move the focus onto this view; returns the view for chaining.
 */
fun View.setupFocusable(): View = apply {
    isFocusable = true
}

/**
 * Scales the view up while it holds the focus and back when it loses it, the same 1.1 scale and
 * 100 ms as the icons' press effect; returns the view for chaining.
 */
fun View.enableFocusEffect(): View = apply {
    setOnFocusChangeListener { view, hasFocus ->
        val scale = if (hasFocus) 1.1f else 1.0f
        view.animate().scaleX(scale).scaleY(scale).setDuration(100L).start()
    }
}
