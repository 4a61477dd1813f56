package com.tencent.qqmusicpad.fragment

import model.FolderKey
import model.FolderListState

/**
 * Maps a folder position to its FolderKey; index must be a valid position in folderState.folders.
 */
internal class MyPageFolderClick(
    private val folderState: FolderListState,
    private val onFolderSelected: (FolderKey) -> Unit,
    private val onLogin: () -> Unit,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (folderState.isLoggedIn()) {
            val folder = folderState.folders[index]
            // The first FolderKey field is always 4 here; the folder's id follows, as its local id and as the
            // id of the user's own list (the dir id the song-list page and the add page use too).
            onFolderSelected(
                FolderKey(
                    4,
                    folder.id,
                    folder.id,
                )
            )
        } else {
            onLogin()
        }
    }
}
