/*
 * Shows a skinnable image whose width follows its drawable's aspect ratio once the height is
 * known, keeping fixed horizontal and vertical padding around it. The init block applies paddingH
 * and paddingV from dp values, and onMeasure reads them again to recompute the width. Both padding
 * getters, like onMeasure, can have their result replaced through SwordProxy when their
 * SwordSwitches bit is set.
 */
package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatImageView
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

class QualityIconImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatImageView(context, attrs, defStyleAttr), SkinCompatSupportable {

    val paddingH: Int = 3.dpToPxInt()
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[1124].toInt() shr 1) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 31394)
                if (result.isSupported) return result.result as Int
            }
            return field
        }

    val paddingV: Int = 1.5f.dpToPx()
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[1124].toInt() shr 2) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 31395)
                if (result.isSupported) return result.result as Int
            }
            return field
        }
    
    init {
        setPadding(paddingH, paddingV, paddingH, paddingV)
    }

    /**
     * With no drawable, or with a measured height of zero, the size from super is kept unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1124].toInt() shr 3) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, 31396).isSupported) return
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = measuredHeight
        if (height > 0) {
            drawable?.let {
                // 高度拉伸
                val width = (height - paddingV * 2) * it.intrinsicWidth / it.intrinsicHeight + paddingH * 2
                setMeasuredDimension(width, height)
            }
        }
    }
}
