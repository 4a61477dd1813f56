/*
 * Builds the new-songs shelf niche: a light grey card of set width and 320dp height, with a padded
 * column that renders one song card per section entry, in list order, horizontally centered.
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
import com.tencent.qqmusicpad.ui.shelfcard.cards.renderNewSongCard
import model.MusicHallCard
import model.ShelfSection

/**
 * 新歌速递
 */
@Composable
fun NewSongs(
    niche: ShelfSection,
    onClick: ((card: MusicHallCard) -> Unit)? = null
) {
    val items = niche.cards

    // The width is read from the current dimension provider rather than fixed here.
    val cardWidth = LocalDimens.current.nicheWidth
    val cardHeight = 320.dp
    val containerModifier = Modifier.width(cardWidth)
        .height(cardHeight)

    // The colour is opaque, with 0xF5 on each of red, green and blue.
    Card(
        modifier = containerModifier,
        backgroundColor = Color(0xF5, 0xF5, 0xF5)
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The entry count is not capped, and the fixed height does not grow with it.
            for (item in items) {
                renderNewSongCard(item, onClick = onClick)
            }
        }
    }
}
