/*
 * Shows the favourite-songs screen as a Compose UI hosted in a fragment, and wires the page's
 * callbacks to navigation and to the fragment's playAll, playMv and openDownload. The fragment
 * reloads the view model on every resume. favSongListPage reads the song list, edit mode, dialog
 * visibility and done flag from the view model on each composition, and sends clicks back to it.
 * Row actions find songs by index into vm.getSongs(), so an index is only meaningful while that
 * list stays the same between display and click.
 */
package com.tencent.qqmusicpad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import density.ContextDensity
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
import model.MusicItem

/**
 * The fragment has no layout resource; its whole view is a ComposeView built in onCreateView.
 */
class MyFavSongsFragment : Fragment() {
    companion object

    private val viewModel: MyFavSongsViewModel by viewModels()

    /**
     * Reloads on every return to the foreground, so changes made while another screen was on top
     * appear after popping back.
     */
    override fun onResume() {
        super.onResume()
        viewModel.reload()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // LocalDimens is built from the current configuration, and LocalDensity is
                // replaced by ContextDensity. Every composable inside the page sizes itself from
                // these two values.
                val configuration = requireContext().resources.configuration
                CompositionLocalProvider(
                    LocalDimens provides DimensConfig(configuration),
                    LocalDensity provides ContextDensity(requireContext())
                ) {
                    favSongListPage(
                        vm = this@MyFavSongsFragment.viewModel,
                        downLoad = { songInfoList -> openDownload(songInfoList) },
                        back = { findNavController().popBackStack() },
                        playAll = { musicItem -> playAll(musicItem) },
                        playMV = { song -> playMv(song) },
                        addSongs = { songIdList ->
                            findNavController().navigate(
                                R.id.songListAddFragment,
                                bundleOf("SONG_ID_LSIT" to songIdList)
                            )
                        })
                }
            }
        }
    }

}

@Composable
fun favSongListPage(
    vm: MyFavSongsViewModel,
    downLoad: (ArrayList<SongInfo>) -> Unit,
    back: () -> Boolean,
    playAll: (MusicItem) -> Unit,
    playMV: (SongInfo) -> Unit,
    addSongs: (List<SongInfo>) -> Unit,
) {
    // remember(back) keeps the same wrapper lambda across recompositions while back is unchanged,
    // and the wrapper ignores back's Boolean result.
    Scaffold(topBar = { topTitleFav(remember(back) { { back() } }) }) {
        // An empty list is shown as loading. Clicking a row plays the whole list from that row:
        // the third row gives MusicItem(songs, 2). Play-all starts at 0.
        MyFavSongsPag(
            showLoading = vm.isEmpty(),
            favSongInfos = vm.getSongs(),
            onFavSongItemClicked = {
                playAll(MusicItem(vm.getSongs(), it))
            },
            onMyFavPagPlayAllClicked = {
                playAll(MusicItem(vm.getSongs(), 0))
            },
            selectPageShow = {
                vm.updateEditMode(it)
            },
            onSongAction1 = {
                addSongs(arrayListOf(vm.getSongs()[it]))
            },
            onSongAction2 = {
                downLoad(arrayListOf(vm.getSongs()[it]))
            },
            onSongAction3 = { playMV(vm.getSongs()[it]) },
            onSongAction4 = { vm.deleteSong(it) })
        // The selection page is composed after MyFavSongsPag, so it draws over the list while edit
        // mode is on.
        if (vm.isEditMode()) {
            // Indices of the songs currently selected in edit mode
            val selected by vm.selectedIndicesFlow.collectAsState(emptySet())
            // download and addToList map the selected indices back to songs in the current list,
            // so a selection of {0, 3} yields the songs at positions 0 and 3. addToList also
            // leaves edit mode after navigating.
            commonSelectSongPage(showAdd = true,
                songs = vm.getSongs(),
                back = {
                    vm.updateEditMode(false)
                },
                isAllSelected = vm.isAllSelected(),
                selectAll = {
                    vm.invertSelectAll()
                },
                selectSong = {
                    vm.songItemSelected(it)
                },
                selectedIndices = selected,
                delete = {
                    vm.updateEditMode(true)
                },
                download = { downLoad(ArrayList(selected.map { vm.getSongs()[it] })) },
                addToList = {
                    addSongs(selected.map { vm.getSongs()[it] })
                    vm.updateEditMode(false)
                })
        }
        // The confirm button leaves edit mode before deleting the selected songs. Dismissing the
        // dialog and the cancel button only leave edit mode.
        if (vm.isVisible()) {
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
        // The done flag is cleared during the first composition that sees it set.
        if (vm.isDone()) {
            vm.updateDone(false)
        }
    }
}
