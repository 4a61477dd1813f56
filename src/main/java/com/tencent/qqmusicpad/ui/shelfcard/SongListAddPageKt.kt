/*
 * Renders the page for choosing a song list to add songs to: a white full-size box holding a
 * rounded card with either only the create entry or a lazy list of the given folders. A loading
 * indicator covers the page when no folders are present and nothing is being created, and a
 * creation view is drawn on top when showSongListView is true. All state arrives as parameters,
 * and every tap is passed back through callbacks: a folder's list index, or a request to create.
 * topTitleAdd supplies a matching header with the selected count and a cancel action.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tencent.qqmusic.entity.folder.FolderInfo
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.Loading
import com.tencent.qqmusicpad.ui.shelfcard.cards.CoverImage
import theme.AppColors

/**
 * Stateless page: isCreating, showSongListView and the folder list all come from the caller, who
 * must flip them in response to the callbacks for anything to change on screen.
 */
@Composable
fun SongListAddPage(
    isCreating: Boolean,
    songListItems: List<FolderInfo>,
    onItemClicked: (Int) -> Unit,
    showSongListView: Boolean,
    createSongList: (FolderInfo) -> Unit,
    closeCreateSongListView: () -> Unit,
    onCreateSongListClicked: () -> Unit,
) {
    val cornerRadius = LocalDimens.current.cornerRadius
    val padH = LocalDimens.current.horizontalPadding
    Box(modifier = Modifier
        .background(Color.White)
        .fillMaxWidth()
        .fillMaxHeight()) {
        Column(modifier = Modifier.padding(horizontal = padH)) {
            // While creating, the existing folders are hidden, leaving only the create entry, and
            // the loading overlay below is also suppressed.
            if (isCreating) {
                Column(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .clip(RoundedCornerShape(cornerRadius))
                        .background(AppColors.listBackground)
                        .padding(10.dp),
                ) {
                    createSongListItem { onCreateSongListClicked() }
                }
            } else {
                LazyColumn(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .clip(RoundedCornerShape(cornerRadius))
                        .background(AppColors.listBackground)
                        .padding(10.dp),
                ) {
                    // Each folder becomes its own lazy item, and the create entry is emitted
                    // inside item 0, so with an empty list the card shows neither the entry nor
                    // any folders.
                    songListItems.forEachIndexed { index, item ->
                        item {
                            // the "create song list" entry sits above the first song list
                            if (index == 0) {
                                createSongListItem { onCreateSongListClicked() }
                            }
                            songListItem(index, item) { onItemClicked(it) }
                        }
                    }
                }
            }
        }
        // Drawn after the Column inside the same Box, so it stacks over the card; for example, an
        // empty list with isCreating false shows only this indicator.
        if (songListItems.isEmpty() && !isCreating) {
            Loading(modifier = Modifier.fillMaxSize())
        }
    }
    if (showSongListView) {
        // Keyed on the callback, so the same wrapper lambda is reused across recompositions until
        // the caller passes a different createSongList instance.
        val onCreate = remember(createSongList) {
            { folder: FolderInfo -> createSongList(folder) }
        }
        val onClose = remember(closeCreateSongListView) {
            { closeCreateSongListView() }
        }
        // The current folder list is passed along as well, so the creation view sees the same
        // folders shown here.
        createSongListView(onCreate,onClose,songListItems)
    }
}

/**
 * One folder row; it reports its position rather than the FolderInfo, so the caller must resolve
 * the index against the same list it passed in.
 */
@Composable
private fun songListItem(index: Int, songList: FolderInfo, onClick: (Int) -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 29.dp)
            .clickable { onClick(index) },
    ) {
        val (cover, name, count) = createRefs()
        // A null or blank picUrl falls back to a drawable resource id, so CoverImage receives
        // either an Int resource or the URL string.
        val url = if (songList.picUrl.isNullOrBlank()) {
            R.drawable.default_folder_mid
        } else {
            songList.picUrl
        }
        CoverImage(modifier = Modifier
            .constrainAs(cover) {
                centerVerticallyTo(parent)
            }
            .size(70.dp), url)
        // The name column starts 15dp after the cover and is centred vertically with it; the name
        // is clipped to one line.
        Column(modifier = Modifier.constrainAs(name) {
            start.linkTo(cover.end, margin = 15.dp)
            width = Dimension.preferredWrapContent
            centerVerticallyTo(parent)
        }) {
            Text(text = songList.name, maxLines = 1, style = TextStyle(fontSize = 18.sp))
            Text(text = "${songList.songCount} 首",
                modifier = Modifier.padding(top = 5.dp), style = TextStyle(fontSize = 16.sp))
        }
    }
}

/**
 * Fixed "create song list" entry with the add icon, its label and a 1dp divider; the whole row is
 * clickable.
 */
@Composable
fun createSongListItem(onItemClicked: () -> Unit) {
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(bottom = 29.dp)
        .clickable { onItemClicked() }) {
        val (icon, textTop, divider) = createRefs()
        Image(painter = painterResource(id = R.drawable.add_song_to_new_folder),
            contentDescription = "",
            modifier = Modifier
                .constrainAs(icon) {
                    centerVerticallyTo(parent)
                }
                .clip(RoundedCornerShape(7))
                .size(70.dp),
            contentScale = ContentScale.Crop)
        Text(text = "新建歌单", modifier = Modifier.constrainAs(textTop) {
            start.linkTo(icon.end, margin = 15.dp)
            centerVerticallyTo(parent)
        }, maxLines = 1, style = TextStyle(fontSize = 18.sp))
        // The divider is tied only to the icon's bottom and fills the row width, so it runs under
        // both the icon and the label.
        Spacer(modifier = Modifier
            .constrainAs(divider) {
                top.linkTo(icon.bottom)
            }
            .fillMaxWidth()
            .height(1.dp)
            .background(AppColors.dividerColor))
    }
}

/**
 * Header for the add flow: the title showing how many songs are selected is centred on the whole
 * row, independent of the cancel text.
 */
@Composable
fun topTitleAdd(onPageClosed: () -> Unit, count: Int) {
    val padding = LocalDimens.current.horizontalPadding
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(start = padding, top = 10.dp, end = padding)) {
        val (cancel, title) = createRefs()
        Text(text = "已选定 $count 首添加到",
            modifier = Modifier.constrainAs(title) {
                centerVerticallyTo(parent)
                centerHorizontallyTo(parent)
            },
            style = TextStyle(color = Color.Black, fontSize = 20.sp))
        Text(text = "取消",
            modifier = Modifier
                .clickable { onPageClosed() }
                .constrainAs(cancel) {
                    // Cancel is pinned to the end edge; clickable comes before constrainAs, so
                    // only the text itself takes the tap.
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                },
            style = TextStyle(color = Color.Black, fontSize = 18.sp))
    }
}
