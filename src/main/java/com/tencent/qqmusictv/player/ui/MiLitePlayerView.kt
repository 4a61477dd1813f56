/*
 * An empty ConstraintLayout subclass with the standard view constructors and no layout, state or
 * behaviour of its own.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class MiLitePlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
}
