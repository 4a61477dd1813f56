/*
 * Lets XML attributes override the left and right fading-edge strengths of a RecyclerView, each
 * clamped to 0..1. When an edge is not enabled by attribute, the platform default strength is
 * used. Strengths only matter while the View's horizontal fading edge is switched on.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

class FadingEdgeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var leftFadingEnabled: Boolean = false
    private var rightFadingEnabled: Boolean = false
    private var leftFadingStrength = 1f
    private var rightFadingStrength = 1f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.FadingEdgeRecyclerView, defStyleAttr, 0).apply {
            leftFadingEnabled = getBoolean(0, false)
            rightFadingEnabled = getBoolean(2, false)
            // Clamping keeps any out-of-range attribute, such as 1.5 or -0.2, inside the 0..1
            // range, giving 1 or 0.
            leftFadingStrength = getFloat(1, 1f)
                .coerceIn(0f, 1f)
            rightFadingStrength = getFloat(3, 1f)
                .coerceIn(0f, 1f)
            recycle()
        }
    }

    override fun getLeftFadingEdgeStrength(): Float {
        return if (leftFadingEnabled) leftFadingStrength else super.getLeftFadingEdgeStrength()
    }

    override fun getRightFadingEdgeStrength(): Float {
        return if (rightFadingEnabled) rightFadingStrength else super.getRightFadingEdgeStrength()
    }

}
