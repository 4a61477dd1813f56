/*
 * Binds one option row: a text label plus a radio icon that shows as selected only when the row's
 * value equals the currently checked value.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusiccar.R

class RadioTextViewHolder(itemView: View) :
    ITextViewHolder(itemView) {

    private val textView: AppCompatTextView
    private val radioIcon: AppCompatImageView

    init {
        textView = itemView.findViewById(R.id.item_text)
        radioIcon = itemView.findViewById(R.id.item_radio)
    }

    /**
     * For example, checkValue 2 with value 2 shows the selected icon, while value 3 shows the
     * unselected one. The icon is set on every bind, so recycled rows never keep a stale state.
     */
    override fun bindData(data: String, checkValue: Int, value: Int) {
        textView.text = data
        if (checkValue != value) {
            radioIcon.setImageResource(R.drawable.icon_common_unselect)
        } else {
            radioIcon.setImageResource(R.drawable.icon_common_selected)
        }

    }
}
