/*
 * Renders a recently played row only when folderState.songs has items: a title above a LazyRow of
 * SquareCardPlay cards, one per song. Each card's callbacks pass the song, a one-song list or the
 * card's index to the injected handlers. bottomSpacing is a shared mutable float: its current
 * value sets this section's top padding, and after drawing it is reset to 0.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.shelfcard.cards.SquareCardPlay
import com.tencent.qqmusicpad.ui.shelfcard.cards.TitleWithIcon

import kotlin.jvm.internal.Ref

import model.FolderListState
import model.MusicItem

/**
 * bottomSpacing is a Ref.FloatRef so that a change made here is seen by every holder of the same
 * ref.
 */
internal class MyPageRecentSection(
    private val folderState: FolderListState,
    private val bottomSpacing: Ref.FloatRef,
    private val horizontalPadding: Float,
    private val onPlayMusic: (MusicItem) -> Unit,
    private val onAddSongs: (List<SongInfo>) -> Unit,
    private val onLogin: () -> Unit,
    private val onAddSongList: (ArrayList<SongInfo>) -> Unit,
    private val onSongClick: (SongInfo) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // With no songs nothing is drawn and bottomSpacing keeps its value for whatever reads it
        // next.
        if (folderState.songs.isNotEmpty()) {
            // The top padding comes from bottomSpacing at composition time, for example 16f gives
            // 16 dp, and the bottom is always 35 dp.
            Column(
                modifier = Modifier.padding(
                    start = horizontalPadding.dp,
                    top = bottomSpacing.element.dp,
                    end = horizontalPadding.dp,
                    bottom = 35.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleWithIcon("最近播放", false)
                LazyRow {
                    // Each card captures its own index. The add-to-list, song and more callbacks
                    // reread folderState.songs[index] at click time instead of using songInfo.
                    folderState.songs.forEachIndexed { index, songInfo ->
                        item {
                            // The image argument is the default drawable when albumUrl is null or
                            // blank, otherwise the URL string. onClickPlay ignores its argument
                            // and passes the whole list with this card's index, so the third card
                            // plays MusicItem(songs, 2).
                            SquareCardPlay(
                                songInfo.artistName,
                                index,
                                if (songInfo.albumUrl.isNullOrBlank()) {
                                    R.drawable.default_logo
                                } else {
                                    songInfo.albumUrl
                                },
                                songInfo.name,
                                true,
                                onClickPlay = { i ->
                                    onPlayMusic(
                                        MusicItem(
                                            folderState.songs,
                                            index,
                                        )
                                    )
                                },
                                songInfo = songInfo,
                                onClickAdd = {
                                    if (folderState.isLoggedIn()) {
                                        // A logged-in user adds only this song, wrapped in a
                                        // one-element list, while a guest is sent to onLogin.
                                        onAddSongs(arrayListOf(songInfo))
                                    } else {
                                        onLogin()
                                    }
                                },
                                onClickAddList = {
                                    onAddSongList(arrayListOf(folderState.songs[index]))
                                },
                                onClickSong = {
                                    onSongClick(folderState.songs[index])
                                },
                                onClickMore = {
                                    folderState.selectSongIndex(index)
                                }
                            )
                        }
                    }
                }
            }
            // Sections drawn after this one get no extra top spacing
            bottomSpacing.element = 0f
        }
    }
}
