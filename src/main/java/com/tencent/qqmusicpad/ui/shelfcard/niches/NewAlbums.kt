/*
 * Shows one shelf section as a fixed-size light grey card whose padded column stacks an album card
 * for each entry in the section, top to bottom and centered horizontally.
 */
package com.tencent.qqmusicpad.ui.shelfcard.niches

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.ui.shelfcard.cards.NewAlbumCard
import model.MusicHallCard
import model.ShelfSection

/**
 * 最新专辑
 */
@Composable
fun NewAlbums(
    niche: ShelfSection,
    onClick: ((card: MusicHallCard) -> Unit)? = null
) {
    val items = niche.cards
    // Width comes from the dimensions supplied by the surrounding composition, so every niche
    // sized this way matches.
    val cardWidth = LocalDimens.current.nicheWidth
    // Height stays 320dp however many cards the section holds.
    val cardHeight = 320.dp
    val containerModifier = Modifier.width(cardWidth)
        .height(cardHeight)

    Card(
        modifier = containerModifier,
        backgroundColor = Color(0xF5, 0xF5, 0xF5)
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An empty section leaves just the padded, empty card.
            for (item in items) {
                // The click callback passes through unchanged, even when null.
                NewAlbumCard(item, onClick = onClick)
            }
        }
    }
}
