package com.tencent.qqmusiccar.v3.desk

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Colour choice of the desk lyric settings: one of a group of buttons, of which the chosen one is
 * shown checked (selected state of its drawable).
 */
class DeskColorRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Shows the button checked (its colour is the chosen one) or not. */
    fun setCheckedState(checked: Boolean) {
        isSelected = checked
    }
}
