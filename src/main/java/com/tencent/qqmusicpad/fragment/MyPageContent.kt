package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import model.FolderKey
import model.FolderListState
import model.MusicItem
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.ui.shelfcard.SongListPageTab

/**
 * Holds everything the page needs and passes it unchanged to each section, so the owner of these
 * callbacks decides what every click does.
 */
class MyPageContent(
    private val padding: Float,
    private val folderState: FolderListState,
    private val onFirstClick: () -> Unit,
    private val count: Int,
    private val onMore: () -> Unit,
    private val timestamp: Long,
    private val onRefresh: () -> Unit,
    private val onTabSelected: (SongListPageTab) -> Unit,
    private val onItemClick: (MusicItem) -> Unit,
    private val onSongsSelected: (List<SongInfo>) -> Unit,
    private val onSongsAdded: (ArrayList<SongInfo>) -> Unit,
    private val onSongClick: (SongInfo) -> Unit,
    private val onFolderClick: (FolderKey) -> Unit
) {
    /**
     * Each call rebuilds the list from the stored constructor values; new data needs a new
     * MyPageContent instance.
     */
    @Composable
    fun composeContent() {
        // One lazy column with four items in a fixed order; reordering the item blocks below
        // reorders the sections on screen.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(color = Color.Companion.h())
        ) {
            // The top section is the only one given the first-click, count, timestamp and refresh
            // values.
            item {
                // 渲染 Compose 项
                drawSurfaceItem(
                    padding = padding,
                    folderState = folderState,
                    onFirstClick = onFirstClick,
                    count = count,
                    onMore = onMore,
                    timestamp = timestamp,
                    onRefresh = onRefresh,
                    onTabSelected = onTabSelected
                )
            }
            // 第二、三项共用的间距
            var spacing = 10.dp
            // The recent section gets both song-list callbacks and the shared 10 dp spacing
            // declared just above.
            item {
                // 渲染 Compose 项
                drawRecentSection(
                    folderState = folderState,
                    spacing = spacing,
                    padding = padding,
                    onItemClick = onItemClick,
                    onSongsAdded = onSongsSelected,
                    onMore = onMore,
                    onSongsSelected = onSongsAdded,
                    onSongClick = onSongClick
                )
            }
            // Uses the same spacing value as the recent section, so changing it moves both
            // together.
            item {
                // 渲染 Compose 项
                drawThirdSection(
                    spacing = spacing,
                    padding = padding,
                    folderState = folderState,
                    onTabSelected = onTabSelected,
                    onMore = onMore,
                    onFolderClick = onFolderClick  // 传入 onFolderClick 参数
                )
            }
            // Unlike the second and third sections, this one gets no spacing argument.
            item {
                drawFourthSection(
                    padding = padding,
                    folderState = folderState,
                    onTabSelected = onTabSelected,
                    onMore = onMore,
                    onFolderClick = onFolderClick  // 传入 onFolderClick 参数
                )
            }
        }
    }
}
