/*
 * Builds a Compose screen that lists FolderInfo song lists under two tabs, MY and COLLECTION, with
 * a header row, empty states, a modal dialog for creating a list, and a loading overlay.
 * SongListPage holds no state of its own: the caller supplies the items, the selected tab and the
 * flags, and gets every click back through callbacks. The creation dialog stays on screen only
 * while showCreateSongList is true, so cancel and create must lead the caller to clear that flag.
 * Only the dialog keeps local state, a name and a privacy choice, and the name is seeded once from
 * defaultSongListName. topTitleSongList draws the tab header separately and reports tab clicks
 * upward.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusic.entity.folder.FolderInfo
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowRight
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.Loading
import com.tencent.qqmusicpad.ui.shelfcard.cards.CoverImage
import theme.AppColors

@Composable
fun SongListPage(
    isEmptyPage: Boolean,
    songListItems: List<FolderInfo>,
    onItemClicked: (index: Int) -> Unit,
    onCreateSongListClicked: () -> Unit,
    sellectTab: SongListPageTab,
    showCreateSongList: Boolean,
    createSongList: (FolderInfo) -> Unit,
    closeCreateSongListView: () -> Unit,
    selectPageShow: (Boolean) -> Unit
) {

    // Spacing and corner radius come from the LocalDimens composition local, so every row on the
    // page follows the provided dimension set instead of hard-coded values.
    val dimen = LocalDimens.current
    val cornerRadius = dimen.cornerRadius
    val padding = dimen.horizontalPadding
    Box(modifier = Modifier
        .background(Color.White)
        .fillMaxHeight()
        .fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(
                horizontal = padding
            )
        ) {
            // The header shows songListItems.size. While the data is still loading that size is 0,
            // so the header reads "0" under the loading overlay.
            playAllLine(onCreateSongListClicked, songListItems.size, sellectTab = sellectTab)
            // An empty page shows different content per tab: MY offers a shortcut for creating a
            // list, and any other tab shows an illustration with a message.
            if (isEmptyPage == true) {
                if (sellectTab == SongListPageTab.MY) {
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(cornerRadius))
                            .background(AppColors.listBackground)
                    ) {
                        // This shortcut uses the same onCreateSongListClicked callback as the add
                        // icon in the header, so both entry points behave the same way.
                        createSongListItem { onCreateSongListClicked() }
                    }
                } else {
                    // fillMaxSize lets the Box take the space left under the header, so the
                    // illustration is centred in that area and not at the top.
                    Box(modifier = Modifier.fillMaxSize()) {
                        Column(modifier = Modifier.align(Alignment.Center)) {
                            Image(
                                painterResource(id = R.drawable.empty_music_list_new),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(150.dp)
                                    .padding(bottom = 10.dp)
                            )
                            Text(
                                text = "没有收藏的歌单",
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            } else {
                LazyColumn(
                    modifier = Modifier
                        .clip(RoundedCornerShape(cornerRadius))
                        .background(AppColors.listBackground)
                ) {
                    // One lazy item is emitted per entry, so the index passed to onItemClicked is
                    // the entry's position in songListItems. Reordering the list between
                    // composition and the click changes which folder that index refers to.
                    songListItems.forEachIndexed { index, info ->
                        item {
                            songListItem(
                                modifier = Modifier.clickable {
                                    // selectPageShow(false) runs before onItemClicked, so the
                                    // caller hides the selection page first and then handles the
                                    // chosen index.
                                    selectPageShow(false)
                                    onItemClicked(index)
                                },
                                sellectTab = sellectTab,
                                songList = info
                            )
                        }
                    }
                }

            }
        }
        // The dialog is declared after the Column in the same Box, so it is drawn over the list
        // and fills the whole page.
        if (showCreateSongList) {
            createSongListView(
                createSongList = createSongList,
                cancel = closeCreateSongListView,
                songListItems = songListItems
            )
        }
        // An empty list counts as still loading unless the caller marks the page empty. For
        // example, isEmptyPage=false with 0 items shows the spinner, and isEmptyPage=true with 0
        // items shows the empty state without it. Because it is declared last, the spinner also
        // covers the dialog.
        if (songListItems.isEmpty() && isEmptyPage != true) {
            Loading(modifier = Modifier.fillMaxSize())
        }
    }


}

/**
 * Fields and flag live only while this composable stays in composition. Reopening the dialog after
 * it leaves composition starts again from a fresh default name with isPrivate=false.
 */
