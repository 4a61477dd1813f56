/*
 * Binds a song row in the portrait folder card, routing click setup and display through the card
 * that the adapter holds weakly.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardContentData
import com.tencent.qqmusiccar.v2.view.VerticalSongListItem

/**
 * 竖版 HiFi首页内容item ViewHolder
 *
 * @property folderCard                 HiFi首页card
 * @property itemView                   子项view
 */
class HifiHomeContentPorViewHolder(
    itemCardView: VerticalSongListItem,
    private val folderCard: HiFiHomeFolderPortraitCard?
) : AbstractHifiHomeContentViewHolder(itemCardView) {

    private val itemView: VerticalSongListItem = itemCardView

    override fun bind(position: Int, cardContentData: HiFiHomeCardContentData) {
        // Positions are passed 1-based: a blockPosition of 2 and a position of 0 become 3 and 1.
        folderCard?.handleSongItemClick(
            itemView, cardContentData, cardContentData.blockPosition + 1, position + 1
        )
        folderCard?.bindSongItem(itemView, cardContentData)
        if (folderCard?.isVisible() == true) {
            // The card-level click is added only when the card is visible and its cardPosition is
            // not -1; with -1 the bind returns early.
            if (folderCard.cardPosition == -1) return
            folderCard.handleItemClick(
                itemView, cardContentData, folderCard.cardPosition, position + 1
            )
        }
    }

    override fun bindWithPayloads(
        position: Int,
        cardContentData: HiFiHomeCardContentData,
        payloads: List<Any>
    ) {
        if (payloads.contains("onPlayerStateChangedCard")) {
            folderCard?.bindSongItem(itemView, cardContentData)
        }
        // A non-empty payload list without the player-state key does nothing.
        if (payloads.isEmpty())
            bind(position, cardContentData)
    }
}
