/*
 * Shows one top-list card at a fixed dp size inside a lazy list item, followed by a card divider.
 * The caller passes the item's position and the full list so the last entry can be detected.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.shelfcard.cards.TopListCard
import model.MusicHallCard
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ShelfShelf9Item(
    private val card: MusicHallCard,
    private val width: Float,
    private val height: Float,
    private val onClick: (MusicHallCard) -> Unit,
    private val index: Int,
    private val list: List<MusicHallCard>
) {
    @Composable
    fun LazyItemScope.drawTopListItem() {
        // The modifier chain applies the width and then the height to the card.
        TopListCard(
            card,
            Modifier
                .width(width.dp)
                .height(height.dp),
            onClick
        )
        // No divider after the last entry
        if (index != list.size - 1) {
            // For a list of five cards, index 4 skips this call, so no trailing divider follows
            // the last card.
            CardDivider()
        }
    }
}
