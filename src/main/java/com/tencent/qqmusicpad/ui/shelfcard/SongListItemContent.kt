/*
 * Renders one song list row in a lazy list through songListItem. A long press reports true through
 * onSelected, and a tap reports the row's index through onIndexSelected.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tencent.qqmusic.entity.folder.FolderInfo

@OptIn(ExperimentalFoundationApi::class)
/**
 * 歌单列表中的单个条目：点击选中序号，长按回调 true。
 */
private class SongListItemContent(
    private val onSelected: (Boolean) -> Unit,
    private val onIndexSelected: (Int) -> Unit,
    private val index: Int,
    private val tab: SongListPageTab,
    private val folder: FolderInfo
) {
    @Composable
    operator fun invoke(scopex: LazyItemScope) {
        with(scopex) {
            // Remembered so the same interaction source survives recomposition; with indication
            // null, presses show no visual feedback.
            val interactionSource = remember {
                MutableInteractionSource()
            }
            // Each handler is remembered keyed on its inputs, so a new object is built only when
            // onSelected, or onIndexSelected or index, changes.
            songListItem(
                Modifier.combinedClickable(
                    onLongClick = remember(onSelected) { SetTrueAction(onSelected) },
                    onClick = remember(onIndexSelected, index) {
                        SelectIndexAction(onIndexSelected, index)
                    },
                    interactionSource = interactionSource,
                    indication = null,
                ),
                sellectTab = tab,
                songList = folder
            )
        }
    }
}
