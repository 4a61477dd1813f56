/*
 * Renders a modal overlay for choosing folders in bulk and deleting them. A dimmed full-screen Box
 * holds a square white panel with a title bar, a scrollable list of folder rows, a divider and a
 * delete button. The page holds no selection state of its own: the caller passes a set of list
 * indices, each row shows itself as checked when its index is in that set, and taps report the
 * index through itemSelected so the caller can update the set and recompose. The cancel text and
 * the delete button only forward to onPageClose and deleteClick.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.tencent.qqmusic.entity.folder.FolderInfo
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.CheckBoxCircle
import com.tencent.qqmusicpad.ui.shelfcard.cards.CoverImage

import theme.AppColors

//弹起的编辑页面
@Composable
fun CommonSelectFolderPage(list: List<FolderInfo>?,
                      onPageClose:()->Unit, itemSelected:(Int)->Unit,
                      selectedMap:Set<Int>,
                      deleteClick: () -> Unit) {

    // Derives the panel's side length, which is used for both width and height. For example, a
    // value of 1000 gives about 476, so the panel spans a little under half the screen width.
    val width = LocalDimens.current.screenWidth/2.1

    // The empty clickable with no indication takes in taps on the dimmed backdrop. Without it they
    // would reach the content underneath, and no ripple is drawn.
    Box(modifier = Modifier
        .background(AppColors.TRANSLUCENT_20)
        .fillMaxHeight()
        .fillMaxWidth()
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {}, contentAlignment = Alignment.Center) {
        // The align call overrides the Box's centered contentAlignment and pins the panel to the
        // bottom center.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(2))
                .size(width.dp)
                .background(color = Color.White)
                .padding(top = 12.dp, bottom = 10.dp)
                .align(Alignment.BottomCenter)
        ) {
            //标题
            topTitle(
                Modifier
                    .padding(start = 10.dp, end = 10.dp)
                    .weight(1f), { onPageClose() }, selectedMap
            )
            //歌曲列表
            list?.run {
                // Weights split the height left after the Divider as 1 : 8 : 1.2 among title, list
                // and buttons. The list gets 8/10.2, roughly 78 percent, and when list is null the
                // other two share all of it.
                LazyColumn(
                    modifier = Modifier
                        .weight(8f)
                ) {
                    // Each folder becomes its own lazy item, so selection is keyed by position in
                    // the list rather than by the folder itself.
                    forEachIndexed{ index,item->
                        item {
                            val b = selectedMap.contains(index)
                            songListItemForOper(index,item,{ itemSelected(it) },b)
                        }
                    }
                }
            }
            //分割线
            Divider(
                modifier = Modifier.fillMaxWidth()
            )
            //底部按钮
            ConstraintLayout(
                modifier = Modifier
                    .weight(1.2f)
                    .fillMaxWidth()
            ) {
                // A chain with a single reference and Spread style centers the delete button
                // horizontally.
                val (delete) = createRefs()
                createHorizontalChain(delete, chainStyle = ChainStyle.Spread)
                bottomButton(Modifier.constrainAs(delete) {
                    centerVerticallyTo(parent)
                }, R.drawable.action_icon_delete, "删除", { deleteClick() })
            }
        }
    }
}

@Composable
private fun bottomButton(
    modifier:Modifier = Modifier,icon:Int,text:String, onClick:()->Unit
) {
    // Icon over label, with the whole column as the tap target.
    Column(
        modifier = modifier
                     .clickable {
                         onClick()
                     }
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

@Composable
private fun songListItemForOper(index:Int,songList:FolderInfo,onClick:(Int)->Unit,checked:Boolean) {
    val titleSize = 18.sp
    val descSize = 16.sp
    val iconSize = 30.dp
    val height = 70.dp
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                // The row tap and the check circle both send the same index, so either one toggles
                // the selection through the caller.
                onClick(index)
            }
            .padding(start = 10.dp, end = 10.dp, top = 15.dp, bottom = 15.dp)
    ){
        val (checkBox, cover, title, desc) = createRefs()
        CheckBoxCircle(modifier = Modifier.constrainAs(checkBox){
            centerVerticallyTo(parent)
        },checked = checked, onCheckedChange = {
            onClick(index)
        })
        // The cover is sized 70dp square, and the iconSize value is not applied here.
        CoverImage(modifier = Modifier
            .constrainAs(cover) {
                start.linkTo(checkBox.end, 10.dp)
                centerVerticallyTo(parent)
            }
            .size(height), cover =
            if (songList.picUrl.isNullOrBlank()) {
                R.drawable.default_folder_mid
            }else{
                songList.picUrl
            }
        )
        Column(modifier = Modifier.constrainAs(title){
            start.linkTo(cover.end, 15.dp)
            width = Dimension.fillToConstraints
            centerVerticallyTo(parent)
        }) {
            Text(text = songList.name, maxLines = 1, style = TextStyle(fontSize = titleSize))
            // The song count is followed by the measure word 首 for songs, so a count of 12 reads
            // 12首.
            Text(text = "${songList.songCount}首", modifier = Modifier
                .padding(top = 5.dp),
                style = TextStyle(fontSize = descSize, fontWeight = FontWeight.Normal))
        }
    }
}

@Composable
private fun topTitle(modifier: Modifier,onCancel:()->Unit,selectedMap:Set<Int>) {
    ConstraintLayout(modifier
        .fillMaxWidth()
        ) {
        val (cancel,title,placeholder) = createRefs()
        // SpreadInside pushes the first and last chain members to the edges and places title
        // between them.
        createHorizontalChain(cancel, title, placeholder, chainStyle = ChainStyle.SpreadInside)
        Text(text = "取消", modifier = Modifier
            .clickable {
                onCancel()
            }
            .constrainAs(cancel) {
                centerVerticallyTo(parent)
            }, fontSize = 18.sp)
        // With three indices selected the title reads 已选定 3 张 ("3 selected"). With none selected
        // it shows 批量操作, the batch-operation label.
        Text(text = if(!selectedMap.isEmpty()){
            "已选定 ${selectedMap.size} 张"
        }else{
            "批量操作"
        }, modifier = Modifier
            .constrainAs(title) {
                centerVerticallyTo(parent)
            }, style = TextStyle(color = Color.Black, fontSize = 20.sp))
    }
}