@Composable
fun createSongListView(
    createSongList: (FolderInfo) -> Unit,
    cancel: () -> Unit,
    songListItems: List<FolderInfo>
) {
    val noOpAction = {}
    // remember evaluates defaultSongListName only once. A songListItems list that changes while
    // the dialog is open does not reset the typed or default name.
    var songListName by remember { mutableStateOf(defaultSongListName(songListItems)) }
    var isPrivate by remember { mutableStateOf(false) }
    /** 加上这些可以避免点击穿透 */
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(AppColors.TRANSLUCENT_20)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = noOpAction
            )
    ) {
        // Two weight-1 spacers around a weight-1 panel make the dialog take the middle third of
        // the width.
        Row(modifier = Modifier.align(Alignment.Center)) {
            Spacer(modifier = Modifier.weight(1f))
            ConstraintLayout(
                modifier = Modifier
                    .weight(1f)
                    .background(Color.White)
            ) {
                // createRefs returns one reference per name being destructured. Each reference
                // anchors one child below through constrainAs.
                val (
                    title,
                    textField,
                    checkerBox,
                    text,
                    divider,
                    bottomLinearLayout,
                    trailingEnd,
                    trailingText
                ) = createRefs()
                Text(
                    modifier = Modifier.constrainAs(title) {
                        start.linkTo(parent.start)
                    },
                    text = "新建歌单",
                    fontSize = 21.sp
                )
                // The trailing counter shows songListName.length in UTF-16 chars, so a name like
                // "新建歌单0" counts 5. singleLine keeps Enter from adding new lines.
                TextField(
                    value = songListName,
                    onValueChange = { songListName = it },
                    modifier = Modifier
                        .constrainAs(textField) {
                            top.linkTo(title.bottom)
                        }
                        .padding(horizontal = 10.dp),
                    trailingIcon = {
                        Text(
                            modifier = Modifier.constrainAs(trailingText) {
                                end.linkTo(trailingEnd.end)
                            },
                            text = songListName.length.toString()
                        )
                    },
                    singleLine = true,
                    maxLines = 1
                )
                Checkbox(
                    checked = isPrivate,
                    onCheckedChange = {
                        isPrivate = it
                    },
                    modifier = Modifier.constrainAs(checkerBox) {
                        top.linkTo(textField.bottom)
                    }
                )
                Text(
                    modifier = Modifier.constrainAs(text) {
                        start.linkTo(checkerBox.end)
                        top.linkTo(textField.bottom)
                    },
                    text = "设为隐私歌单",
                    color = Color.LightGray,
                    fontSize = 14.sp
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(AppColors.dividerColor)
                        .constrainAs(divider) {
                            top.linkTo(text.bottom)
                        }
                )
                Row(
                    modifier = Modifier
                        .height(40.dp)
                        .constrainAs(bottomLinearLayout) {
                            top.linkTo(divider.bottom)
                            start.linkTo(textField.start)
                        }
                ) {
                    // Both buttons have weight 99 and the divider has weight 1, so the two buttons
                    // share the row almost equally with a thin divider between them.
                    Button(
                        onClick = cancel,
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(99f)
                    ) {
                        Text(text = "取消")
                    }
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight()
                            .background(AppColors.dividerColor)
                            .weight(1f)
                    )
                    // Confirm builds a new FolderInfo only if no existing item has exactly the
                    // same name. If the name matches, the click does nothing and the dialog stays
                    // open. Confirm also does not close the dialog itself, which is left to the
                    // caller through createSongList.
                    Button(onClick = {
                        if (songListItems.none { it.name == songListName }) {
                            createSongList.invoke(
                                FolderInfo().apply {
                                    name = songListName
                                    // The checkbox asks whether the list is private while
                                    // FolderInfo stores whether it is open, so the value is
                                    // inverted: checked gives isOpen=false.
                                    isOpen = !isPrivate
                                }
                            )
                        }
                    }, modifier = Modifier
                        .fillMaxHeight()
                        .weight(99f)) {
                        Text(text = "确定")
                    }
                }

            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

// 找一个不与已有歌单重名的默认名称
fun defaultSongListName(songListItems: List<FolderInfo>): String {
    val tempName = "新建歌单"
    // Copying the names once avoids reading item.name again for each of the up to 1000 candidates.
    // contains still checks the whole list each time, so the work is roughly the number of items
    // times the number of candidates tried.
    val stringList = ArrayList<String>(songListItems.size)
    for (item in songListItems) {
        stringList.add(item.name)
    }
    for (j in 0 until 1000) { // 避免一直循环
        val name = tempName + j
        if (!stringList.contains(name)) {
            return name
        }
    }
    return ""
}

@Composable
private fun playAllLine(onClick: () -> Unit, size: Int, sellectTab: SongListPageTab) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 5.dp)
    ) {
        val (listText, addIcon) = createRefs()
        Text(
            text = "${size} 张歌单",
            modifier = Modifier.constrainAs(listText) {
                start.linkTo(parent.start)
            },
            style = TextStyle(fontSize = 17.sp)
        )

        // Only the MY tab has an add button. Other tabs get an empty 30.dp box of the same size,
        // so the header keeps the same height on both tabs.
        if (sellectTab == SongListPageTab.MY) {
            Image(
                painterResource(id = R.drawable.action_icon_add),
                contentDescription = "",
                modifier = Modifier
                    .clickable(
                        onClick = onClick
                    )
                    .size(30.dp)
                    .constrainAs(addIcon) {
                        end.linkTo(parent.end)
                    }
            )
        } else {
            Box(modifier = Modifier.size(30.dp))
        }
    }
}

