/*
 * Renders the song-list screen in Compose, driven by SongListViewModel: every value shown is read
 * from the view model on each recomposition, and every user action is passed back to it.
 * SongListFragment only forwards its arguments to the private page. page builds a Scaffold with a
 * tab title bar, the list body, an optional folder-selection overlay and a deletion dialog.
 * Deletion runs in order: showPage(true) opens the overlay, its delete click turns on edit mode,
 * and the dialog's confirm turns edit mode off and then calls deleteSelectedFolders with the
 * activity.
 */
package com.tencent.qqmusicpad.fragment

import android.app.Activity
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import model.FolderKey
import com.tencent.qqmusicpad.ui.shelfcard.CommonSelectFolderPage
import com.tencent.qqmusicpad.ui.shelfcard.SongListPage
import com.tencent.qqmusicpad.ui.shelfcard.SongListPageTab
import com.tencent.qqmusicpad.ui.shelfcard.topTitleSongList

/**
 * Takes the Activity only so that page can hand it to deleteSelectedFolders.
 */
@Composable
fun SongListFragment(
    songListCompose: SongListViewModel,
    onBack: () -> Boolean,
    onItemClick: (key: FolderKey) -> Unit,
    activity: Activity
) {
    page(
        songListCompose = songListCompose,
        onBack = onBack,
        onItemClick = onItemClick,
        activity = activity
    )
}

@Composable
private fun page(
    songListCompose: SongListViewModel,
    onBack: () -> Boolean,
    onItemClick: (key: FolderKey) -> Unit,
    activity: Activity
) {
    // The title bar highlights the view model's current tab and routes tab clicks to selectTab;
    // closing calls onBack and ignores its Boolean result.
    Scaffold(
        topBar = {
            topTitleSongList(
                sellectTab = songListCompose.getCurrentTab(),
                onPageClosed = {
                    onBack()
                },
                onTabClicked = {
                    songListCompose.selectTab(it)
                }
            )
        }
    ) {
        // The empty state appears only after the current tab has loaded, so a tab that is still
        // loading is not shown as empty. On a click, the key is built from the item at that index:
        // on the MY tab an item with id 12 and dissId 900 gives FolderKey(type 4, localId 12, id
        // 12); on any other tab it gives FolderKey(type 0, localId 12, id 900).
        SongListPage(
            isEmptyPage = songListCompose.isCurrentTabLoaded() && songListCompose.getDisplayedSongLists().isEmpty(),
            songListItems = songListCompose.getDisplayedSongLists(),
            onItemClicked = { index ->
                val id = songListCompose.getDisplayedSongLists()[index].id
                val type = if (songListCompose.getCurrentTab() == SongListPageTab.MY) 4 else 0
                val dissId = songListCompose.getDisplayedSongLists()[index].dissId
                onItemClick.invoke(
                    FolderKey(
                        type = type,
                        localId = id,
                        id = if (type == 4) id else dissId
                    )
                )
            },
            onCreateSongListClicked = {
                songListCompose.openCreateView()
            },
            sellectTab = songListCompose.getCurrentTab(),
            showCreateSongList = songListCompose.isCreateViewVisible(),
            createSongList = {
                songListCompose.createSongList(it)
            },
            closeCreateSongListView = {
                songListCompose.closeCreateSongListView()
            },
            selectPageShow = {
                songListCompose.showPage(it)
            }
        )

        if (songListCompose.isPageVisible()) {
            // The flow is collected only while the overlay is shown; emptySet is used until its
            // first emission, so no folder starts out selected.
            val selectedIds by songListCompose.getSelectedIdsFlow().collectAsState(emptySet())
            CommonSelectFolderPage(
                songListCompose.getDisplayedSongLists(),
                onPageClose = {
                    songListCompose.showPage(false)
                },
                itemSelected = {
                    songListCompose.selectSong(it)
                },
                selectedMap = selectedIds,
                deleteClick = {
                    songListCompose.setEditModeEnabled(true)
                }
            )
        }
        // Edit mode only controls this dialog, and dismissing it, cancelling or confirming all
        // clear the flag; confirm clears it before deleting.
        if (songListCompose.isEditMode()) {
            AlertDialog(
                onDismissRequest = {
                    songListCompose.setEditModeEnabled(false)
                },
                confirmButton = {
                    Button(
                        onClick = {
                            songListCompose.setEditModeEnabled(false)
                            songListCompose.deleteSelectedFolders(activity)
                        }
                    ) {
                        Text(text = "删除")
                    }
                },
                dismissButton = {
                    Button(
                        onClick = {
                            songListCompose.setEditModeEnabled(false)
                        }
                    ) {
                        Text(text = "取消")
                    }
                },
                text = {
                    Text(text = "确定删除所选歌单？")
                }
            )
        }
    }
}
