/*
 * Renders the created-playlists shelf: a header and a horizontal row of square cards, one per
 * entry of state.folders. The top inset is read from a shared mutable Ref.FloatRef each time
 * Content composes, so whoever holds that ref sets the gap above the header. Header clicks and
 * card clicks are handled by MyPageMyTabClick and MyPageFolderClick, which both get the same state
 * and callbacks.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.FolderKey
import model.FolderListState
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.shelfcard.SongListPageTab
import com.tencent.qqmusicpad.ui.shelfcard.cards.SquareCardPlay
import com.tencent.qqmusicpad.ui.shelfcard.cards.TitleWithIcon
import kotlin.jvm.internal.Ref

class CreatedPlaylistsItem(
    private val topPadding: Ref.FloatRef,
    private val startPadding: Float,
    private val state: FolderListState,
    private val onTabSelected: (SongListPageTab) -> Unit,
    private val onHeaderClick: () -> Unit,
    private val onFolderKey: (FolderKey) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier.padding(
                start = startPadding.dp,
                top = topPadding.element.dp,
                end = startPadding.dp,
                bottom = 35.dp
            )
        ) {
            TitleWithIcon("自建歌单", onClick = MyPageMyTabClick(state, onTabSelected, onHeaderClick))
            LazyRow {
                state.folders.forEachIndexed { index, info ->
                    item {
                        val picUrl = info.picUrl
                        // The cover is typed Any because it is either a drawable resource id or a
                        // URL string; a null, empty or whitespace-only picUrl falls back to the
                        // default folder image.
                        val cover: Any = if (picUrl.isNullOrBlank()) R.drawable.default_folder_mid else picUrl
                        val title = info.name
                        SquareCardPlay(
                            index = index,
                            cover = cover,
                            title = title,
                            onClickPlay = MyPageFolderClick(state, onFolderKey, onHeaderClick)
                        )
                    }
                }
            }
        }
    }
}
