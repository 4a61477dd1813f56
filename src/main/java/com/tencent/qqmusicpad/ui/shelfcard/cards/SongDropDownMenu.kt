package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.DpOffset
import com.tencent.qqmusic.entity.song.SongInfo

/**
 * A song row's drop-down menu, opened through [expanded] by the row's more icon ([anchor], drawn
 * by the row) and shown at [offset]: play, select or unselect where the row can be selected, more,
 * and the song's MV where it has one. Each item closes the menu before its action.
 */
@Composable
fun SongDropDownMenu(
    song: SongInfo,
    isSelected: Boolean,
    isSelectable: Boolean,
    expanded: MutableState<Boolean>,
    anchor: Unit,
    offset: DpOffset,
    onClick: () -> Unit,
    onSelectClick: () -> Unit,
    onMoreClick: () -> Unit,
    onMvClick: () -> Unit
) {
    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
        offset = offset
    ) {
        DropdownMenuItem(onClick = { expanded.value = false; onClick() }) { Text("播放") }
        if (isSelectable) {
            DropdownMenuItem(onClick = { expanded.value = false; onSelectClick() }) {
                Text(if (isSelected) "取消选择" else "选择")
            }
        }
        DropdownMenuItem(onClick = { expanded.value = false; onMoreClick() }) { Text("更多") }
        if (song.hasMvId()) {
            DropdownMenuItem(onClick = { expanded.value = false; onMvClick() }) { Text("MV") }
        }
    }
}
