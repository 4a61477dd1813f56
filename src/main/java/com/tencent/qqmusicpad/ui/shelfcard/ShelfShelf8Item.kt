/*
 * Draws one new-albums section in a lazy list item, followed by a card divider unless it is the
 * last entry.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.shelfcard.niches.NewAlbums
import model.MusicHallCard
import model.ShelfSection

class ShelfShelf8Item(
    private val section: ShelfSection,
    private val onClick: (MusicHallCard) -> Unit,
    private val index: Int,
    private val list: List<ShelfSection>) {

    @Composable
    fun LazyItemScope.drawNewAlbumsItem() {
        NewAlbums(section, onClick)
        // No divider after the last entry
        if (index != list.size - 1) {
            // With three sections, indices 0 and 1 get a divider and index 2 does not.
            CardDivider()
        }
    }
}