@Composable
internal fun songListItem(
    modifier: Modifier,
    sellectTab: SongListPageTab,
    songList: FolderInfo
) {
    // The caller's modifier comes first in the chain, so its clickable covers the whole row,
    // padding included.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                horizontal = 10.dp,
                vertical = 15.dp
            )
    ) {
        val (leftLogoIv, startLl, endIv) = createRefs()
        CoverImage(
            modifier = Modifier
                .constrainAs(leftLogoIv) {
                    start.linkTo(parent.start)
                }
                .size(70.dp),
            cover = if (songList.picUrl.isNullOrBlank()) {
                R.drawable.default_folder_mid
            } else {
                songList.picUrl
            }
        )
        Column(
            modifier = Modifier.constrainAs(startLl) {
                start.linkTo(leftLogoIv.end)
            }
        ) {
            Text(
                text = songList.name,
                maxLines = 1,
                style = TextStyle(fontSize = 18.sp)
            )
            // Collected lists also show the owner's nickName next to the track count. For any
            // other tab the row shows a privacy icon when isOpen is false, followed by the count.
            if (sellectTab == SongListPageTab.COLLECTION) {
                Text(
                    text = "${songList.count}首   来自 ${songList.nickName}",
                    modifier = Modifier.padding(top = 5.dp),
                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
                )
            } else {
                Row {
                    if (!songList.isOpen) {
                        Image(
                            painterResource(id = R.drawable.action_privacy_normal_hide),
                            contentDescription = "",
                            modifier = modifier
                                .padding(top = 4.dp, end = 3.dp)
                                .size(22.dp)
                        )
                    }
                    Text(
                        text = "${songList.count}首",
                        modifier = Modifier.padding(top = 5.dp),
                        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
                    )
                }

            }
        }
        // The arrow is anchored only to the parent's end and the text column only to the cover's
        // end, so a long name is not constrained by the arrow's position.
        Icon(
            Icons.Default.KeyboardArrowRight,
            contentDescription = "",
            modifier = Modifier
                .size(30.dp)
                .constrainAs(endIv) {
                    end.linkTo(parent.end)
                }
        )
    }
}

/**
 * Draws the page header: a back icon that calls onPageClosed and two tab labels that report their
 * tab through onTabClicked. The selected tab is shown by font size alone.
 */
@Composable
fun topTitleSongList(
    sellectTab: SongListPageTab,
    onPageClosed: () -> Unit,
    onTabClicked: (SongListPageTab) -> Unit
) {
    val dimen = LocalDimens.current
    val padding = dimen.horizontalPadding
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = padding, end = padding, top = 10.dp)
    ) {
        val (closeIcon, titleRow) = createRefs()
        Icon(
            Icons.Default.ArrowBack,
            contentDescription = "",
            modifier = Modifier
                .clickable(
                    onClick = onPageClosed
                )
                .size(30.dp)
                .constrainAs(closeIcon) {
                    start.linkTo(parent.start)
                }
        )
        ConstraintLayout(
            modifier = Modifier.constrainAs(titleRow) {
                // The tab group is centred on the full header width, not on the space left of the
                // back icon, so the tabs stay centred whatever the icon's size.
                centerHorizontallyTo(parent)
            }
        ) {
            val (myTab, collectionTab) = createRefs()
            Text(
                text = "创建的歌单",
                fontSize = if (sellectTab == SongListPageTab.MY) 21.sp else 17.sp,
                modifier = Modifier
                    .constrainAs(myTab) {
                        start.linkTo(parent.start)
                    }
                    .clickable {
                        onTabClicked.invoke(SongListPageTab.MY)
                    }
            )
            Text(
                text = "收藏的歌单",
                fontSize = if (sellectTab == SongListPageTab.COLLECTION) 21.sp else 17.sp,
                modifier = Modifier
                    .constrainAs(collectionTab) {
                        // padding comes before clickable in the chain, so the 20.dp gap after the
                        // first tab does not respond to taps. Only the text of the second tab
                        // switches to COLLECTION.
                        start.linkTo(myTab.end)
                    }
                    .padding(start = 20.dp)
                    .clickable {
                        onTabClicked.invoke(SongListPageTab.COLLECTION)
                    }
            )
        }
    }
}
