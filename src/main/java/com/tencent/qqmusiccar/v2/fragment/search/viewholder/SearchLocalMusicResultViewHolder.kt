/*
 * Binds local-music search results through IBindSearchResultHolder. Payload binding, text
 * highlighting and the highlight colour all come from the interface's default implementations,
 * reached by explicit super calls.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.text.SpannableString
import androidx.recyclerview.widget.RecyclerView

class SearchLocalMusicResultViewHolder protected constructor(): RecyclerView.ViewHolder(null!!), IBindSearchResultHolder {

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: Any,
        highLightText: String
    ) {
    }

    override fun bindViewHolderWithPayloads(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: Any,
        payloads: MutableList<Any>,
        highLightText: String
    ) {
        // The qualified super call runs the interface default with the same holder, position,
        // data, payloads and highlight text.
        super<IBindSearchResultHolder>.bindViewHolderWithPayloads(holder, position, data, payloads, highLightText)
    }

    override fun setHighLight(
        text: String,
        highLightText: String,
        color: Int
    ): SpannableString {
        // Returns the SpannableString that the interface default builds from text, highLightText
        // and color.
        return super<IBindSearchResultHolder>.setHighLight(text, highLightText, color)
    }

    override fun getHighlightColor(): Int {
        return super<IBindSearchResultHolder>.getHighlightColor()
    }
}
