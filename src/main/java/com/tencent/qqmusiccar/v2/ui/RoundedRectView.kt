package com.tencent.qqmusiccar.v2.ui

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout

/**
 * A RelativeLayout whose content (background included) is clipped to a rounded rectangle, used
 * as a rounded button container. The corner radius defaults to half the height (a pill).
 */
class RoundedRectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /** Corner radius in px; a negative value means half the height. */
    var cornerRadius: Float = -1f
        set(value) {
            field = value
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = if (cornerRadius >= 0f) cornerRadius else view.height / 2f
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}
