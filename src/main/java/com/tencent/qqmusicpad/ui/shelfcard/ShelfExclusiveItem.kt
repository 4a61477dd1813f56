package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.shelfcard.cards.ExclusiveCard
import model.MusicHallCard

/**
 * Exclusive section item.
 */
internal class ShelfExclusiveItem(
    private val card: MusicHallCard,
    private val items: List<MusicHallCard>,
    private val index: Int,
    private val onClick: (MusicHallCard) -> Unit
) {
    /** Emits an Exclusive card and, unless it is the last item, a divider. Must be called inside LazyItemScope context. */
    @Composable
    fun LazyItemScope.addExclusiveItem() {
        // The card emits no divider of its own, so the divider below is the only separator between
        // exclusive cards.
        ExclusiveCard(card = card, onClick = onClick)
        // With an index of 2 and a list of size 3, the divider is skipped; an index outside the
        // list range always gets one.
        if (index != items.size - 1) CardDivider()
    }
}
