package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.ui.shelfcard.cards.BannerCard
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import model.MusicHallCard
import model.ShelfSection

/**
 * Banner section item.
 * The card height comes from [DimensConfig.bannerHeight].
 */
internal class ShelfBannerItem(
    private val card: MusicHallCard,
    private val section: ShelfSection,
    private val index: Int,
    private val dimens: DimensConfig,
    private val onClick: (MusicHallCard) -> Unit
) {
    /** Emits a Banner card and, unless it is the section's last card, a divider. Must be called inside LazyItemScope context. */
    @Composable
    fun LazyItemScope.addBannerItem() {
        // The height is read from dimens on every call, so a changed bannerHeight applies on the
        // next composition.
        BannerCard(
            cardDTO = card,
            modifier = Modifier.width(dimens.bannerHeight().dp),
            onclick = onClick
        )
        // Compares index with the current size of section.cards, not a captured list, so the
        // divider follows the section's live card count.
        if (index != section.cards.size - 1) CardDivider()
    }
}
