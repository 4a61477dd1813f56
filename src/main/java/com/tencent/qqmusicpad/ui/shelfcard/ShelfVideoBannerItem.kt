package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.shelfcard.cards.VideoCardBanner
import model.MusicHallCard
import model.ShelfSection

/**
 * VideoBanner section item.
 * The card height comes from [DimensConfig.bannerHeight].
 */
internal class ShelfVideoBannerItem(
    private val card: MusicHallCard,
    private val section: ShelfSection,
    private val index: Int,
    private val dimens: DimensConfig,
    private val onClick: (MusicHallCard) -> Unit
) {
    /** Emits a VideoBanner card and, unless it is the section's last card, a divider. Must be called inside LazyItemScope context. */
    @Composable
    fun LazyItemScope.addVideoBannerItem() {
        // The height comes from dimens.bannerHeight(), which this item shares with
        // ShelfBannerItem, so changing it resizes both.
        VideoCardBanner(
            card = card,
            modifier = Modifier.width(dimens.bannerHeight().dp),
            onClick = onClick
        )
        // Compares index with the current size of section.cards, so the last card of the section
        // gets no divider.
        if (index != section.cards.size - 1) CardDivider()
    }
}
