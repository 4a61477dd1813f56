/*
 * Draws a detail page for a PlaylistCard: a blurred cover backdrop with a back bar, cover, title,
 * owner avatar and name and an optional favor toggle, then a play-all row with the song count,
 * then either a lazy list of song rows or an empty placeholder, with a loading overlay on top.
 * SongListDetailsPage arranges the helpers and passes events up through its callbacks, so favor
 * state, selection mode and loading all live with the caller. The only state kept here is each
 * song row's remembered expand flag, which its more icon toggles and which is handed to
 * SongDropDownMenu. getQualityIconRes picks each row's quality badge.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import coil.request.ImageRequest
import coil.transform.BlurTransformation
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.Loading
import com.tencent.qqmusicpad.ui.shelfcard.cards.SongDropDownMenu
import dev.chrisbanes.accompanist.coil.CoilImage
import playlist.PlaylistCard

/**
 * Stateless page. Every user action is reported through a callback, and the page changes only when
 * the caller recomposes it with new isLoading, isFavored or playList values.
 */
@Composable
fun SongListDetailsPage(
    isLoading: Boolean,
    type: Int,
    isFavored: Boolean,
    favorOrCancel: () -> Unit,
    isSelectMode: Boolean,
    playList: PlaylistCard,
    pageClose: () -> Unit,
    onSongInfoItemClicked: (index: Int) -> Unit,
    onPlayAllClicked: () -> Unit,
    selectPageShow: (Boolean) -> Unit,
    onTabSelected: (Int) -> Unit = {},
    onFilterSelected: (Int) -> Unit = {},
    onMenuSelected: (Int) -> Unit = {},
    onSortSelected: (Int) -> Unit = {},

    ) {
    val padH = LocalDimens.current.padH
    val padV = LocalDimens.current.padV
    val padS = LocalDimens.current.padS
    // The type picks the header text: 1 gives "排行榜" (chart), 2 gives "专辑" (album), and any other
    // value, 0 included, gives "歌单" (song list). Only type 0 also gets the favor toggle further
    // down.
    val title = when (type) {
        1 -> "排行榜"
        2 -> "专辑"
        else -> "歌单"
    }
    // Box children are drawn in order, so the Loading composed after the Column is painted over
    // the header and the list.
    Box(modifier = Modifier
        .fillMaxHeight()
        .fillMaxHeight()
        .background(Color.White), contentAlignment = Alignment.TopStart) {
        // The header and play-all line are always composed; below them come the song list, or the
        // empty-list placeholder once loading has finished without songs.
        Column {
                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    // Each ref is bound by exactly one constrainAs below. favor is bound only when
                    // type == 0, and nothing else links to it.
                    val (topBack, topBar, cover, actor, favor, listName, subTitle) = createRefs()
                    // Composed first so the cover, texts and icons declared after it draw on top
                    // of this 252dp backdrop. topBar and cover both hang from the parent top, so
                    // they overlap the backdrop rather than sit below it.
                    topTitleBG(
                        modifier = Modifier
                            .constrainAs(topBack) { top.linkTo(parent.top) }
                            .fillMaxWidth()
                            .height(252.dp),
                        url = playList.coverUrl
                    )
                    // The back arrow in this bar calls pageClose through topTitle's onBack.
                    topTitle(
                        title = title,
                        modifier = Modifier
                            .constrainAs(topBar) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                            }
                            .padding(horizontal = padS)
                    ) { pageClose() }
                    // The 150dp cover is placed padS below the title bar and padS from the start
                    // edge, with corners rounded by padH.
                    Surface(
                        modifier = Modifier
                            .constrainAs(cover) {
                                top.linkTo(topBar.bottom, margin = padS)
                                start.linkTo(parent.start, margin = padS)
                            }
                            .size(150.dp),
                        shape = RoundedCornerShape(padH)
                    ) {
                        // Only a null coverUrl falls back to default_logo here, while topTitleBG
                        // also treats an empty string as missing.
                        CoilImage(
                            data = playList.coverUrl ?: R.drawable.default_logo,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // The title starts right at the cover's end edge with no margin, and wraps to
                    // at most two lines.
                    Text(
                        text = playList.title,
                        modifier = Modifier
                            .constrainAs(listName) {
                                top.linkTo(cover.top)
                                start.linkTo(cover.end)
                            },
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 2
                    )
                    // The 20dp round owner avatar sits under the title, aligned with the cover's
                    // end edge. A missing owner or avatar URL shows default_logo.
                    Surface(
                        modifier = Modifier
                            .constrainAs(actor) {
                                top.linkTo(listName.bottom)
                                start.linkTo(cover.end)
                            }
                            .size(20.dp),
                        shape = CircleShape
                    ) {
                        CoilImage(
                            data = playList.owner?.avatarUrl ?: R.drawable.default_logo,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // When there is no owner, the name becomes an empty string, so the text takes
                    // no visible space next to the avatar.
                    Text(
                        text = playList.owner?.name ?: "",
                        modifier = Modifier
                            .constrainAs(subTitle) {
                                top.linkTo(actor.top)
                                bottom.linkTo(actor.bottom)
                                start.linkTo(actor.end)
                                top.linkTo(listName.bottom)
                            },
                        color = Color.White,
                        fontSize = 12.sp
                    )

                    // Favor is offered only for type 0. The icon follows isFavored, and a tap only
                    // calls favorOrCancel, so the icon changes only after the caller flips
                    // isFavored.
                    if (type == 0) {
                        val res = if (!isFavored) R.drawable.ic_songlist_not_favor else R.drawable.ic_playlist_favored
                        Image(
                            imageVector = ImageVector.vectorResource(id = res),
                            contentDescription = "",
                            modifier = Modifier
                                .clickable { favorOrCancel.invoke() }
                                .constrainAs(favor) {
                                    bottom.linkTo(cover.bottom)
                                    end.linkTo(parent.end)
                                }
                                .size(30.dp))
                    }
                }
                // The count is songs.size at composition time, so while songs are still loading it
                // reads 0, for example "全部播放(0)".
                playAllLine({ onPlayAllClicked() }, playList.songs.size)
                // There are three outcomes. Any songs give the list. No songs after loading gives
                // the placeholder. No songs while loading leaves the area empty under the Loading
                // overlay.
                if (playList.songs.isNotEmpty()) {
                    LazyColumn() {
                        // One lazy item per song, each capturing its own index, so onSongInfoItemClicked
                        // receives the position within playList.songs.
                        playList.songs.forEachIndexed { index, song ->
                            item {
                                // Every row receives the page-wide isSelectMode as isSelected, and
                                // isSelectable keeps its default false.
                                songItem(
                                    modifier = Modifier.fillMaxWidth(),
                                    index = index,
                                    isSelected = isSelectMode,
                                    song = song,
                                    onClick = { onSongInfoItemClicked(index) }
                                )
                            }
                        }
                    }
                } else if (!isLoading) {
                //歌曲为空的缺省页
                Box(modifier = Modifier.fillMaxSize()) {
                    // The placeholder is centred in the space left under the play-all row. Its
                    // text "歌单里没有歌曲" says the list has no songs.
                    Column(modifier = Modifier.align(Alignment.Center)) {
                        Image(
                            painter = painterResource(id = R.drawable.empty_music_list_new),
                            contentDescription = "",
                            modifier = Modifier
                                .size(150.dp)
                                .padding(bottom = 10.dp)
                        )
                        Text(
                            text = "歌单里没有歌曲",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            fontWeight = FontWeight.Normal
                        )
                    }
                }
                }
        }
        // The overlay fills the whole Box, covering the header too, until the caller sets
        // isLoading to false.
        if (isLoading) {
            Loading(modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * The caller's modifier carries the click handler, size and constraints, and songItem uses it as
 * the more button that opens the row menu.
 */
@Composable
fun menuIcon(modifier: Modifier) {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_playlist_more),
        contentDescription = "",
        modifier = modifier
    )
}

@Composable
private fun topTitle(title: String, modifier: Modifier = Modifier, onBack: () -> Unit) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Only back and titleText get composables. chainEnd is a bare reference that only takes
        // part in the chain.
        val (back, titleText, chainEnd) = createRefs()
        // The Packed style groups the chain members together instead of spreading them across the
        // bar's width.
        createHorizontalChain(back, titleText, chainEnd, chainStyle = ChainStyle.Packed)
        // The 30dp back icon is the only clickable part of the bar.
        Image(painter = painterResource(id = R.drawable.back), contentDescription = "", modifier = Modifier
            .clickable { onBack.invoke() }
            .size(30.dp)
            .constrainAs(back) { centerVerticallyTo(parent) })
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleText) { centerVerticallyTo(parent) },
            fontSize = 20.sp,
            color = Color.White
        )
    }
}

