package com.tencent.qqmusicpad.fragment

import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.ui.shelfcard.MyFavSongsPag
import com.tencent.qqmusicpad.ui.shelfcard.commonSelectSongPage
import com.tencent.qqmusicpad.ui.shelfcard.topTitleFav
import player.MusicItem

@Composable
fun favSongListPage(
    vm: MyFavSongsViewModel,
    downLoad: (ArrayList<SongInfo>) -> Unit,
    back: () -> Boolean,
    playAll: (MusicItem) -> Unit,
    playMV: (SongInfo) -> Unit,
    addSongs: (List<SongInfo>) -> Unit,
) {
    // remember(back) keeps the same lambda instance until back changes, so the title bar is not
    // handed a new callback on every recomposition.
    Scaffold(topBar = { topTitleFav(remember(back) { { back() } }) }) {
        MyFavSongsPag(
            empty = vm.isEmpty(),
            songList = vm.getSongs(),
            start = {
                playAll(MusicItem(vm.getSongs(), it))
            },
            startPlayAll = {
                playAll(MusicItem(vm.getSongs(), 0))
            },
            editClick = {
                vm.setEditMode(it)
            },
            addPlayList = {
                addSongs(arrayListOf(vm.getSongs()[it]))
            },
            download = {
                downLoad(arrayListOf(vm.getSongs()[it]))
            },
            playMV = { playMV(vm.getSongs()[it]) },
            deleteSong = { vm.deleteSong(it) })
        if (vm.isEditMode()) {
            // Indices of the songs currently selected in edit mode
            val selected by vm.selectedIndicesFlow.collectAsState(emptySet())
            // Callbacks map selected indices back through vm.getSongs() at click time, so the
            // indices must still match the current list order or a different song is acted on.
            commonSelectSongPage(isAlterMode = true,
                songList = vm.getSongs(),
                addToPlayList = {
                    vm.setEditMode(false)
                },
                allSelect = vm.isAllSelected(),
                selectAll = {
                    vm.invertSelectAll()
                },
                checkBack = {
                    vm.selectIndex(it)
                },
                songs = selected,
                select = {
                    vm.updateEditMode(true)
                },
                downloadSong = { downLoad(ArrayList(selected.map { vm.getSongs()[it] })) },
                addList = {
                    addSongs(selected.map { vm.getSongs()[it] })
                    vm.setEditMode(false)
                })
        }
        if (vm.isVisible()) {
            // Dismissing, confirming and cancelling all call updateEditMode(false) first; only the
            // confirm button then deletes the selected songs.
            AlertDialog(onDismissRequest = {
                vm.updateEditMode(false)
            }, confirmButton = {
                TextButton(onClick = {
                    vm.updateEditMode(false)
                    vm.deleteSelectedSongs()
                }) {
                    Text("删除")
                }
            }, dismissButton = {
                TextButton(onClick = {
                    vm.updateEditMode(false)
                }) {
                    Text("取消")
                }
            }, text = { Text("确定删除选中的歌曲吗？") })
        }
        // Resets the done flag during composition, so a completed state is consumed once per
        // recomposition that observes it; the write itself can schedule another recomposition.
        if (vm.isDone()) {
            vm.updateDone(false)
        }
    }
}
