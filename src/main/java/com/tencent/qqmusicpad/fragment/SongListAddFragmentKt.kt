/*
 * Builds the Compose page for adding songs to a playlist from state held in SongListAddViewModel.
 * page forwards to the private drawPage, which lays out a Scaffold. The top bar shows a title with
 * the count of model.songIds, and the content wires SongListAddPage's clicks to the model's add,
 * create, show and close actions. Once model.addSuccess is true, the page calls onBack.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.ui.shelfcard.SongListAddPage
import com.tencent.qqmusicpad.ui.shelfcard.topTitleAdd

@Composable
fun page(
    model: SongListAddViewModel, onBack: () -> Boolean
) {
    drawPage(model, onBack)
}

@Composable
private fun drawPage(
    model: SongListAddViewModel, onBack: () -> Boolean
) {

    // onBack's Boolean result is ignored everywhere here, and the lambda wraps it only to match
    // the top bar's callback shape.
    Scaffold(
        topBar = {
            topTitleAdd({ onBack() }, model.songIds.size)
        },
        content = {
            SongListAddPage(
                isCreating = model.emptyFolders,
                songListItems = model.folders,
                onItemClicked = {
                    model.addSongs(it)
                },

                showSongListView = model.createViewVisible,
                createSongList = { text ->
                   model.createPlaylist(text)
                },
                closeCreateSongListView = {
                    model.closeCreateSongListView()
                },
                onCreateSongListClicked = {
                    model.showCreateSongListView()
                }
            )
            if (model.addSuccess) onBack()
        }
    )
}
