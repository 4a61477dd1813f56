/*
 * Contract for search result holders that bind untyped data. Implementers supply bindViewHolder,
 * and the default methods send payload binds through to a full bind and build keyword-highlighted
 * text in the skin color. The album result holder calls setHighLight on each string it shows.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

interface IBindSearchResultHolder {
    /**
     * 绑定数据。需要自己处理
     */
    fun bindViewHolder(
        holder: ViewHolder,
        position: Int,
        data: Any,
        highLightText: String,
    )

    /**
     * 绑定数据，默认忽略 payloads，直接调用 bindViewHolder
     */
    fun bindViewHolderWithPayloads(
        holder: ViewHolder,
        position: Int,
        data: Any,
        payloads: MutableList<Any>,
        highLightText: String,
    ) {
        // Payloads are ignored, so a partial update does the full bind again; override this to
        // apply payloads one by one.
        bindViewHolder(holder, position, data, highLightText)
    }

    /**
     * 获取高亮色
     */
    fun getHighlightColor(): Int {
        return SkinCompatResources.getColor(R.color.b2)
    }

    /**
     * 设置热词（高亮）
     */
    fun setHighLight(
        content: String,
        hilightText: String,
        color: Int = getHighlightColor(),
    ): SpannableString {
        val spannableStringBuilder = SpannableString(content)
        // An empty keyword returns the text unstyled without searching it.
        if (hilightText.isEmpty()) {
            return spannableStringBuilder
        }
        // Matching is case-sensitive and colors only the first match, from its start up to start
        // plus keyword length.
        if (spannableStringBuilder.contains(hilightText)) {
            val start = spannableStringBuilder.indexOf(hilightText)
            val end = start + hilightText.length
            val foregroundColorSpan = ForegroundColorSpan(color)
            spannableStringBuilder.setSpan(
                foregroundColorSpan,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStringBuilder
    }
}
