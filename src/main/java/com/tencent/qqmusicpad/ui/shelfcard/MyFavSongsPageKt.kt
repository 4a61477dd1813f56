/*
 * Renders the favourite-songs screen as Compose UI: a header row with a back arrow and title, a
 * play-all row showing the song count, and a rounded, scrollable list with one row per song. The
 * screen holds no song state of its own. The caller passes in the list and a loading flag, and
 * user actions come back through lambdas. Each row reports its position in favSongInfos, so the
 * caller must read that index against the same list it supplied.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.Loading
import theme.AppColors

/**
 * Every per-row callback receives the row's index in favSongInfos. For example, tapping the third
 * row calls onFavSongItemClicked(2). The four onSongAction parameters default to no-ops, so
 * callers only wire the ones they need.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MyFavSongsPag(
    showLoading: Boolean,
    favSongInfos: List<SongInfo>,
    onFavSongItemClicked: (Int) -> Unit,
    onMyFavPagPlayAllClicked: () -> Unit,
    selectPageShow: (Boolean) -> Unit,
    onSongAction1: (Int) -> Unit = {},
    onSongAction2: (Int) -> Unit = {},
    onSongAction3: (Int) -> Unit = {},
    onSongAction4: (Int) -> Unit = {},
) {
    // The radius is used only to clip the list, which gives its background rounded corners.
    val cornerRadius = LocalDimens.current.cornerRadius
    val horizontalPadding = LocalDimens.current.horizontalPadding
    // This Box fills the available space so that the trailing overlay can stack on top of the
    // column.
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxHeight()
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(horizontal = horizontalPadding)
        ) {
            // The count shown is the full size of favSongInfos, whatever the loading flag is.
            playAllLine({ onMyFavPagPlayAllClicked() }, favSongInfos.size)
            if (showLoading) {
                Box(modifier = Modifier.fillMaxSize()) {
                    Column(modifier = Modifier.align(Alignment.Center)) {
                        Image(
                            painterResource(id = R.drawable.empty_music_list_new),
                            contentDescription = "",
                            modifier = Modifier.size(150.dp).padding(bottom = 10.dp)
                        )
                        Text(
                            text = "没有收藏的歌曲",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            } else {
                // Clipping comes before the background, so the background is painted inside the
                // rounded shape; reversing the order would give square corners.
                LazyColumn(
                    Modifier
                        .clip(RoundedCornerShape(cornerRadius))
                        .background(AppColors.listBackground)
                ) {
                    // Each song is emitted as its own item with no key, so item identity, and
                    // anything remembered inside it, follows the row position rather than the
                    // song.
                    favSongInfos.forEachIndexed { it1, favSongInfo ->
                        item {
                            // The interaction source is remembered so that the same instance
                            // survives recomposition of this row. With indication set to null, the
                            // row shows no press ripple.
                            val interactionSource = remember { MutableInteractionSource() }
                            // The click handler comes before the padding, so the 10dp horizontal
                            // and 5dp vertical padding is part of the touch area.
                            songItem(
                                Modifier
                                    // A long press opens the selection page
                                    .combinedClickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onLongClick = {
                                            selectPageShow(true)
                                        }
                                    ) {
                                        // A plain tap passes the row index, while a long press
                                        // only calls selectPageShow(true) and carries no index.
                                        onFavSongItemClicked(it1)
                                    }
                                    .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
                                it1, true, false, favSongInfo, {
                                    // Each action lambda closes over the same row index, so all
                                    // four report the row they came from.
                                    onSongAction1(it1)
                                }, {
                                    onSongAction2(it1)
                                }, {
                                    onSongAction3(it1)
                                }, {
                                    onSongAction4(it1)
                                })
                        }
                    }
                }
            }
        }
        if (favSongInfos.isEmpty() && !showLoading) {
            Loading(Modifier.fillMaxSize())
        }
    }
}

/**
 * The whole row is one click target that wraps its content. Because padding is applied before the
 * click handler, the 5dp vertical margin does not respond to taps.
 */
@Composable
private fun playAllLine(onPlayAllClick: () -> Unit, songsListSize: Int) {
    ConstraintLayout(
        Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(vertical = 5.dp)
            .clickable { onPlayAllClick() }
    ) {
        val (icon, text) = createRefs()
        // Padding is applied before the size, so the icon slot is 40dp wide: a 30dp image plus a
        // 10dp gap before the text.
        Image(
            ImageVector.vectorResource(id = R.drawable.ic_playall),
            "",
            Modifier
                .constrainAs(icon) {
                    centerVerticallyTo(parent)
                }
                .padding(end = 10.dp)
                .size(30.dp)
        )
        // The label shows the count in parentheses. For example, 12 songs gives 全部播放(12).
        Text(
            text = "全部播放($songsListSize)",
            modifier = Modifier
                .constrainAs(text) {
                    // Linking to the icon's end places the text right after the icon's 10dp end
                    // padding.
                    start.linkTo(icon.end)
                    centerVerticallyTo(parent)
                },
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Header row with a back arrow that calls onMyFavsPageClose and a title. Side padding comes from
 * the shared horizontal padding.
 */
@Composable
fun topTitleFav(onMyFavsPageClose: () -> Unit) {
    val horizontalPadding = LocalDimens.current.horizontalPadding
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = horizontalPadding, top = 10.dp, end = horizontalPadding)
    ) {
        val (c1, c2, c3) = createRefs()
        // The third reference holds no content; it only closes the chain
        createHorizontalChain(c1, c2, c3, chainStyle = ChainStyle.SpreadInside)
        // The click handler is placed before the size, so the tappable area is exactly the 30dp
        // icon.
        Icon(
            Icons.Default.ArrowBack,
            "",
            Modifier
                .clickable { onMyFavsPageClose() }
                .size(30.dp)
                .constrainAs(c1) {
                    centerVerticallyTo(parent)
                }
        )
        // Under SpreadInside, the arrow sits at the start and the empty third reference sits at
        // the end. The title is therefore centred in the space between them, not in the middle of
        // the full row.
        Text(
            text = "我喜欢",
            modifier = Modifier
                .constrainAs(c2) {
                    centerVerticallyTo(parent)
                },
            fontSize = 20.sp,
        )
    }
}
