/*
 * Holds one list row and looks up its cover, title, subtitle, index and text views once, when it
 * is created, so each bind reuses them through the getters. A layout missing any of these ids
 * fails when the holder is constructed, because each lookup is assigned to a non-null property.
 */
package com.tencent.qqmusiccar.v2.activity.longradio

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

/**
 * 长音频列表项的ViewHolder
 */
class LongRadioListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val coverView: AppCompatImageView = itemView.findViewById(R.id.cover)
    private val mainTitleView: AppCompatTextView = itemView.findViewById(R.id.tv_main_title)
    private val subTitleView: AppCompatTextView = itemView.findViewById(R.id.tv_sub_title)
    private val indexView: AppCompatTextView = itemView.findViewById(R.id.index)
    private val textView: AppCompatTextView = itemView.findViewById(R.id.tv_text)

    fun getSubTitle() = subTitleView

    fun getCover() = coverView

    fun getIndex() = indexView

    fun getMainTitle() = mainTitleView

    fun getText() = textView

}
