/*
 * Fallback card holder whose bind does nothing, so the view is never changed on bind.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.view.View
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardContentData

/**
 * 默认UI实现
 */
class DefaultLongRadioContent(itemView: View) : AbstractLongRadioContentViewHolder(
    itemView
) {

    override fun bindCardContent(position: Int, cardContentData: LongRadioCardContentData) {
    }

}
