package com.tencent.qqmusictv.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * LinearLayout whose child that holds the focus is also shown as selected: when focus moves to
 * another child, that child becomes selected and the others are cleared.
 */
open class SelectedLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            view.isSelected = view == child
        }
    }
}
