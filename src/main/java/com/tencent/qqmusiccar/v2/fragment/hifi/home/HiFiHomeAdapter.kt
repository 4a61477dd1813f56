/*
 * Feeds the HiFi home list, where row 0 is always a header and each later row shows the card at
 * its position minus one. getItemCount, getItemViewType and both bind methods all apply that
 * one-row offset. The view type decides which holder onCreateViewHolder builds. Binds that carry
 * payloads only refresh player state or visibility instead of doing a full rebind.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardData
import com.tencent.qqmusiccar.v2.report.exposure.IPvTrackAdapter
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent

open class HiFiHomeAdapter : RecyclerView.Adapter<HiFiHomeViewHolder>(), IPvTrackAdapter {
    private var items: List<HiFiHomeCardData> = emptyList()

    override fun onBindViewHolder(
        holder: HiFiHomeViewHolder,
        position: Int
    ) {
        // Header holders get the whole list. Other rows read items[position - 1], and a position
        // past the end of the list binds nothing.
        if (holder is HiFiHomeHeaderItem) {
            holder.bindCardList(items)
        } else if (holder is HiFiHomeHeaderPortraitItem) {
            holder.bindCardList(items)
        } else {
            items.getOrNull(position - 1)?.let { data ->
                holder.bind(data, position)
            }
        }
    }

    override fun onBindViewHolder(
        holder: HiFiHomeViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the super call ends up in the full two-argument bind above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads.contains("onPlayerStateChanged")) {
                holder.recycle()
            }
            // Only the newest queued VisibilityEvent is used. Header holders receive null data
            // because they show no single card.
            payloads.lastOrNull { it is VisibilityEvent }?.let {
                val data =
                    if (holder is HiFiHomeHeaderItem || holder is HiFiHomeHeaderPortraitItem) {
                        null
                    } else {
                        items.getOrNull(position - 1)
                    }
                holder.bindVisibility(holder.itemView, position, it as VisibilityEvent, data)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HiFiHomeViewHolder {
        // All three card types inflate the same folder card layout and differ only in holder
        // class. TYPE_HEADER and the Int.MAX_VALUE fallback both fall into the header branch.
        return if (viewType == HiFiHomeType.TYPE_HI_RES.ordinal) {
            HiFiHomeHiResCard(
                LayoutInflater.from(parent.context)
                    .inflate(HiFiHomeFolderCard.getLayoutRes(), parent, false)
            )
        } else if(viewType == HiFiHomeType.TYPE_DOLBY.ordinal) {
            HiFiHomeDolbyCard(
                LayoutInflater.from(parent.context)
                    .inflate(HiFiHomeFolderCard.getLayoutRes(), parent, false)
            )
        } else if(viewType == HiFiHomeType.TYPE_5_1.ordinal) {
            HiFiHome5Point1Card(
                LayoutInflater.from(parent.context)
                    .inflate(HiFiHomeFolderCard.getLayoutRes(), parent, false)
            )
        } else {
            HiFiHomeHeaderItem(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_hifi_home_header, parent, false)
            )
        }
    }

    fun setItems(newList: List<HiFiHomeCardData>) {
        // This only swaps the list, so the caller must notify the adapter before the rows redraw.
        items = newList
    }

    /**
     * The extra row is the header, so an empty list still gives a count of 1.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return HiFiHomeType.TYPE_HEADER.ordinal
        }
        // Position 3 maps to items[2]. A missing item or a null hifiType gives Int.MAX_VALUE,
        // which becomes a header holder.
        return items.getOrNull(position - 1)?.hifiType?.ordinal ?: Int.MAX_VALUE
    }

    companion object
}
