package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.shelfcard.cards.renderPlaylistCard
import model.MusicHallCard

/**
 * Playlist section item.
 */
internal class ShelfPlaylistItem(
    private val card: MusicHallCard,
    private val items: List<MusicHallCard>,
    private val index: Int,
    private val dimens: DimensConfig,
    private val onClick: (MusicHallCard) -> Unit
) {
    /** Emits a Playlist card and, unless it is the last item, a divider. Must be called inside LazyItemScope context. */
    @Composable
    fun LazyItemScope.addPlaylistItem() {
        // The height comes from dimens.cardHeight(), which this item shares with the small-card
        // item.
        renderPlaylistCard(
            card = card,
            modifier = Modifier.width(dimens.cardHeight()),
            onClick = onClick
        )
        // With an index of 0 and a list of size 1, the divider is skipped; an empty list gives a
        // size of 0, so every index gets a divider.
        if (index != items.size - 1) CardDivider()
    }
}
