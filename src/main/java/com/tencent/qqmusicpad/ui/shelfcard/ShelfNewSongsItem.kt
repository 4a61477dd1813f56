package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.shelfcard.niches.NewSongs
import model.MusicHallCard
import model.ShelfSection

/**
 * NewSongs section item.
 */
internal class ShelfNewSongsItem(
    private val section: ShelfSection,
    private val sections: List<ShelfSection>,
    private val index: Int,
    private val onClick: (MusicHallCard) -> Unit
) {
    /** Emits a NewSongs card and, unless it is the last section, a divider. Must be called inside LazyItemScope context. */
    @Composable
    fun LazyItemScope.addNewSongsItem() {
        // Takes the whole section rather than one card, so index here is a position in sections.
        NewSongs(
            niche = section,
            onClick = onClick
        )
        // The divider is dropped after the last entry of sections, not after a card in the
        // section; with sections of size 2, index 1 gets none.
        if (index != sections.size - 1) CardDivider()
    }
}
