/*
 * Base holder for long-radio cards: subclasses must bind card content. They may also override the
 * two hooks, which are empty by default, to react when a card enters or leaves the page.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardContentData

abstract class AbstractLongRadioContentViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    abstract fun bindCardContent(position: Int, cardContentData: LongRadioCardContentData)

    open fun onPrepareCard(position: Int, cardContentData: LongRadioCardContentData) {
        // 卡片即将进入页面
    }

    open fun onReleaseCard(position: Int, cardContentData: LongRadioCardContentData) {
        // 卡片即将滑出页面
    }
}
