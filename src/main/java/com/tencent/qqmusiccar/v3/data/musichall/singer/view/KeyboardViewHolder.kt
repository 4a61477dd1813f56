/*
 * Shows one keyboard letter and sends it to the given click handler.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class KeyboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Requires itemView to be a FontCompatTextView; any other view throws here.
     */
    private val textView = itemView as FontCompatTextView

    fun bind(letter: String, onLetterClick: (String) -> Unit) {
        textView.text = letter
        // The colour is read again on every bind, so a rebind uses the current skin colour.
        textView.setTextColor(SkinCompatResources.getColor(R.color.c1))
        textView.setOnClickListener {
            onLetterClick(letter)
        }
    }
}
