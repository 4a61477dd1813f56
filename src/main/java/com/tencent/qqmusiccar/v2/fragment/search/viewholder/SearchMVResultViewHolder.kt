/*
 * Binds MV search results through IBindSearchResultHolder. Payload binding, text highlighting and
 * the highlight colour are taken from the interface's default implementations, reached by explicit
 * super calls.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.text.SpannableString
import androidx.recyclerview.widget.RecyclerView

class SearchMVResultViewHolder protected constructor(): RecyclerView.ViewHolder(null!!), IBindSearchResultHolder {

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: Any,
        highLightText: String
    ) {
        TODO("Not yet implemented")
    }

    override fun bindViewHolderWithPayloads(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: Any,
        payloads: MutableList<Any>,
        highLightText: String
    ) {
        // All five arguments go unchanged to the interface default.
        super<IBindSearchResultHolder>.bindViewHolderWithPayloads(holder, position, data, payloads, highLightText)
    }

    override fun setHighLight(
        text: String,
        highLightText: String,
        color: Int
    ): SpannableString {
        // The marked-up text comes entirely from the interface default, using the given colour.
        return super<IBindSearchResultHolder>.setHighLight(text, highLightText, color)
    }

    override fun getHighlightColor(): Int {
        // Uses the colour that the interface default supplies.
        return super<IBindSearchResultHolder>.getHighlightColor()
    }
}
