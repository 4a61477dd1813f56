package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.shelfcard.cards.SmallCard
import model.MusicHallCard

/**
 * Small-card section item.
 */
internal class ShelfSmallItem(
    private val card: MusicHallCard,
    private val items: List<MusicHallCard>,
    private val index: Int,
    private val dimens: DimensConfig,
    private val onClick: (MusicHallCard) -> Unit
) {
    /** Emits a Small card and, unless it is the last item, a divider. Must be called inside LazyItemScope context. */
    @Composable
    fun LazyItemScope.addSmallItem() {
        // The height comes from dimens.cardHeight(), which this item shares with the playlist
        // item.
        SmallCard(
            card = card,
            modifier = Modifier.width(dimens.cardHeight()),
            onClick = onClick
        )
        // With an index of 3 and a list of size 4, the divider is skipped; an index outside the
        // list range always gets one.
        if (index != items.size - 1) CardDivider()
    }
}
