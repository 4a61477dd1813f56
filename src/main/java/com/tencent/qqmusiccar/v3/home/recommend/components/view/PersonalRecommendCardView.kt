/*
 * Builds a card whose only child is a rounded gradient view stretched to fill it. init creates the
 * gradient, adds it, then applies constraints. That order is needed because ConstraintSet.clone
 * reads the children already added, and applyTo only reaches views attached at that moment.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusiccar.v3.view.ColorGradientView

class PersonalRecommendCardView @JvmOverloads constructor( context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0 ) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Public, so its radius, positions or colors can be changed after construction.
     */
    val bg: ColorGradientView
    init {
        // 背景渐变
        bg = ColorGradientView(context).apply {
            // 唯一id
            id = generateViewId()
            cornerRadius = 135f // 圆角
            positions = floatArrayOf(0f, 1f) // 位置比例（0到1）
            colors = intArrayOf(Color.parseColor("#778BE6"), Color.parseColor("#899CF5")) // 颜色数组
        }
        addView(bg)
        applyConstraints()
    }
    private fun applyConstraints(){
        val set = ConstraintSet()
        set.clone(this)
        // A size of 0 means match-constraint, so together with the four edge connections below the
        // gradient fills the card exactly.
        set.constrainWidth(bg.id, 0)
        set.constrainHeight(bg.id, 0)
        set.connect(bg.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(bg.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(bg.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(bg.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.applyTo(this)
    }
}
