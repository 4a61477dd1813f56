/*
 * Displays a song's position number in a single-line text view that shrinks its text to fit. Its
 * color comes from the TextAppearance attributes or defaults to white. The color is resolved
 * together with the night-mode-only flag and reapplied on every skin change.
 */
package com.tencent.qqmusiccar.v2.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.widget.TextViewCompat
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

@SuppressLint("CustomViewStyleable")
class SongPositionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FontCompatTextView(context, attrs, defStyle), SkinCompatSupportable {

    @ColorRes
    private var textColorRes: Int = android.R.color.white
    
    init {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TextAppearance)

        textColorRes = typedArray.getResourceId(
            3,
            android.R.color.white
        )

        typedArray.recycle()

        updateTextColor()
        // The song row gives the number a narrow column: it stays on one line, a 3-digit number
        // in a smaller size that fits the column.
        maxLines = 1
        // Auto-size runs from a quarter of the initial text size up to that size in 1px steps, so
        // 40px text may shrink to 10px. The floors of 1 and 2 keep the range valid for tiny sizes.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, maxOf(1, textSize.toInt() / 4),
            maxOf(2, textSize.toInt()), 1, TypedValue.COMPLEX_UNIT_PX)
    }

    /**
     * updateTextColor reads this during init, before this initializer runs, when it is still
     * false.
     */
    private var nightModeOnly: Boolean = false

    fun isNightModeOnly(): Boolean {
        return nightModeOnly
    }

    fun setNightModeOnly(isNightModeOnly: Boolean) {
        nightModeOnly = isNightModeOnly
    }

    fun setTextColorRes(@ColorRes colorRes: Int) {
        textColorRes = colorRes
        updateTextColor()
    }

    private fun updateTextColor() {
        context.let {
            // 获取自定义颜色或默认颜色
            val color = SongInfoUtilsForShow.resolveColor(it, textColorRes, isNightModeOnly())
            setTextColor(color)
        }
    }

    override fun applySkin() {
        // 皮肤变化时,重新应用颜色
        post {
            updateTextColor()
            adjustTextSize()
        }
    }
}
