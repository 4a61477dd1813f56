/*
 * Shows a vertically scrolling, paged list of shelves for one video tag. A Pager built from
 * VideoPagingSource feeds its flow through collectAsLazyPagingItems into a LazyColumn, and each
 * loaded card is rendered as a Shelf.
 */
package com.tencent.qqmusicpad.fragment.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.items

import com.tencent.qqmusicpad.LocalContentTopPadding
import com.tencent.qqmusicpad.data.repo.video.VideoPagingSource
import com.tencent.qqmusicpad.ui.shelfcard.Shelf

import fp.VideoTag
import model.MusicHallCard

@Composable
fun ShowTab(tag : VideoTag,onItemClick: ((MusicHallCard) -> Unit)? = null) {
    // Keyed on tag so recomposition keeps the same Pager; only a new tag rebuilds it and restarts
    // loading from the first page.
    val pager = remember(tag) {
        // Loads two cards per page and fetches the next page once scrolling comes within two items
        // of the end.
        Pager(PagingConfig(pageSize = 2, prefetchDistance = 2, enablePlaceholders = false, initialLoadSize = 2)) {
            VideoPagingSource(tag)
        }
    }
    val paddingTop = LocalContentTopPadding.current
    // Page loads are triggered as the LazyColumn reads items from this state.
    val lazyPagingItems = pager.flow.collectAsLazyPagingItems()

    LazyColumn(
        contentPadding = PaddingValues(top = paddingTop),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        items(lazyPagingItems) { item ->

            item?.let {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The click callback may be null.
                    Shelf(it,onItemClick)
                }
            }

        }


    }
}
