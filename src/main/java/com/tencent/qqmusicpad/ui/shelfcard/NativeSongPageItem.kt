/*
 * Renders one song row in a lazy list by handing a SongInfo and its list index to songItem. A long
 * press on the row reports selection through onSelected(true), and a plain tap calls
 * onPlayClick(index). songItem's four other callback slots each pass the same index to one of the
 * constructor's handlers. Build one instance per row and call renderSongItem from composable code,
 * passing the LazyItemScope of the item being composed.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tencent.qqmusic.entity.song.SongInfo

internal class NativeSongPageItem(
    private val onSelected: (Boolean) -> Unit,
    private val position: Int,
    private val onPlayClick: (Int) -> Unit,
    private val index: Int,
    private val song: SongInfo,
    private val onDownloadClick: (Int) -> Unit,
    private val onShareClick: (Int) -> Unit,
    private val count: Int,
    private val onAddClick: (Int) -> Unit,
    private val onMoreClick: (Int) -> Unit
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun renderSongItem(item: LazyItemScope) {
        // The interaction source is remembered so the same instance survives recompositions of
        // this row. Because indication is null, presses draw no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        songItem(
            modifier = Modifier
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onLongClick = { onSelected(true) },
                    onClick = { onPlayClick(index) }
                )
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
            index = index,
            isSelected = true,
            isSelectable = true,
            song = song,
            onClick = { onDownloadClick(index) },
            onSelectClick = { onShareClick(index) },
            onMoreClick = { onAddClick(index) },
            onMvClick = { onMoreClick(index) },
        )
    }
}
