/*
 * Supplies a RecyclerView of letter keys built from a fixed list of strings. Each position shows
 * one letter, and a click passes that letter to onLetterClick.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

class KeyboardAdapter(
    private val letters: List<String>,
    private val onLetterClick: (String) -> Unit
) : RecyclerView.Adapter<KeyboardViewHolder>() {

    /**
     * Adapter 创建视图：每个字母对应一个 FontCompatTextView
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): KeyboardViewHolder {
        // Views are built in code rather than inflated, so the size and text style are set here.
        return KeyboardViewHolder(
            FontCompatTextView(parent.context).apply {
                gravity = Gravity.CENTER
                setTextSizeAndWeight(TextSizeAndWeight.BodyL32R)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                // A 10 dp minimum keeps each key at least that large to tap.
                minWidth = 10.dpToPxInt()
                minHeight = 10.dpToPxInt()
            }
        )
    }


    /**
     * 方法在 RecyclerView 需要显示数据时调用，它用于将数据绑定到 ViewHolder 上。
     * 你需要在这个方法中同时访问 ViewHolder 和对应的数据项，并将数据设置到视图上。
     */
    override fun onBindViewHolder(
        holder: KeyboardViewHolder,
        position: Int
    ) {
        // Positions at or beyond letters.size are left unbound.
        if (position < letters.size) {
            holder.bind(letters[position], onLetterClick)
        }
    }
    //键盘字母数量
    override fun getItemCount() = letters.size
}
