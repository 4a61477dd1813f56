/*
 * Builds a full-size, white, scrolling column of four sections in a fixed order: a header, a
 * recent section, created playlists and favourite playlists. Constructor values flow straight into
 * those sections. folderState, padding and onMore reach all four sections, onTabSelected reaches
 * three of them, and onFolderClick reaches the last two.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Ref
import model.FolderKey
import model.FolderListState
import model.MusicItem
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.ui.shelfcard.SongListPageTab

/**
 * Only stores the values and hands each one to the section that uses it; nothing here reads or
 * changes them.
 */
class MyPageContent(
    private val padding: Float,
    private val folderState: FolderListState,
    private val onFirstClick: () -> Unit,
    private val onMore: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onTabSelected: (SongListPageTab) -> Unit,
    private val onItemClick: (MusicItem) -> Unit,
    private val onSongsSelected: (List<SongInfo>) -> Unit,
    private val onSongsAdded: (ArrayList<SongInfo>) -> Unit,
    private val onSongClick: (SongInfo) -> Unit,
    private val onFolderClick: (FolderKey) -> Unit
) {
    @Composable
    fun composeContent() {
        // Item order decides the on-screen order, top to bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(color = Color.White)
        ) {
            // The top section is the only one given the first-click and refresh values.
            item {
                // 渲染 Compose 项
                MyPageHeaderItem(
                    horizontalPadding = padding,
                    folderState = folderState,
                    onPlayAll = onFirstClick,
                    onOpenSongs = onMore,
                    onOpenFolders = onRefresh,
                    onTabSelected = onTabSelected
                )(this)
            }
            // 第二、三项共用的间距
            val spacing = Ref.FloatRef().apply { element = 10f }
            // The recent section is the only one given the song callbacks (onItemClick,
            // onSongsSelected, onSongsAdded, onSongClick); it also uses onMore as its login
            // action. Its bottomSpacing is the same Ref object as the next item's topPadding, so
            // both read one value, 10f, which is set anew each time this content lambda runs.
            item {
                // 渲染 Compose 项
                MyPageRecentSection(
                    folderState = folderState,
                    bottomSpacing = spacing,
                    horizontalPadding = padding,
                    onPlayMusic = onItemClick,
                    onAddSongs = onSongsSelected,
                    onLogin = onMore,
                    onAddSongList = onSongsAdded,
                    onSongClick = onSongClick
                )(this)
            }
            // The last two items are built as objects and their Content() is called inside with(),
            // so the object is the receiver. The first two items are instead invoked directly with
            // the item scope.
            item {
                // 渲染 Compose 项
                with(CreatedPlaylistsItem(
                    topPadding = spacing,
                    startPadding = padding,
                    state = folderState,
                    onTabSelected = onTabSelected,
                    onHeaderClick = onMore,
                    onFolderKey = onFolderClick  // 传入 onFolderClick 参数
                )) { Content() }
            }
            // It takes the same values as the created list apart from the shared spacing, so no
            // top padding is passed to it.
            item {
                with(FavoritePlaylistsItem(
                    startPadding = padding,
                    state = folderState,
                    onTabSelected = onTabSelected,
                    onHeaderClick = onMore,
                    onFolderKey = onFolderClick  // 传入 onFolderClick 参数
                )) { Content() }
            }
        }
    }
}
