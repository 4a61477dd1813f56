/*
 * Builds the local and downloaded song screens from values the caller passes in. The page shows
 * the optional download line, then the play-all line, then either an empty notice or the song
 * list. The title bar switches between the two tabs through a dropdown. No song state lives here:
 * the page only reports row positions and taps through its callbacks. The only local state is the
 * title bar's menu-open flag.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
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
import theme.AppColors

/**
 * The local-song page: the songs of [tab] (found on the device, or downloaded) under a play-all
 * line; the downloaded tab also shows the line into the download list, with the downloads'
 * count. A tap plays from that row, a long press opens the multi-select sheet, and each row's
 * menu adds the song to a list, downloads it, plays its MV or deletes it.
 */
@Composable
fun NativeSongPage(
    tab: NativePageTab,
    isEmpty: Boolean,
    isStopAll: Boolean,
    downloadCount: Int,
    toDownload: () -> Unit,
    songs: List<SongInfo>,
    onSongClick: (Int) -> Unit,
    onPlayAllClick: () -> Unit,
    selectPageShow: (Boolean) -> Unit,
    onAddClick: (Int) -> Unit,
    onDownloadClick: (Int) -> Unit,
    onMvClick: (Int) -> Unit,
    onDeleteClick: (Int) -> Unit,
) {
    // Corner radius and side padding come from LocalDimens, provided higher up the composition
    // tree.
    val cornerRadius = LocalDimens.current.cornerRadius
    val horizontalPadding = LocalDimens.current.horizontalPadding
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxHeight()
            .fillMaxWidth()
    ) {
        Column(modifier = Modifier.padding(horizontal = horizontalPadding)) {
            // Only the downloaded tab gets the line into the download list, and it goes above
            // play-all.
            if (tab == NativePageTab.DOWNLOAD) {
                downloadingLine(isStopAll, downloadCount, toDownload)
            }
            nativePlayAllLine(onPlayAllClick, songs.size)
            // The choice between the notice and the list follows isEmpty as given; songs.size is
            // used only for counts.
            if (isEmpty) {
                // fillMaxSize takes the rest of the column, so the notice is centred in the space
                // below the lines.
                Box(modifier = Modifier.fillMaxSize()) {
                    Column(modifier = Modifier.align(Alignment.Center)) {
                        Image(
                            painterResource(id = R.drawable.empty_music_list_new),
                            contentDescription = "",
                            modifier = Modifier.size(150.dp).padding(bottom = 10.dp)
                        )
                        // NATIVE gets one message; every other tab value gets the downloaded one.
                        Text(
                            text = if (tab == NativePageTab.NATIVE) "没有本地歌曲" else "没有已下载的歌曲",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            } else {
                // The list is clipped before its background is drawn, so the list colour follows
                // the rounded corners.
                LazyColumn(
                    Modifier
                        .clip(RoundedCornerShape(cornerRadius))
                        .background(AppColors.listBackground)
                ) {
                    // Every callback passes the row's position in songs.
                    songs.forEachIndexed { index, song ->
                        item {
                            // Each row gets its own item helper holding the callbacks, its index
                            // and the list length, and it renders into the current item scope.
                            NativeSongPageItem(
                                selectPageShow, index, onSongClick, index, song,
                                onAddClick, onDownloadClick, songs.size, onMvClick, onDeleteClick
                            ).renderSongItem(this)
                        }
                    }
                }
            }
        }
    }
}

/** The line into the download list: the downloads' count, paused or running. */
@Composable
private fun downloadingLine(isStopAll: Boolean, downloadCount: Int, toDownload: () -> Unit) {
    // clickable comes after the padding, so the 5 dp vertical margins lie outside the line's tap
    // target.
    ConstraintLayout(
        Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(vertical = 5.dp)
            .clickable { toDownload() }
    ) {
        val (icon, text) = createRefs()
        // The icon changes with isStopAll: the start drawable when everything is stopped, the stop
        // drawable otherwise.
        Image(
            painterResource(id = if (isStopAll) R.drawable.ic_download_list_start else R.drawable.ic_download_list_stop),
            "",
            Modifier
                .constrainAs(icon) { centerVerticallyTo(parent) }
                .padding(end = 10.dp)
                .size(30.dp)
        )
        // With 4 downloads the text ends in (4); the count is shown exactly as passed, 0 included.
        Text(
            text = "正在下载($downloadCount)",
            modifier = Modifier.constrainAs(text) {
                // The icon's 10 dp end padding lies outside its 30 dp size but inside its
                // constrained bounds, so it becomes the gap before the text.
                start.linkTo(icon.end)
                centerVerticallyTo(parent)
            },
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Uses the same layout as the download line, with the play-all icon and the song count; a list of
 * 25 songs reads (25).
 */
@Composable
private fun nativePlayAllLine(onPlayAllClick: () -> Unit, songsListSize: Int) {
    ConstraintLayout(
        Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(vertical = 5.dp)
            .clickable { onPlayAllClick() }
    ) {
        val (icon, text) = createRefs()
        // ImageVector.vectorResource needs ic_playall to be a vector drawable, unlike the
        // painter-loaded icons.
        Image(
            ImageVector.vectorResource(id = R.drawable.ic_playall),
            "",
            Modifier
                .constrainAs(icon) { centerVerticallyTo(parent) }
                .padding(end = 10.dp)
                .size(30.dp)
        )
        Text(
            text = "全部播放($songsListSize)",
            modifier = Modifier.constrainAs(text) {
                start.linkTo(icon.end)
                centerVerticallyTo(parent)
            },
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The local-song page's title bar: the back arrow and the shown tab's name, which opens the menu
 * of the two tabs ([TopTitleDropdown]).
 */
@Composable
fun topTitleNative(back: () -> Unit, selectTab: NativePageTab, onTabSelect: (NativePageTab) -> Unit) {
    val horizontalPadding = LocalDimens.current.horizontalPadding
    // Tracks whether the tab menu is open. remember keeps it across recompositions, and it starts
    // closed each time the bar enters composition.
    val menuShown = remember { mutableStateOf(false) }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = horizontalPadding, top = 10.dp, end = horizontalPadding)
    ) {
        val (c1, c2, c3) = createRefs()
        // The third reference holds no content; it only closes the chain.
        createHorizontalChain(c1, c2, c3, chainStyle = ChainStyle.SpreadInside)
        Icon(
            Icons.Default.ArrowBack,
            "",
            Modifier
                .clickable { back() }
                .size(30.dp)
                .constrainAs(c1) { centerVerticallyTo(parent) }
        )
        // The dropdown shares this Box with the title, so the menu is positioned relative to the
        // title rather than the whole bar.
        Box(modifier = Modifier.constrainAs(c2) { centerVerticallyTo(parent) }) {
            // A tap on the title or its arrow opens the menu; TopTitleDropdown is handed the same
            // state.
            ConstraintLayout(modifier = Modifier.clickable { menuShown.value = true }) {
                val (title, arrow) = createRefs()
                // Any tab other than NATIVE shows the downloaded title.
                Text(
                    text = if (selectTab == NativePageTab.NATIVE) "本地歌曲" else "已下载歌曲",
                    modifier = Modifier.constrainAs(title) { centerVerticallyTo(parent) },
                    fontSize = 20.sp,
                )
                Icon(
                    Icons.Default.ArrowDropDown,
                    "",
                    Modifier.constrainAs(arrow) {
                        start.linkTo(title.end)
                        centerVerticallyTo(parent)
                    }
                )
            }
            // The dropdown content is rebuilt on each recomposition from the current state and
            // callback, then invoked in the menu's column scope.
            val dropdown = TopTitleDropdown(menuShown, onTabSelect, selectTab)
            // expanded reads menuShown.value, so a change from either side opens or closes the
            // menu. A tap outside calls onDismissRequest, which closes it.
            DropdownMenu(
                expanded = menuShown.value,
                onDismissRequest = { menuShown.value = false }
            ) { dropdown(this) }
        }
    }
}
