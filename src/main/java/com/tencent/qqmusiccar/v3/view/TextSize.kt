/*
 * Draws a fixed 73 × 18 dp rounded rectangle filled with the skin colour md4. The paint is created
 * with that colour, and applySkin reads the colour again on a skin change and invalidates so
 * onDraw repaints with it. The paint getter and setter, measuring and drawing can each be replaced
 * through SwordProxy when their SwordSwitches bit is set.
 */
package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlin.jvm.JvmOverloads

class TextSize @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) , SkinCompatSupportable {

    var paint = Paint().apply {
        isAntiAlias = true
        // The colour is resolved at construction and resolved again in applySkin when the skin
        // changes.
        color = SkinCompatResources.getColor(getContext(), R.color.md4)
    }
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[1123].toInt() shr 4) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 31389)
                if (result.isSupported) return result.result as Paint
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[1123].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(value, this, 31390).isSupported) return
            field = value
        }

    override fun applySkin() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1124].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 31393).isSupported) return
        paint.color = SkinCompatResources.getColor(context, R.color.md4)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1123].toInt() shr 6) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, 31391).isSupported) return
        // Parent constraints are ignored: the view always measures 73 × 18 dp.
        setMeasuredDimension(73.dpToPxInt(), 18.dpToPxInt())
    }

    override fun onDraw(canvas: Canvas) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1123].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 31392).isSupported) return
        super.onDraw(canvas)
        // The rectangle uses the same dp sizes as onMeasure, so it covers the whole view, with a
        // 15 dp corner radius on both axes.
        canvas.drawRoundRect(0f, 0f, 73.dpToPxInt().toFloat(), 18.dpToPxInt().toFloat(), 15.dpToPxInt().toFloat(), 15.dpToPxInt().toFloat(), paint)
    }
}
