/*
 * Renders the top-list screen from TopListViewModel.topLists: a loading indicator until a value
 * arrives, then a tab strip of group names above the selected group's cards. The selected tab
 * index lives in remembered state handed to Tabs, and the group at that index is split by
 * chunkRows into rows of four cards. Dividers go only between cards in a row and between rows,
 * never after the last one. chunkRows keeps the item order and puts any remainder in a shorter
 * final row.
 */
package com.tencent.qqmusicpad.fragment.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.ui.Loading
import com.tencent.qqmusicpad.ui.shelfcard.ShelfDivider
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.toplist.TopListCard
import com.tencent.qqmusicpad.ui.widget.Tabs
import eo.TopListViewModel
import toplistmodel.TopListGroup

@Composable
fun TopList(
    vm: TopListViewModel,
    handler: (TopListGroup.TopListItem) -> Unit,
) {
    // The initial null is what marks "not loaded yet" and selects the Loading branch below.
    val groups = vm.topLists.observeAsState(null).value

    if (groups == null) {
        Loading()
    } else {

        val padding = LocalDimens.current.pagePadding
        // The tab index starts at 0 and survives recomposition because it is remembered.
        val selectedTab = remember { mutableStateOf(0) }
        val names = groups.map { it.name }
        val width = LocalDimens.current.topListCardWidth

        Column(
            modifier = Modifier.padding(start = padding, end = padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Tabs(names, selectedTab)
            ShelfDivider()

            // Reading selectedTab.value here makes this part recompose when the tab state changes.
            val group = groups[selectedTab.value]
            LazyColumn {
                val rows = group.chunkRows(4)
                // All rows are emitted inside one item, so the LazyColumn composes them together
                // instead of per row.
                item {
                    rows.forEachIndexed { index, row ->
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            row.forEachIndexed { i, rowItem ->
                                TopListCard(rowItem, Modifier.width(width), handler)

                                // Skipping the last index keeps a divider from trailing the final
                                // card of the row.
                                if (i != row.size - 1) {
                                    CardDivider()
                                }
                            }
                        }

                        // Same rule for rows: a divider separates rows but none follows the last
                        // one.
                        if (index != rows.size - 1) {
                            CardDivider(suffix = false)
                        }
                    }
                }
            }
        }
    }
}

// Splits the group's items into rows of at most rowSize items.
fun TopListGroup.chunkRows(rowSize: Int): List<List<TopListGroup.TopListItem>> {
    val rows = mutableListOf<List<TopListGroup.TopListItem>>()

    // Collects items until it reaches rowSize; a fresh list is started after each full row so
    // committed rows are not modified.
    var row = mutableListOf<TopListGroup.TopListItem>()

    this.topList.forEach {
        row.add(it)

        // With 10 items and rowSize 4, rows are committed after items 4 and 8, leaving 2 in row. A
        // rowSize of 0 or less never matches, so every item ends up in the single trailing row.
        if (row.size == rowSize) {
            rows.add(row)
            row = mutableListOf()
        }
    }

    // Adds the partial last row; an empty topList adds nothing and returns an empty list.
    if (row.isNotEmpty()) {
        rows.add(row)
    }

    return rows
}
