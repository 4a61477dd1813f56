/*
 * Renders the favorite-playlists shelf: a header and a horizontal row of square cards built from
 * state.favoriteFolders(). Unlike the created-playlists item, it takes no top inset, only the
 * start and end padding and a fixed 35 dp bottom inset. The header opens the collection tab when
 * the user is logged in and otherwise calls onHeaderClick. A card's play action turns the card
 * index back into a FolderKey for onFolderKey.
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

class FavoritePlaylistsItem(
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
                end = startPadding.dp,
                bottom = 35.dp
            )
        ) {
            TitleWithIcon("收藏歌单") {
                // Login state is checked when the header is clicked, not when it is composed, so a
                // login that happens after drawing takes effect on the next tap.
                if (state.isLoggedIn()) {
                    onTabSelected(SongListPageTab.COLLECTION)
                } else {
                    onHeaderClick()
                }
            }
            LazyRow {
                state.favoriteFolders().forEachIndexed { index, info ->
                    item {
                        val picUrl = info.picUrl
                        val cover: Any = if (picUrl.isNullOrBlank()) R.drawable.default_folder_mid else picUrl
                        val title = info.name
                        // onClickPlay receives the card index and looks it up again in
                        // favoriteFolders() at click time instead of using the captured info. It
                        // then builds FolderKey from 0, the folder id and the dissId.
                        SquareCardPlay(
                            index = index,
                            cover = cover,
                            title = title,
                            onClickPlay = {
                                val id = state.favoriteFolders()[it].id
                                val dissid = state.favoriteFolders()[it].dissId
                                onFolderKey(FolderKey(0, id, dissid))
                            }
                        )
                    }
                }
            }
        }
    }
}
