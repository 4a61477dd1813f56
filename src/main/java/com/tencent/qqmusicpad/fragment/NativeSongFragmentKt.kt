/*
 * Builds the local-songs screen from a NativeSongViewModel: a top bar for switching tabs, a song
 * list for the current tab, an optional multi-select overlay and a delete-confirmation dialog.
 * Every value shown is read from the view model on each recomposition, and user actions go either
 * back to the view model or out through the caller's callbacks. Deleting several songs takes three
 * steps in order: the overlay opens, its delete action turns on the editing state, and the
 * dialog's confirm button calls deleteSong.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import model.MusicItem
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.ui.shelfcard.NativePageTab
import com.tencent.qqmusicpad.ui.shelfcard.NativeSongPage
import com.tencent.qqmusicpad.ui.shelfcard.commonSelectSongPage
import com.tencent.qqmusicpad.ui.shelfcard.topTitleNative

/**
 * Playback, download, MV and add-to-list actions are handed to the caller, while tab, selection,
 * visibility and delete state stay in the view model.
 */
@Composable
fun nativeSongListPage(
    vm: NativeSongViewModel,
    downLoad: (ArrayList<SongInfo>) -> Unit,
    back: () -> Boolean,
    playAll: (MusicItem) -> Unit,
    playMV: (SongInfo) -> Unit,
    toDownload: () -> Unit,
    addSongs: (List<SongInfo>) -> Unit
) {
    // Every callback reads vm.getCurrentSongs() when it fires rather than capturing it, so an index
    // always refers to the tab showing at that moment; an index past the end of that list throws.
    Scaffold(
        topBar = {
            topTitleNative(
                remember(back) { { back() } },
                vm.getCurrentTab(),
                { tab: NativePageTab -> vm.switchTab(tab) }
            )
        },
        content = { paddingValues ->
            NativeSongPage(// 内容单元
                vm.getCurrentTab(),
                vm.isDeleteEnabled(),
                vm.isStopAll(),
                vm.getDownloadCount(),
                toDownload,
                vm.getCurrentSongs(),
                { designatedItem -> playAll(MusicItem(vm.getCurrentSongs(), designatedItem)) },
                { playAll(MusicItem(vm.getCurrentSongs(), 0)) },
                { visible -> vm.setVisibleAndClearSelection(visible) },
                { selectedItem -> addSongs(arrayListOf(vm.getCurrentSongs()[selectedItem])) },
                { downLoadItem -> downLoad(arrayListOf(vm.getCurrentSongs()[downLoadItem])) },
                { URLItem -> playMV(vm.getCurrentSongs()[URLItem]) },
                { vm.deleteSongAt(it) }
            )
            if (vm.isVisible()) {
                // Until the flow emits, the selection starts as an empty set, and it is only
                // collected while the overlay is showing.
                val selectedIndices by vm.getSelectedIndicesFlow().collectAsState(emptySet())
                // The delete action here only sets the editing state, so nothing is removed until
                // the dialog below is confirmed; download copies the selected songs into a new
                // ArrayList in the set's iteration order.
                commonSelectSongPage(
                    true,
                    true,
                    vm.getCurrentSongs(),
                    { vm.setVisibleAndClearSelection(false) },
                    vm.isAllSelected(),
                    { vm.invertSelectAllSong() },
                    vm::onSongItemSelected,
                    selectedIndices,
                    { vm.setEditingState(true) },
                    { downLoad(ArrayList(selectedIndices.map { vm.getCurrentSongs()[it] })) },
                    {
                        // The selected songs are looked up before the selection is cleared and the
                        // overlay hidden.
                        addSongs(selectedIndices.map { vm.getCurrentSongs()[it] })
                        vm.setVisibleAndClearSelection(false)
                    }
                )
            }
            if (vm.isEditing()) {
                // Dismissing, cancelling and confirming all clear the editing state, so the dialog
                // closes in every case; only confirm also calls deleteSong.
                AlertDialog(/*选中确认删除*/
                    onDismissRequest = { vm.setEditingState(false)},
                    confirmButton = {
                        Button(
                            content = {
                                nativeSongConfirmButtonContent()
                            },
                            onClick = {
                                vm.setEditingState(false)
                                vm.deleteSong()
                            }
                        )
                    },
                    dismissButton = {
                        Button(
                            content = {
                                nativeSongCancelButtonContent()
                            },
                            onClick = { vm.setEditingState(false) }
                        )
                    },
                    text = { nativeSongDeleteConfirmContent() }
                )
            }
        }
    )
}
