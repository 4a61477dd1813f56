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

    Scaffold(
        topBar = {
            topTitleAdd({ onBack() }, model.songIds?.size)
        },
        content = {
            SongListAddPage(
                isEmptyFolders = model.isEmptyFolders,
                folders = model.folders,
                onAddSong = {
                    model.addSongs(it)
                },

                isCreateViewVisible = model.isCreateViewVisible,
                onCreatePlaylist = { text ->
                   model.createPlaylist(text)
                },
                onDismissRequest = {
                    model.closeCreateSongListView()
                },
                onTapCreateNewFolder = {
                    model.showCreateSongListView()
                }
            )
            if (model.isAddSuccess) onBack()
        }
    )
}
