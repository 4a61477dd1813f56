/*
 * Draws the batch-operation sheet without holding any state of its own. The caller owns the
 * selection as a set of row indices, every tap goes back out through a callback, and the sheet
 * changes only when the caller recomposes it with new values. The white sheet sits at the bottom
 * of a dimmed full-screen backdrop. Its column splits the height by weight between the title, the
 * song list and the action row.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.CheckBoxCircle

import theme.AppColors

/**
 * The songs' multi-select sheet, over a page's song list: each row checks its index through
 * [selectSong], the title counts [selectedIndices] and selects or clears all, and the bottom row
 * acts on the selection: add to a song list (when [showAdd]), download (when [download] is
 * given) and delete (when [showDelete]).
 */
@Composable
fun commonSelectSongPage(
    showAdd: Boolean,
    showDelete: Boolean = true,
    songs: List<SongInfo>,
    back: () -> Unit,
    isAllSelected: Boolean,
    selectAll: () -> Unit,
    selectSong: (Int) -> Unit,
    selectedIndices: Set<Int>,
    delete: () -> Unit,
    download: (() -> Unit)? = null,
    addToList: () -> Unit,
) {
    // The same square sheet as the folders' select page.
    val width = LocalDimens.current.screenWidth / 2.1

    // Taps on the dimmed backdrop are swallowed; the sheet closes through its cancel text.
    Box(modifier = Modifier
        .background(AppColors.TRANSLUCENT_20)
        .fillMaxHeight()
        .fillMaxWidth()
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {}, contentAlignment = Alignment.Center) {
        // size() sets width and height to the same value. With a screen width of 1050 the sheet is
        // 500 by 500 dp. BottomCenter overrides the box's centre alignment for this child.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(2))
                .size(width.dp)
                .background(color = Color.White)
                .padding(top = 12.dp, bottom = 10.dp)
                .align(Alignment.BottomCenter)
        ) {
            // The weights 1, 8 and 1.2 split the height left after padding and the divider. Of the
            // 10.2 shares, the list gets about 78%.
            selectSongTitle(
                Modifier
                    .padding(start = 10.dp, end = 10.dp)
                    .weight(1f), back, selectedIndices, isAllSelected, selectAll
            )
            // A row's index is its position in songs, the key kept in selectedIndices.
            LazyColumn(modifier = Modifier.weight(8f)) {
                // checked is recomputed from selectedIndices on each composition, so a row's check
                // mark always follows the caller's set.
                itemsIndexed(songs) { index, song ->
                    selectSongItem(index, song, selectSong, selectedIndices.contains(index))
                }
            }
            Divider(modifier = Modifier.fillMaxWidth())
            ConstraintLayout(
                modifier = Modifier
                    .weight(1.2f)
                    .fillMaxWidth()
            ) {
                // The shown buttons spread evenly along the row.
                val buttons = ArrayList<@Composable (Modifier) -> Unit>()
                // Each button is added only when its condition holds, so the row holds zero to
                // three buttons in this fixed order.
                if (showAdd) {
                    buttons.add { selectSongButton(it, R.drawable.action_add_to_list, "添加到歌单", addToList) }
                }
                // The null check also serves as the show flag. Because download is a parameter,
                // the lambda can pass it on as non-null.
                if (download != null) {
                    buttons.add { selectSongButton(it, R.drawable.action_download, "下载", download) }
                }
                if (showDelete) {
                    buttons.add { selectSongButton(it, R.drawable.action_icon_delete, "删除", delete) }
                }
                val refs = buttons.map { createRef() }
                // A chain is built only when at least one button is shown; with none, the row
                // stays empty.
                if (refs.isNotEmpty()) {
                    // Spread puts equal gaps before, between and after the buttons, so a single
                    // button ends up centred.
                    createHorizontalChain(*refs.toTypedArray(), chainStyle = ChainStyle.Spread)
                }
                buttons.forEachIndexed { i, button ->
                    button(Modifier.constrainAs(refs[i]) { centerVerticallyTo(parent) })
                }
            }
        }
    }
}

/**
 * clickable is applied before the padding, so the 15 dp side margins are part of each button's tap
 * target.
 */
@Composable
private fun selectSongButton(modifier: Modifier, icon: Int, text: String, onClick: () -> Unit) {
    Column(
        modifier = modifier
            .clickable { onClick() }
            .wrapContentWidth(Alignment.CenterHorizontally)
            .wrapContentHeight(Alignment.CenterVertically)
            .padding(horizontal = 15.dp)
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(30.dp)
        )
        Text(text = text, modifier = Modifier.align(Alignment.CenterHorizontally))
    }
}

/**
 * One row: a round check box to the left of the song's name and artist. The row and the check box
 * report the same index, so tapping either one toggles the song through the caller.
 */
@Composable
private fun selectSongItem(index: Int, song: SongInfo, onClick: (Int) -> Unit, checked: Boolean) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onClick(index) }
            .padding(start = 10.dp, end = 10.dp, top = 15.dp, bottom = 15.dp)
    ) {
        val (checkBox, title) = createRefs()
        CheckBoxCircle(modifier = Modifier.constrainAs(checkBox) {
            centerVerticallyTo(parent)
        }, checked = checked, onCheckedChange = { onClick(index) })
        Column(modifier = Modifier.constrainAs(title) {
            start.linkTo(checkBox.end, 15.dp)
            end.linkTo(parent.end)
            // The text column runs from 15 dp after the check box to the row's end, so long names
            // and artists are cut with an ellipsis instead of overflowing.
            width = Dimension.fillToConstraints
            centerVerticallyTo(parent)
        }) {
            Text(text = song.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = TextStyle(fontSize = 18.sp))
            Text(
                text = song.artistName, maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 5.dp),
                style = TextStyle(fontSize = 16.sp, color = Color.Gray)
            )
        }
    }
}

/**
 * The title bar has the cancel text on the left, the count or default title in the middle, and the
 * select-all toggle on the right.
 */
@Composable
private fun selectSongTitle(
    modifier: Modifier,
    onCancel: () -> Unit,
    selectedIndices: Set<Int>,
    isAllSelected: Boolean,
    selectAll: () -> Unit,
) {
    ConstraintLayout(modifier.fillMaxWidth()) {
        val (cancel, title, all) = createRefs()
        // SpreadInside puts the spare space only between the three texts, so cancel and the toggle
        // sit at the edges.
        createHorizontalChain(cancel, title, all, chainStyle = ChainStyle.SpreadInside)
        Text(text = "取消", modifier = Modifier
            .clickable { onCancel() }
            .constrainAs(cancel) { centerVerticallyTo(parent) }, fontSize = 18.sp)
        // With three indices selected, the title shows the count form with 3. With an empty set it
        // falls back to the batch-operation title.
        Text(text = if (selectedIndices.isNotEmpty()) {
            "已选定 ${selectedIndices.size} 首"
        } else {
            "批量操作"
        }, modifier = Modifier.constrainAs(title) {
            centerVerticallyTo(parent)
        }, style = TextStyle(color = Color.Black, fontSize = 20.sp))
        // The label follows the caller's isAllSelected, but a tap always calls selectAll, so the
        // caller decides whether to select or clear.
        Text(text = if (isAllSelected) "取消全选" else "全选", modifier = Modifier
            .clickable { selectAll() }
            .constrainAs(all) { centerVerticallyTo(parent) }, fontSize = 18.sp)
    }
}
