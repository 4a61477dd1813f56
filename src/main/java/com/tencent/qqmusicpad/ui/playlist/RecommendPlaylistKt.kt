/*
 * Shows paged playlist recommendations as a vertical lazy list in which each paged item is a whole
 * row of cards. The pager's flow is collected into lazy paging items. Each loaded row is laid out
 * as equal-width cards separated by CardDivider, followed by a ShelfDivider. Taps on any card go
 * to the one shared handler.
 */
package com.tencent.qqmusicpad.ui.playlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.Pager
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.items
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.ui.shelfcard.ShelfDivider
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import playlist.PlaylistCard

@Composable
fun recommendPlaylist(pager: Pager<Int, List<PlaylistCard>>, handler: (PlaylistCard) -> Unit) {
    val padding = LocalDimens.current.contentPadding
    val items = pager.flow.collectAsLazyPagingItems()
    LazyColumn(
        contentPadding = PaddingValues(start = padding, top = padding, end = padding, bottom = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null item is a placeholder that has not loaded yet, so nothing is drawn for it.
        items(items) { pay ->
            pay?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Each card gets weight 1.0, so the cards split the row width evenly; with 3
                    // cards, each takes a third of the width left after the dividers.
                    it.forEachIndexed { index, playlist ->
                        playlistCard(
                            playlist = playlist,
                            modifier = Modifier.weight(weight = 1.0f),
                            handler = handler)
                        // Dividers go only between cards: with 3 cards, they follow indices 0 and
                        // 1 but not 2.
                        if (index != it.size - 1) {
                            CardDivider()
                        }
                    }
                }
                // The shelf divider separates this row from the next one.
                ShelfDivider()
            }
        }
    }
}
