package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.EditText
import android.widget.NumberPicker
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * A [NumberPicker] whose wheel text paint, selection divider and formatter can be set as
 * properties: the wheel text takes the colour and size of [selectorWheelPaint] (the input field
 * follows), and a null [selectionDivider] hides the divider lines.
 */
class FlexibleNumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.numberPickerStyle
) : NumberPicker(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "FlexibleNumberPicker"
    }

    private var currentFormatter: Formatter? = null
    private var currentPaint: Paint? = null
    private var currentDivider: Drawable? = null

    /** Formats the shown values (see [NumberPicker.setFormatter]). */
    var formatter: Formatter?
        @JvmName("getFlexibleFormatter") get() = currentFormatter
        @JvmName("setFlexibleFormatter") set(value) {
            currentFormatter = value
            setFormatter(value)
        }

    /** Paint of the wheel text; its colour and text size are applied to the wheel. */
    var selectorWheelPaint: Paint?
        @JvmName("getFlexibleSelectorWheelPaint") get() = currentPaint
        @JvmName("setFlexibleSelectorWheelPaint") set(value) {
            setSelectorWheelPaint(value)
        }

    /** Divider drawn above and below the selected value; null draws none. */
    var selectionDivider: Drawable?
        @JvmName("getFlexibleSelectionDivider") get() = currentDivider
        @JvmName("setFlexibleSelectionDivider") set(value) {
            setSelectionDivider(value)
        }

    fun setSelectorWheelPaint(paint: Paint?) {
        currentPaint = paint
        paint ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(paint.color)
            setTextSize(paint.textSize)
        } else {
            try {
                val field = NumberPicker::class.java.getDeclaredField("mSelectorWheelPaint")
                field.isAccessible = true
                (field.get(this) as? Paint)?.let {
                    it.color = paint.color
                    it.textSize = paint.textSize
                }
            } catch (e: Exception) {
                MLog.e(TAG, "[setSelectorWheelPaint] ", e)
            }
            for (i in 0 until childCount) {
                (getChildAt(i) as? EditText)?.let {
                    it.setTextColor(paint.color)
                    it.textSize = paint.textSize / resources.displayMetrics.scaledDensity
                }
            }
        }
        invalidate()
    }

    fun setSelectionDivider(divider: Drawable?) {
        currentDivider = divider
        try {
            val field = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
            field.isAccessible = true
            field.set(this, divider)
        } catch (e: Exception) {
            MLog.e(TAG, "[setSelectionDivider] ", e)
            if (divider == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                selectionDividerHeight = 0
            }
        }
        invalidate()
    }
}
