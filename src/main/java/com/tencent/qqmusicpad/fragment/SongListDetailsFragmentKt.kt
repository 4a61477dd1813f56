/*
 * Renders a song-list details screen from a SongListDetailsModel, sending each user action either
 * to the model or to the caller's callbacks. SongListDetailsPage is always drawn. While
 * model.isEditMode is true, a multi-select page is drawn as well, and its selection comes from
 * model.selectedIndicesFlow. That page's delete action only sets model.isFavorable, which opens a
 * confirmation dialog that does the actual deletion.
 */
package com.tencent.qqmusicpad.fragment

import android.app.Activity
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import model.MusicItem
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.ui.shelfcard.SongListDetailsPage
import com.tencent.qqmusicpad.ui.shelfcard.commonSelectSongPage

@Composable
internal fun SongListDetailsFragmentContent(
    model: SongListDetailsModel,
    playAll: (ArrayList<SongInfo>) -> Unit,
    playSong: (SongInfo) -> Unit,
    onEditModeChanged: () -> Boolean,
    onEndButtonClicked: (List<SongInfo>) -> Unit,
    onFragmentJump: (MusicItem) -> Unit,
    activity: Activity
) {
    // Callbacks that take an index look up model.getPlaylist().songs when the event fires, so an
    // index outside the list throws. An item click passes the whole song list plus the clicked
    // position to onFragmentJump, and play-all passes position 0.
    SongListDetailsPage(
        isSelectMode = model.isEmpty2(),
        type = model.getListType(),
        isFavored =model.isFavored(),
        favorOrCancel = {model.favorOrCancelFav(activity)},
        isLoading = model.isLoading(),
        playList = model.getPlaylist(),
        pageClose = { onEditModeChanged() },
        onSongInfoItemClicked = {onFragmentJump(MusicItem(model.getPlaylist().songs,it))},
        onPlayAllClicked = { onFragmentJump(MusicItem(model.getPlaylist().songs, 0)) },
        selectPageShow = { model.setEditMode(it) },
        onTabSelected = { value ->
            onEndButtonClicked(arrayListOf(model.getPlaylist().songs[value]))
        },
        onFilterSelected = { value -> playAll(arrayListOf(model.getPlaylist().songs[value])) },
        onMenuSelected = { value -> playSong(model.getPlaylist().songs[value]) },
        onSortSelected = {value->model.deleteSong(value)},
   )
    if (model.isEditMode) {
        // Until the flow emits, the selection is the empty set, so the first frame shows nothing
        // selected.
        val chosenData by model.selectedIndicesFlow.collectAsState(emptySet())
        commonSelectSongPage(
            showAdd = model.isLoading(),
            showDelete = false,
            songs = model.getPlaylist().songs,
            back = { model.setEditMode(false) },
            isAllSelected = model.isSelectAll,
            selectAll = { model.invertSelectAll() },
            selectSong = { value -> model.selectSong(value) },
            selectedIndices = chosenData,
            delete = {
                model.setFavorable(true)
            },
            download = {
                playAll(ArrayList(chosenData.map { index->model.getPlaylist().songs.get(index) }))
            }
        ) {
            // Selected indices are mapped back to songs in the set's iteration order, not the
            // playlist's order.
            onEndButtonClicked(chosenData.map{
                    index->model.getPlaylist().songs.get(index)
            })
        }
    }
    // Dismissing the dialog and both of its buttons clear isFavorable to hide it. Only the confirm
    // button, labelled 确认, also calls deleteSelectedSongs, and it clears the flag first.
    if (model.isFavorable) {
        AlertDialog(
            onDismissRequest = { model.setFavorable(false) },
            confirmButton = {
                Button(onClick = { model.setFavorable(false) ; model.deleteSelectedSongs()}) {
                    Text(
                        text = "确认"
                    )
                }
            },
            dismissButton = {
                Button(onClick = { model.setFavorable(false) }) {
                    Text(
                        text = "取消"
                    )
                }
            },
            text = {
                Text(text = "确定删除所选的歌曲吗？")
            }
        )
    }
}
