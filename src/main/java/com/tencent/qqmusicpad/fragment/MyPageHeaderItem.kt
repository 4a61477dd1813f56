/*
 * Draws the page's header card: a full-width rounded Surface wrapping topSelections, which gets
 * three counts as strings and three click handlers. The song-list count adds the user's own
 * folders to the favourite folders, for example 5 + 3 gives "8". The song-list click goes through
 * MyPageMyTabClick with onOpenSongs as its login fallback, so a guest triggers onOpenSongs instead
 * of selecting a tab.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tencent.qqmusicpad.ui.shelfcard.SongListPageTab

import model.FolderListState

/**
 * horizontalPadding is a plain Float read as dp, used for the start and end padding.
 */
internal class MyPageHeaderItem(
    private val horizontalPadding: Float,
    private val folderState: FolderListState,
    private val onPlayAll: () -> Unit,
    private val onOpenSongs: () -> Unit,
    private val onOpenFolders: () -> Unit,
    private val onTabSelected: (SongListPageTab) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // wrapContentSize lets the padded card be narrower than the full width and centres it.
        // RoundedCornerShape(10) rounds each corner by 10 percent of the shorter side, so a 300 by
        // 120 dp card gets 12 dp corners.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.Center)
                .padding(
                    start = horizontalPadding.dp,
                    top = 21.dp,
                    end = horizontalPadding.dp,
                    bottom = 0.dp
                ),
            shape = RoundedCornerShape(10)
        ) {
            // The favourites, local songs and song lists; the song lists ask a guest to log in.
            topSelections(
                onFavClick = onOpenFolders,
                onNativeClick = onPlayAll,
                onSongListClick = MyPageMyTabClick(folderState, onTabSelected, onOpenSongs),
                collectCount = "${folderState.favorSongCount()}",
                nativeCount = "${folderState.localSongCount()}",
                songListCount = "${folderState.folders.size + folderState.favoriteFolders().size}",
            )
        }
    }
}
