/*
 * Draws one song row of a lazy song list from the values bundled in SongListDetailsItemContent.
 * Row 0 first stacks a header (the list card with top content laid over it) and a play-all line,
 * then draws its song; every other index draws only the song row. Callbacks passed down are
 * wrapped in remember, keyed on the callback and any captured index, so children get stable
 * lambdas until those inputs change.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.tencent.qqmusic.entity.song.SongInfo

import kotlin.jvm.internal.Ref

import palette.Palette
import songlist.SongListData

// Values captured by a song list row inside the details page list.
internal class SongListDetailsItemContent(
    val index: Int,
    val onPlayAll: () -> Unit,
    val playlistCard: SongListData,
    val horizontalPadding: Dp,
    val cornerRadius: Dp,
    val onToggleSelect: (Boolean) -> Unit,
    val onItemClick: (Int) -> Unit,
    val isPlaying: Boolean,
    val song: SongInfo,
    val onPlay: (Int) -> Unit,
    val onMore: (Int) -> Unit,
    val onDownload: (Int) -> Unit,
    val onAdd: (Int) -> Unit,
    val titleRef: Ref.ObjectRef<String>,
    val onHeaderClick: () -> Unit,
    val topOffset: Dp,
    val contentFlags: Int,
    val showTopTitle: Boolean,
    val onTopAction: () -> Unit,
)

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun SongListDetailsItemContent.invoke(item: LazyItemScope) {
    /**
     * Only the first row carries the header and play-all line, and both branches then draw the
     * song row with the same per-index callbacks.
     */
    if (index == 0) {
        val bgColor = Palette.itemBackground
        // The card and the top content share this ConstraintLayout so the top content can be
        // positioned over the card's area.
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth(),
        ) {
            val cardRef = createRef()
            CardAboutView(
                modifier = Modifier.constrainAs(cardRef) {
                    top.linkTo(parent.top)
                    linkTo(start = parent.start, end = parent.end, bias = 0f)
                    width = Dimension.fillToConstraints
                },
                songListInfo = playlistCard,
                paddingHorizontal = horizontalPadding,
                jumpToSongListDetails = onHeaderClick,
            )

            val topContentRef = createRef()
            // The title is read from titleRef.element at composition time, and songCount, like the
            // play-all count, is the size of playlistCard.songs().
            SongListTopContent(
                modifier = Modifier.constrainAs(topContentRef) {
                    // It is anchored to the parent's top, not the card's bottom, so the content
                    // overlaps the card, starting topOffset down.
                    top.linkTo(parent.top, margin = topOffset)
                    start.linkTo(cardRef.start, margin = 20.dp)
                    end.linkTo(parent.end, margin = 20.dp)
                    // It takes its wrapped width but no more than the span from 20 dp inside the
                    // card's start to 20 dp inside the parent's end.
                    width = Dimension.preferredWrapContent
                },
                constraintLayoutScope = this,
                title = titleRef.element,
                songCount = playlistCard.songs().size,
                contentFlags = contentFlags,
                showQueryAll = showTopTitle,
                onQueryAllCLick = onTopAction,
            )
        }

        // Keyed on onPlayAll, so the same wrapper lambda is reused across recompositions until
        // that callback changes.
        val playAllContent = remember(onPlayAll) {
            { onPlayAll() }
        }
        showPlayAllLine(
            playAllContent = playAllContent,
            count = playlistCard.songs().size,
        )

        // A long press always passes true, whatever the index, so only onToggleSelect is a key.
        val onLongClick = remember(onToggleSelect) {
            { onToggleSelect(true) }
        }
        // The index is a key because the closure captures it, so row 0 reports onItemClick(0).
        val onClick = remember(onItemClick, index) {
            { onItemClick(index) }
        }
        // Order matters: outer horizontal padding first, then clip before background so the color
        // gets rounded corners, then the clickable area, then 10 dp by 5 dp inner padding.
        songItem(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .clip(RoundedCornerShape(cornerRadius))
                .background(color = bgColor)
                .combinedClickable(
                    indication = null,
                    interactionSource = remember {
                        // Remembered so the interaction source survives recomposition; with
                        // indication null, presses on this row show no visual feedback.
                        MutableInteractionSource()
                    },
                    onLongClick = onLongClick,
                    onClick = onClick,
                )
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
            index = index,
            isPlaying = isPlaying,
            songInfo = song,
            playFunc = remember(onPlay, index) {
                { onPlay(index) }
            },
            moreFunc = remember(onMore, index) {
                { onMore(index) }
            },
            downloadFunc = remember(onDownload, index) {
                { onDownload(index) }
            },
            addFunc = remember(onAdd, index) {
                { onAdd(index) }
            },
        )
    } else {
        // Other rows keep the same padding, background and click handling, but skip the rounded
        // clip and use the default press indication.
        val bgColor = Palette.itemBackground
        val onClick = remember(onItemClick, index) {
            { onItemClick(index) }
        }
        val onLongClick = remember(onToggleSelect) {
            { onToggleSelect(true) }
        }
        // Each action lambda binds this row's index, so for example the download button on row 5
        // calls onDownload(5).
        songItem(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .background(color = bgColor)
                .combinedClickable(
                    onClick = onClick,
                    onLongClick = onLongClick,
                )
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
            index = index,
            isPlaying = isPlaying,
            songInfo = song,
            playFunc = remember(onPlay, index) {
                { onPlay(index) }
            },
            moreFunc = remember(onMore, index) {
                { onMore(index) }
            },
            downloadFunc = remember(onDownload, index) {
                { onDownload(index) }
            },
            addFunc = remember(onAdd, index) {
                { onAdd(index) }
            },
        )
    }
}
