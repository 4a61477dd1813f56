/*
 * Draws the in-progress download page with Compose: a back-arrow title row, a start-all or
 * pause-all row, then either an empty-list placeholder or a lazy list with one row per download
 * task. DownLoadPage keeps no state of its own. Every flag and the task list come from the caller,
 * and user actions go back through callbacks that carry the row's position. Each row, built by
 * downloadItem, shows a 1-based number, the task's file name, a line chosen by the task's numeric
 * state, and a menu button whose remembered open flag is shared with SongDropDownMenu. The info
 * property turns a task back into a SongInfo for that menu.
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
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.Loading
import com.tencent.qqmusicpad.ui.shelfcard.cards.SongDropDownMenu
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.AppContainer
import com.tencent.qqmusicpad.business.musicdownload.DownloadSongTask
import com.tencent.qqmusicpad.business.song.SongInfoFactory
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask
import androidx.compose.material.icons.filled.ArrowBack
import theme.AppColors

/**
 * The page only draws what it is given and forwards clicks; the caller must recompute
 * hasDownloading, isAllDownloaded and the task list and recompose to change what is shown.
 */
@Composable
fun DownLoadPage(
    hasDownloading: Boolean,
    isAllDownloaded: Boolean,
    downloadTaskSongs: List<AbstractDownloadTask>,
    onFavSongPageClose: () -> Unit,//关闭喜欢歌曲页面
    onFavSongItemClicked: (Int) -> Unit,//喜欢歌曲页面的歌曲列表中的某一项被点击
    onStartOrPauseAll: () -> Unit,//全部开始/全部暂停
    selectPageShow: (Boolean) -> Unit,
    onDeleteSelectClick: (Int) -> Unit = {},
    onSelectAllClick: (Int) -> Unit = {},
    onItemClick: (Int) -> Unit = {},
    onItemMenuClick: (Int) -> Unit = {},
) {
    // Corner radius and horizontal padding come from the LocalDimens composition local, so the
    // surrounding provider decides the list's rounding and side margins.
    val cornerRadius = LocalDimens.current.cornerRadius
    val horizontalPadding = LocalDimens.current.horizontalPadding

    // The Box stacks its children, so the Loading overlay added after the Column is drawn on top
    // of the page rather than beside it.
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxHeight()
            .fillMaxWidth(), //页面
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier
                .padding(start = horizontalPadding, top = 10.dp, end = horizontalPadding)
        ) {
            topTitle {
                onFavSongPageClose()
            }
            // isAllDownloaded is fed in as isDownloading: true gives the start icon and start-all
            // label, false the pause icon and label; count is the size of the whole task list,
            // whatever state each task is in.
            playAllLine(
                isDownloading = isAllDownloaded,
                onClick = { onStartOrPauseAll() },
                count = downloadTaskSongs.size
            )

            // hasDownloading alone picks the branch: when it is true the placeholder illustration
            // and text are shown, when false the task list is shown, even if that list is empty.
            if (hasDownloading) {
                //空页面提示
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                    ) {
                        // fillMaxSize on the enclosing Box plus Alignment.Center keeps the image
                        // and text in the middle of the space below the two header rows.
                        Image(
                            painter = painterResource(id = R.drawable.empty_music_list_new),
                            contentDescription = "",
                            modifier = Modifier
                                .size(150.dp)
                                .padding(bottom = 10.dp)
                        )
                        Text(
                            text = "没有正在下载的歌曲",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            } else {
                //子项列表
                LazyColumn(
                    modifier = Modifier
                        .clip(RoundedCornerShape(cornerRadius))
                        .background(AppColors.listBackground)
                        .padding(10.dp)
                ) {
                    // Each task becomes its own lazy item with no key, so rows are matched by
                    // position. The captured index is both the displayed number and the value
                    // passed to the callbacks, and state remembered inside a row stays with its
                    // position when the list changes.
                    downloadTaskSongs.forEachIndexed { index, task ->
                        item {
                            // Arguments go positionally into downloadItem: isDownloading is always
                            // false, and the four lambdas become onClick, onPauseClick,
                            // onResumeClick and onDeleteClick in that order, so the third row's
                            // onResumeClick calls onSelectAllClick(2).
                            downloadItem(
                                Modifier,
                                index, false,
                                task,
                                { onFavSongItemClicked(index) },
                                {
                                    onDeleteSelectClick(index)
                                },
                                {
                                    onSelectAllClick(index)
                                },
                                {
                                    onItemMenuClick(index)
                                })
                        }
                    }


                }
            }
        }
        // The spinner covers the page only while the list is empty and hasDownloading is false,
        // which is the case where the list branch above has no rows to draw.
        if (downloadTaskSongs.isEmpty() && !hasDownloading) {
            Loading(modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * Lays out one row in a ConstraintLayout: number and file name across the top, a status line or
 * progress bar below the name, and the menu button at the top end. Only the refs whose composable
 * is actually drawn get constraints.
 */
@Composable
fun downloadItem(
    modifier: Modifier,
    index: Int,
    isDownloading: Boolean,
    task: AbstractDownloadTask,
    onClick: () -> Unit = {},
    onPauseClick: () -> Unit = {},
    onResumeClick: () -> Unit = {},
    onDeleteClick: () -> Unit = {},
) {
    val itemWidth = LocalDimens.current.itemWidth

    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 29.dp)
    ) {
        val (indexRef, nameRef, progressRef, stateRef, menuRef) = createRefs()

        // The shown number is index + 1, so the first task reads 1.
        Text(
            text = (index + 1).toString(),
            modifier = Modifier.constrainAs(indexRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            },
            fontSize = 18.sp
        )
        Text(
            text = task.fileName(),
            modifier = Modifier.constrainAs(nameRef) {
                start.linkTo(indexRef.end)
                top.linkTo(indexRef.top)
            },
            style = TextStyle(fontSize = 18.sp)
        )

        // 0 等待中, 10 下载中, 30 已暂停, 50 未开始
        when (task.state) {
            // Each status text reuses stateRef below the name; only one branch runs, so the ref is
            // never bound twice. A state other than 0, 10, 30 or 50 leaves the space under the
            // name empty.
            0 -> Text(
                text = "等待下载中",
                modifier = Modifier.constrainAs(stateRef) {
                    start.linkTo(indexRef.end)
                    top.linkTo(nameRef.bottom)
                },
                style = TextStyle(fontSize = 14.sp)
            )
            // Only state 10 draws a bar. Its wrapper is stretched between the number and the menu
            // button; for example, progress 2500 fills a quarter of the bar.
            10 -> ConstraintLayout(
                modifier = Modifier
                    .constrainAs(progressRef) {
                        start.linkTo(indexRef.end)
                        end.linkTo(menuRef.start)
                        top.linkTo(nameRef.bottom)
                    }
                    .fillMaxWidth()
            ) {
                val progressBar = createRef()
                // task.progress counts ten-thousandths; the indicator takes the 0..1 range.
                LinearProgressIndicator(
                    progress = task.progress / 10000f,
                    modifier = Modifier.constrainAs(progressBar) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    }
                )
            }
            30 -> Text(
                text = "点击继续下载",
                modifier = Modifier.constrainAs(stateRef) {
                    start.linkTo(indexRef.end)
                    top.linkTo(nameRef.bottom)
                },
                style = TextStyle(fontSize = 14.sp)
            )
            // Only the not-started text takes the indicator colour; the waiting and paused texts
            // keep the default colour.
            50 -> Text(
                text = "点击开始下载",
                modifier = Modifier.constrainAs(stateRef) {
                    start.linkTo(indexRef.end)
                    top.linkTo(nameRef.bottom)
                },
                style = TextStyle(color = AppColors.indicatorColor(), fontSize = 14.sp)
            )
            else -> {}
        }

        // remember ties the open flag to this row's slot in composition, so opening one row's menu
        // leaves the others closed. The click below sets it true, and the same MutableState is
        // handed to SongDropDownMenu.
        var selected = remember { mutableStateOf(false) }
        // The value returned by menuIcon is handed on to the menu, so the button and the menu
        // stay tied to the same row.
        val selectItem = menuIcon(
            Modifier
                .clickable { selected.value = true }
                .size(30.dp)
                .constrainAs(menuRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
        )
        // The menu is offset horizontally by a fixed fraction of itemWidth, with no vertical
        // shift; for an itemWidth of 110.dp the offset is 80.dp. task.info is read here on every
        // recomposition of the row.
        SongDropDownMenu(
            task.info,
            isDownloading,
            true,
            selected,
            selectItem,
            DpOffset(itemWidth * 0.7272727272727273f, 0.dp),
            { onClick() },
            { onPauseClick() },
            { onResumeClick() },
            { onDeleteClick() }
        )

    }
}

/** The song a download task fetches, as the song factory makes it from the task's id and type. */
internal val AbstractDownloadTask.info: SongInfo
    get() {
        // Because of the cast, only DownloadSongTask instances may reach this getter; any other
        // AbstractDownloadTask throws ClassCastException.
        val song = (this as DownloadSongTask).songInfo
        // Only the stored song's id and type are used. The factory is looked up from AppContainer
        // by its slot, and build runs on every read because the getter caches nothing.
        return (AppContainer.getInstance(SongInfoFactory.SLOT) as SongInfoFactory).build(song.id, song.type)
    }

/**
 * Start-all or pause-all row: the icon and label together form one click target that calls
 * onClick.
 */
@Composable
private fun playAllLine(
    isDownloading: Boolean,
    onClick: () -> Unit,
    count: Int,
) {
    ConstraintLayout(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(vertical = 5.dp)
            .clickable { onClick() },
    ) {
        val (icon, title) = createRefs()
        val iconId =
            if (isDownloading) R.drawable.ic_download_list_start else R.drawable.ic_download_list_stop

        Image(
            painter = painterResource(id = iconId),
            contentDescription = "",
            modifier = Modifier
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                }
                .padding(end = 10.dp)
                .size(30.dp)
        )
        // The label carries the count in brackets, e.g. 全部暂停(3) for three tasks with isDownloading
        // false.
        Text(
            text = if (isDownloading) "全部开始($count)" else "全部暂停($count)",
            modifier = Modifier.constrainAs(title) {
                start.linkTo(icon.end)
                centerVerticallyTo(icon)
            },
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Header row with a back arrow that calls onClose, followed by the page title.
 */
@Composable
private fun topTitle(onClose: () -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {

        val (back, backBlock, endSpace) = createRefs()
        // Horizontal placement comes from this chain, so the constrainAs blocks below only centre
        // vertically; SpreadInside pins the first and last refs to the parent's edges.
        createHorizontalChain(back, backBlock, endSpace, chainStyle = ChainStyle.SpreadInside)

        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "",
            modifier = Modifier
                .clickable {
                    onClose()
                }
                .size(30.dp)
                .constrainAs(back) {
                    centerVerticallyTo(parent)
                }
        )
        Text(
            text = "正在下载",
            modifier = Modifier.constrainAs(backBlock) {
                centerVerticallyTo(parent)
            },
            fontSize = 20.sp
        )
    }
}
