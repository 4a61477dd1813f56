/*
 * Renders the download-task list from a DownLoadViewModel and passes each item action either to
 * the ViewModel or to the caller's callbacks. Two overlays depend on ViewModel flags: a
 * multi-select page while editing, and a delete-confirmation dialog while selection mode is on.
 * The delete button on the select page only turns selection mode on, and the dialog's confirm
 * button then removes the selected tasks.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import model.MusicItem
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.ui.shelfcard.commonSelectSongPage
import com.tencent.qqmusicpad.ui.shelfcard.DownLoadPage
import com.tencent.qqmusicpad.ui.shelfcard.info

@Composable
internal fun downLoadListPage(
    vm: DownLoadViewModel,
    back: () -> Boolean,
    downLoad: (ArrayList<SongInfo>) -> Unit,
    playAll: (MusicItem) -> Unit,
    playMV: (SongInfo) -> Unit,
    addSongs: (List<SongInfo>) -> Unit
) {
    // The index-based callbacks look up vm.songs[it].info, so the index they receive must lie
    // within vm.songs at the moment they fire.
    DownLoadPage(
        hasDownloading = vm.isEmpty,
        isAllDownloaded = vm.isStopAll,
        downloadTaskSongs = vm.songs,
        onFavSongPageClose = { back() },
        onFavSongItemClicked = {vm.onSongClicked(it)},
        onStartOrPauseAll = {vm.pauseOrResumeAll()},
        selectPageShow = {vm.setEditMode(it)},
        onDeleteSelectClick = {addSongs(arrayListOf(vm.songs[it].info))},
        onSelectAllClick = {downLoad(arrayListOf(vm.songs[it].info))},
        onItemClick = {playMV(vm.songs[it].info)},
        onItemMenuClick = { index ->
            vm.deleteTask(index)
        }
    )
    if (vm.isEditing) {
        // Starts as an empty set until the flow emits. Its values are used as indices into
        // vm.songs, both to mark rows and when adding the selected songs.
        val selectedIds = vm.selectedIdsFlow.collectAsState(initial = setOf())
        commonSelectSongPage(
            true,
            true,
            songs = vm.songs.map { it.info },
            back = { vm.setEditMode(false) },
            isAllSelected = vm.isAllSelected,
            selectAll = { vm.invertSelection() },
            selectSong = { vm.songItemSelected(it) },
            selectedIndices = selectedIds.value,
            delete = {
                vm.updateSelectionMode(true)
            },
            addToList = {
                addSongs(selectedIds.value.map { vm.songs[it].info })
                vm.setEditMode(false)
            }
        )
    }
    // Dismissing the dialog or pressing cancel only clears the flag. Confirm clears the flag first
    // and then calls deleteSelected.
    if (vm.isSelectionMode) {
        AlertDialog(
            onDismissRequest = { vm.updateSelectionMode(false) },
            text = { Text("确认要删除选中的歌曲吗？", color = Color.White) },
            confirmButton = {
                Button(
                    onClick = {
                        vm.updateSelectionMode(false);
                        vm.deleteSelected()
                    }
                ) { Text("确认") }
            },
            dismissButton = {
                Button(onClick = { vm.updateSelectionMode(false) }) { Text("取消") }
            }
        )
    }

}
