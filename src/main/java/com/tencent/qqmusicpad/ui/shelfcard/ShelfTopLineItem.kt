package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.shelfcard.cards.TopLineCard
import model.MusicHallCard

/**
 * Top-line section item.
 */
internal class ShelfTopLineItem(
    private val card: MusicHallCard,
    private val items: List<MusicHallCard>,
    private val index: Int,
    private val topLineHeight: Float,
    private val onClick: (MusicHallCard) -> Unit
) {
    /** Emits a TopLine card and, unless it is the last item, a divider. Must be called inside LazyItemScope context. */
    @Composable
    fun LazyItemScope.addTopLineItem() {
        // The height is a plain Float fixed at construction, unlike the other items that read it
        // from DimensConfig.
        TopLineCard(
            card = card,
            modifier = Modifier.width(topLineHeight.dp),
            onClick = onClick
        )
        // With an index of 4 and a list of size 5, no divider is drawn; other indices in range get
        // one.
        if (index != items.size - 1) CardDivider()
    }
}
