/*
 * Base view holder for HiFi home card content items: subclasses must implement bind, and may
 * override bindWithPayloads, which does nothing by default.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardContentData

abstract class AbstractHifiHomeContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(position: Int, cardContentData: HiFiHomeCardContentData)
    open fun bindWithPayloads(position: Int, cardContentData: HiFiHomeCardContentData, payloads: List<Any>) {}
}
