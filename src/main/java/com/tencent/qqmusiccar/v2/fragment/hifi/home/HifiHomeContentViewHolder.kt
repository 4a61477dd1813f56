/*
 * Binds a song row in the landscape folder card, letting the card set the song click and draw the
 * item. When the card is visible, it also sets a content click that carries the card position.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.home

import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardContentData
import com.tencent.qqmusiccar.v2.view.VerticalSongListItem

class HifiHomeContentViewHolder(
    itemCardView: VerticalSongListItem,
    private val folderCard: HiFiHomeFolderCard?
) : AbstractHifiHomeContentViewHolder(itemCardView) {

    private val itemView: VerticalSongListItem = itemCardView

    override fun bind(position: Int, cardContentData: HiFiHomeCardContentData) {
        folderCard?.onSongItemClick(
            itemView,
            cardContentData,
            cardContentData.blockPosition + 1,
            position + 1
        )
        folderCard?.bindSongItem(itemView, cardContentData)
        // folderCard is a val, so after this check it is smart-cast to non-null.
        if (folderCard?.isVisible == true) {
            if (folderCard.cardPosition == -1) return
            folderCard.onContentClick(
                itemView,
                cardContentData,
                folderCard.cardPosition,
                position + 1
            )
        }
    }

    override fun bindWithPayloads(
        position: Int,
        cardContentData: HiFiHomeCardContentData,
        payloads: List<Any>
    ) {
        // A player-state payload only redraws the song, an empty list triggers the full bind, and
        // any other payload is ignored.
        if (payloads.contains("onPlayerStateChangedCard")) {
            folderCard?.bindSongItem(itemView, cardContentData)
        }
        if (payloads.isEmpty())
            bind(position, cardContentData)
    }
}