@Composable
private fun topTitleBG(modifier: Modifier, url: String?) {
    // The blurred request is rebuilt on every recomposition with radius 25 and sampling 20, using
    // the application context. It is only used when url is non-empty.
    val request = ImageRequest.Builder(UtilContext.getApp())
        .data(url)
        .transformations(BlurTransformation(UtilContext.getApp(), 25.0f, 20.0f))
        .build()
    Box {
        Surface(modifier = modifier) {
            CoilImage(
                data = if (url.isNullOrEmpty()) R.drawable.default_logo else request,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                fadeIn = true
            )
        }
    }
}

@Composable
private fun playAllLine(onClick: () -> Unit, count: Int) {
    val padS = LocalDimens.current.padS
    // clickable comes after padding, so only the inner icon-and-text area reacts to taps, not the
    // 15dp vertical and padS horizontal padding around it.
    ConstraintLayout(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = padS, vertical = (15.dp))
            .clickable { onClick.invoke() }
    ) {
        val (icon, text) = createRefs()
        // The padding sits outside the 30dp size, so the image takes 40dp of width and the text
        // linked to icon.end starts 10dp past the drawn arrow.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_playall),
            contentDescription = "",
            modifier = Modifier
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                }
                .padding(end = 10.dp)
                .size(30.dp)
        )
        // It shows the count in parentheses, so 12 songs read "全部播放(12)", meaning play all (12).
        Text(
            text = "全部播放(${count})",
            modifier = Modifier.constrainAs(text) {
                start.linkTo(icon.end)
                centerVerticallyTo(icon)
            },
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The row has no click handler of its own. onClick, onSelectClick, onMoreClick and onMvClick reach
 * the user only through SongDropDownMenu, which the more icon opens.
 */
@Composable
fun songItem(
    modifier: Modifier,
    index: Int,
    isSelected: Boolean,
    isSelectable: Boolean = false,
    song: SongInfo,
    onClick: () -> Unit = {},
    onSelectClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
    onMvClick: () -> Unit = {}
) {
    // The item height in dp drives the menu's x offset below. For example, a height of 55 gives 55
    // × 0.7272… ≈ 40dp.
    val h = LocalDimens.current.songItemHeight.toFloat()
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        val (indexText, nameText, qualityIcon, singerText, mvIcon, moreIcon) = createRefs()
        var res: Int
        // Each row remembers its own expand state. The MutableState object itself is passed to
        // SongDropDownMenu rather than its value.
        val expand = remember {
            mutableStateOf(false)
        }
        // The position is shown 1-based, so index 0 reads "1".
        Text(
            text = "${index + 1}",
            modifier = Modifier.constrainAs(indexText) {
                start.linkTo(parent.start)
                centerVerticallyTo(parent)
            },
            fontSize = 18.sp
        )
        // A value of 0 means no badge. The same res decides both whether qualityIcon is composed
        // and where the artist text starts.
        res = getQualityIconRes(song)
        Text(
            text = song.name,
            modifier = Modifier.constrainAs(nameText) {
                top.linkTo(parent.top)
                start.linkTo(indexText.end)
                // The name ends at the MV icon only when song.hasMvId() holds. This must match the
                // condition that composes mvIcon, or the link would point at an unplaced
                // reference.
                end.linkTo(if (song.hasMvId()) mvIcon.start else moreIcon.start)
            },
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(fontSize = 18.sp)
        )
        // The 22×14dp badge is vertically centred on the artist line, just after the index number.
        if (res != 0) Image(
            painter = painterResource(id = res),
            contentDescription = "",
            modifier = Modifier
                .size(22.dp, 14.dp)
                .constrainAs(qualityIcon) {
                    start.linkTo(indexText.end)
                    top.linkTo(singerText.top)
                    bottom.linkTo(singerText.bottom)
                }
        )
        // With a badge the artist name starts at the badge's end, and without one at the index's
        // end, so no gap is left where the badge would be.
        Text(
            text = song.artistName,
            modifier = Modifier.constrainAs(singerText) {
                top.linkTo(nameText.bottom)
                start.linkTo(if (res != 0) qualityIcon.end else indexText.end)
                end.linkTo(if (song.hasMvId()) mvIcon.start else moreIcon.start)
            },
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(fontSize = 14.sp)
        )
        // The MV icon only shows; it has no click handler here, and onMvClick is wired only into
        // the menu.
        if (song.hasMvId()) {
            Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_mv),
                contentDescription = "",
                modifier = Modifier
                    .size(30.dp)
                    .constrainAs(mvIcon) {
                        end.linkTo(moreIcon.start)
                        centerVerticallyTo(parent)
                    })
        }
        // Each tap flips expand, so a second tap on the more icon closes the menu this row opened.
        menuIcon(
            modifier = Modifier
                .clickable { expand.value = !expand.value }
                .size(30.dp)
                .constrainAs(moreIcon) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
        )
        // The arguments are positional, so their order must match SongDropDownMenu's parameter
        // list exactly. The offset shifts the menu right by about 0.727 of the item height.
        SongDropDownMenu(
            song,
            isSelected,
            isSelectable,
            expand,
           Unit,
            DpOffset(h.times(0.7272727272727273).dp, 0.dp),
            onClick,
            onSelectClick,
            onMoreClick,
            onMvClick
        )
    }
}

// 按码率或音质标记选择角标，0 表示不显示
private fun getQualityIconRes(song: SongInfo) = when {
    // A positive downloadFileType decides on its own: 700 gives the SQ badge, 320 the HQ badge,
    // and any other positive value, such as 128, gives none even when hasSQ() holds.
    song.downloadFileType > 0 -> when (song.downloadFileType) {
        700 -> R.drawable.sq
        320 -> R.drawable.hq_icon
        else -> 0
    }

    // Without a positive download type, the flags decide. No SQ but HQ gives the HQ badge, neither
    // gives no badge, and SQ gives the SQ badge whatever hasHQ() returns.
    !song.hasSQ() -> if (song.hasHQ()) R.drawable.hq_icon else 0
    else -> R.drawable.sq
}
