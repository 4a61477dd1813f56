/*
 * A ConstraintLayout that answers requestLayout while mBlockRequestLayout is true, which is the
 * default. Instead of passing the request up to its parent, it re-measures itself and lays itself
 * out again at its last bounds. onLayout records those bounds so that requestLayout can reuse
 * them.
 */
package com.tencent.qqmusiccar.v3.home.mine.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class FixedConstraintLayout : ConstraintLayout {

    /**
     * Set this to false to let requestLayout reach the parent as usual.
     */
    var mBlockRequestLayout = true
        get() = field
        set(value) {
            field = value
        }
    /**
     * Bounds from the most recent onLayout call; they stay all zero until the first layout pass
     * has run.
     */
    private var savedLeft = 0
    private var savedTop = 0
    private var savedRight = 0
    private var savedBottom = 0


    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    constructor(ctx: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        ctx,
        attrs,
        defStyleAttr
    )


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        this.savedLeft = left
        this.savedTop = top
        this.savedRight = right
        this.savedBottom = bottom
        super.onLayout(changed, left, top, right, bottom)
    }

    // 按当前尺寸直接重新测量和布局自身，不向上请求布局；出错时退回默认处理
    @SuppressLint("WrongCall")
    override fun requestLayout() {
        if (mBlockRequestLayout) {
            try {
                // Example: for a 300x200 view placed at (10,20), this measures with EXACTLY specs
                // of 300 and 200, then lays out at (10,20,310,220), so this path never changes the
                // view's size.
                onMeasure(
                    MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                        this.height,
                        MeasureSpec.EXACTLY
                    )
                )
                onLayout(true, savedLeft, savedTop, savedRight, savedBottom)
                invalidate()
            } catch (e: Exception) {
                super.requestLayout()
            }
        } else {
            super.requestLayout()
        }
    }
}
