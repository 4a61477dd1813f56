/*
 * Renders the observed radio groups as tabs above a grid of cards for the selected tab. Until the
 * LiveData holds a value a loading indicator is shown. The selected tab index is remembered state
 * shared with Tabs; its group is split into rows of four by chunkRows, and dividers go between
 * cards and between rows but never after the last one. Card clicks are passed straight to the
 * caller's handler.
 */
package com.tencent.qqmusicpad.fragment.musicradio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.ui.Loading
import com.tencent.qqmusicpad.ui.musicradio.MusicRadioCard
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.widget.Tabs
import radio.Radio
import radio.RadioGroup
import viewmodel.RadioViewModel

@Composable
fun MusicRadio(viewModel: RadioViewModel, clickHandler: (Radio) -> Unit) {
    val radioList: State<List<RadioGroup>?> = viewModel.radioGroups.observeAsState()
    val minRadioWidth = LocalDimens.current.radioCardWidth

    // Null means the LiveData has not emitted yet; any emitted list, even an empty one, takes the
    // else branch.
    if (getRadioList(radioList) == null) {
        Loading()
    } else {
        val size = LocalDimens.current.horizontalPadding
        // Starts on the first tab, and remember keeps the choice across recompositions.
        val selectedTab = remember { mutableStateOf(0) }
        Column(
            modifier = Modifier
                .padding(start = size, end = size)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Tabs(tabs = getRadioList(radioList)!!.map { it.title },
                state = selectedTab)
            CardDivider(suffix = false)
            LazyColumn {
                // Recomputed when the tab changes; a group of 10 radios gives rows of 4, 4 and 2.
                val rows: List<List<Radio>> = getRadioList(radioList)!!.get(selectedTab.value).chunkRows(4)
                // All rows sit inside one item, so the lazy column holds a single entry.
                item {
                    for (rowId in rows.indices) {
                        val row = rows[rowId]
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            for (col in row.indices) {
                                MusicRadioCard(row[col], Modifier.width(minRadioWidth), clickHandler)
                                // A row of 4 cards gets 3 dividers, none after its last card.
                                if (col != row.size - 1) {
                                    CardDivider()
                                }
                            }
                        }
                        if (rowId != rows.size - 1) {
                            CardDivider(suffix = false)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Splits the group's radios, in order, into rows of rowSize; with rowSize 0 or less the size check
 * never matches, so everything lands in one row.
 */
fun RadioGroup.chunkRows(rowSize: Int): List<List<Radio>> {
    val result = mutableListOf<List<Radio>>()

    var buffer = mutableListOf<Radio>()
    for (radio in radios) {
        buffer.add(radio)
        if (buffer.size == rowSize) {
            result.add(buffer)
            // A fresh list is made instead of clearing, because the finished row is still held in
            // result.
            buffer = mutableListOf<Radio>()
        }
    }

    // Keeps a trailing partial row; an empty group yields an empty result.
    if (buffer.isNotEmpty()) {
        result.add(buffer)
    }

    return result
}

private fun getRadioList(radioList: State<List<RadioGroup>?>): List<RadioGroup>? {
    return radioList.value
}
