/*
 * Turns a list of HiFiAreaCardInfo shelves into a RecyclerView of cards, choosing the card class
 * from each entry's type and giving every card the same quality value. setCards replaces the whole
 * list and rebinds everything. notifyPlayerStateChanged instead sends a payload to each position,
 * so cards take the lighter refreshData path rather than a full bindData. Cards read their data by
 * position from the shared cards list, which is empty until setCards is called.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v2.fragment.hifi.area.card.HiFiAreaAlbumCard
import com.tencent.qqmusiccar.v2.fragment.hifi.area.card.HiFiAreaFolderCard
import com.tencent.qqmusiccar.v2.fragment.hifi.area.card.HiFiAreaHeaderCard
import com.tencent.qqmusiccar.v2.fragment.hifi.area.card.HiFiAreaSongCard

class HiFiAreaCardAdapter(
    private val quality: Int
): RecyclerView.Adapter<BaseHiFiAreaCard>() {
    private var cards = emptyList<HiFiAreaCardInfo>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseHiFiAreaCard {
        // Type 400 builds an album card, 500 a folder card and 200 a song card; any other value
        // falls back to the header card, so an unlisted type is shown as a header.
        return when (viewType) {
            400 -> {
                HiFiAreaAlbumCard(
                    LayoutInflater.from(parent.context).inflate(
                        HiFiAreaAlbumCard.getLayoutId(),
                        parent,
                        false
                    ),
                    quality
                )
            }
            500 -> {
                HiFiAreaFolderCard(
                    LayoutInflater.from(parent.context).inflate(
                        HiFiAreaFolderCard.layoutId(),
                        parent,
                        false
                    ),
                    quality
                )
            }
            200 -> {
                HiFiAreaSongCard(
                    LayoutInflater.from(parent.context).inflate(
                        HiFiAreaSongCard.getLayoutId(),
                        parent,
                        false
                    ),
                    quality
                )
            }
            else -> {
                HiFiAreaHeaderCard(
                    LayoutInflater.from(parent.context).inflate(
                        HiFiAreaHeaderCard.layoutId(),
                        parent,
                        false
                    ),
                    quality
                )
            }
        }
    }

    override fun getItemCount() = cards.size

    override fun onBindViewHolder(
        holder: BaseHiFiAreaCard,
        position: Int
    ) {
        holder.bindData(position, cards[position])
    }

    override fun onBindViewHolder(
        holder: BaseHiFiAreaCard,
        position: Int,
        payloads: List<Any?>
    ) {
        // An empty payload list means a full rebind. A non-empty list without the player-state
        // marker leaves the holder untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (payloads.contains("onPlayerStateChanged")) {
            holder.refreshData(position, cards[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type stored on each entry is what onCreateViewHolder switches on to pick the card
        // class.
        return cards[position].type
    }

    fun setCards(newList: List<HiFiAreaCardInfo>) {
        // Swaps in the new list and invalidates every item, so each visible card goes through
        // bindData again.
        cards = newList
        notifyDataSetChanged()
    }

    fun notifyPlayerStateChanged() {
        // Sends one payload notification per position; each one reaches the payload overload of
        // onBindViewHolder, which calls refreshData.
        for (i in 0 until itemCount) {
            notifyItemChanged(i, "onPlayerStateChanged")
        }
    }

}
