/*
 * Renders the music hall page from the view model's cards LiveData: a loading indicator until a
 * value arrives, then a vertically scrolling column with one shelf and a divider per card.
 */
package com.tencent.qqmusicpad.fragment.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.ui.Loading
import com.tencent.qqmusicpad.ui.shelfcard.Shelf
import com.tencent.qqmusicpad.ui.shelfcard.ShelfDivider
import model.MusicHallCard
import model.ShelfData
import viewmodel.MusicHallViewModel

@Composable
fun HomeScreen(vm: MusicHallViewModel, onCardClick: ((MusicHallCard) -> Unit)? = null) {
    // observeAsState starts at null, so null means nothing has been posted yet; a posted empty
    // list gives an empty column, not Loading.
    val cards: List<ShelfData>? by vm.cards.observeAsState()
    val config = LocalDimens.current
    if (cards == null) {
        Loading()
    } else {
        LazyColumn(
            modifier = Modifier.padding(
                top = config.topPadding()
            )
        ) {
            // The safe call is needed because a delegated property is not smart cast after the
            // null check.
            cards?.forEach { card ->
                this.item {
                    Shelf(card, onCardClick)
                    ShelfDivider()
                }
            }
        }
    }
}
