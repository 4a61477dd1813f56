/*
 * Fallback content view holder whose bind does nothing, so the item view is left exactly as it was
 * inflated.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.view.View
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardContentData

class DefaultHifiHomeContent(itemView: View) : AbstractHifiHomeContentViewHolder(itemView) {
    override fun bind(position: Int, cardContentData: HiFiHomeCardContentData) {}
}
