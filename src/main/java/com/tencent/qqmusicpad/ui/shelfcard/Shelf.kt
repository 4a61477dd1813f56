/*
 * Renders one music-hall shelf as Compose UI, choosing a layout from shelf.type: a horizontal
 * LazyRow of per-card item helpers, a fixed row of four category shortcuts, or stacked rows of
 * video cards. Each branch gets its cards either from the first section only or by merging all
 * sections with flattenCards. Every card is handed to a Shelf*Item helper or video card together
 * with its index, the card list and the click callback, and spacing comes from LocalDimens.
 * groupCardsIntoRows splits cards into fixed-size rows for the video grids.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.Title
import com.tencent.qqmusicpad.ui.shelfcard.cards.CardDivider
import com.tencent.qqmusicpad.ui.shelfcard.cards.VideoCard
import com.tencent.qqmusicpad.ui.shelfcard.cards.VideoCardLarge
import logging.Logger
import androidx.compose.foundation.shape.CircleShape
import model.MusicHallCard
import model.ShelfData
import navigation.Destination

/**
 * The shelf type alone selects the layout, and any type without its own branch falls through to
 * the playlist-style row at the end. A null onClick becomes an empty lambda for the item helpers,
 * so their taps do nothing. In the category branch, the safe call skips the tap instead.
 */
@Composable
fun Shelf(shelf: ShelfData, onClick: ((MusicHallCard) -> Unit)? = null) {
    val dimens = LocalDimens.current
    val startMargin = dimens.startMargin
    val startMarins = startMargin
    val startGAP = dimens.startGap
    val content = shelf.sections
    // This line sits in the composable body, so it logs again on every recomposition of the shelf,
    // not just once.
    Logger.d("Shelf","getShelftype${shelf.title}::${shelf.type}")
    when (shelf.type) {
        1, 5001, 5008 -> {
            LazyRow(modifier = Modifier.padding(start = startMarins, end = startMarins)) {
                // Only the first section is shown, and its cards become the banner items. The
                // sections list must not be empty, because content[0] throws
                // IndexOutOfBoundsException on an empty list.
                val group = content[0]
                group.cards.forEachIndexed { index, card ->
                    //添加banner
                    item {
                        // Each banner gets its index and its whole group, so the helper can relate
                        // the card to its neighbours.
                        ShelfBannerItem(card, group, index, dimens, onClick ?: {}).run { addBannerItem() }
                    }
                }
            }
        }

        114 -> {
            Title(shelf)
            // Width and height are passed on as raw Float values through .value, so 490.dp reaches
            // the helper as 490f.
            val cardWidth = 490.dp
            val cardHeight = 150.dp
            LazyRow(modifier = Modifier.padding(start = startMarins)) {
                val cards = shelf.flattenCards()
                cards.forEachIndexed { index, card ->
                    item {
                        ShelfShelf9Item(card, cardWidth.value, cardHeight.value, onClick ?: {}, index, cards).run { drawTopListItem() }
                    }
                }
                //末尾留白
                item {
                    Spacer(modifier = Modifier.width(startMarins))
                }
            }
        }

        115, 116, 207 -> {
            Title(shelf)
            LazyRow(modifier = Modifier.padding(start = startMarins)) {
                content.forEachIndexed { index, section ->
                    item {
                        // This branch makes one item per section, not per card, and passes the
                        // full section list so each item can see the rest.
                        ShelfShelf8Item(section, onClick ?: {}, index, content).run { drawNewAlbumsItem() }
                    }
                }
                //末尾留白
                item {
                    Spacer(modifier = Modifier.width(startMarins))
                }
            }
        }

        3 -> {
            // These four shortcuts are built in code. They ignore shelf.sections and do not draw a
            // Title.
            val list = listOf(
                MusicHallCard(
                    id = Destination.Singers(),
                    title = "\u6b4c\u624b",
                    resid = R.drawable.ic_singers
                ),
                MusicHallCard(
                    id = Destination.TopList(),
                    title = "\u6392\u884c",
                    resid = R.drawable.ic_toplist
                ),
                MusicHallCard(
                    id = Destination.Playlist(),
                    title = "\u6b4c\u5355",
                    resid = R.drawable.ic_playlist
                ),
                MusicHallCard(
                    id = Destination.Radio(),
                    title = "\u97f3\u4e50\u96f7\u8fbe",
                    resid = R.drawable.ic_radio
                )
            )
            // SpaceEvenly spreads the four shortcuts across the full width at the category height.
            // The CircleShape clip keeps the clickable ripple inside a rounded area.
            Row(modifier = Modifier.height(dimens.categoryHeight).fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                for (item in list){
                    Row(modifier = Modifier.clip(CircleShape).clickable { onClick?.invoke(item) }, verticalAlignment = Alignment.CenterVertically) {
                        Image(imageVector = ImageVector.vectorResource(id = item.resid), contentDescription = "", modifier = Modifier.size(56.dp))
                        Text(text = item.title, fontSize = 16.sp)
                    }
                }
            }
        }

        16 -> {
            Title(shelf)
            val cards = shelf.flattenCards()
            LazyRow(modifier = Modifier.padding(start = startMarins)) {
                cards.forEachIndexed { index, card ->
                    item {
                        ShelfSmallItem(card, cards, index, dimens, onClick ?: {}).run { addSmallItem() }
                    }
                }
                //末尾留白
                item {
                    Spacer(modifier = Modifier.width(startMarins))
                }
            }
        }

        161 -> {
            Title(shelf)
            val cards = shelf.flattenCards()
            // Unlike the type 16 branch, this row has no start padding, but it still adds the
            // trailing spacer of startMarins.
            LazyRow {
                cards.forEachIndexed { index, card ->
                    item {
                        ShelfSmallItem(card, cards, index, dimens, onClick ?: {}).run { addSmallItem() }
                    }
                }
                //末尾留白
                item {
                    Spacer(modifier = Modifier.width(startMarins))
                }
            }
        }

        301 -> {
            Title(shelf)
            // This row also has no start padding. Spacing is left to the item helper, which gets
            // startGAP as a raw Float.
            LazyRow {
                // Like the banner branch, this reads only the first section and needs at least
                // one.
                val cards = content[0].cards
                cards.forEachIndexed { index, card ->
                    item {
                        ShelfTopLineItem(card, cards, index, startGAP.value, onClick ?: {}).run { addTopLineItem() }
                    }
                }
            }
        }

        205, 271 -> {
            Column {
                Title(shelf)
                LazyRow(modifier = Modifier.padding(start = startMarins)) {
                    val cards = shelf.flattenCards()
                    cards.forEachIndexed { index, card ->
                        item {
                            ShelfPlaylistItem(card, cards, index, dimens, onClick ?: {}).run { addPlaylistItem() }
                        }
                    }
                    //末尾留白
                    item {
                        Spacer(modifier = Modifier.width(startMarins))
                    }
                }
            }
        }

        5002 -> {
               // The title divider is drawn only when the title is non-empty, but Title is still
               // called either way.
               Column(modifier = Modifier.padding(start = startMarins, end = startMarins)) {
                   //添加分割线
                    if(!TextUtils.isEmpty(shelf.title)) {
                        ShelfDivider()
                    }
                 //画title
                   Title(shelf,false)
                //所有视频排成一行
                 Row {
                       // All cards share a single Row, and weight(1f) splits its width equally
                       // between them, whatever their number. A CardDivider goes between two
                       // cards, but not after the last one.
                       shelf.flattenCards().let { cards ->
                           val size = cards.size
                           cards.forEachIndexed { index, c ->
                               VideoCard(c,modifier = Modifier.weight(1f),onClick)
                               if(index != size-1) {
                                   CardDivider()
                               }
                           }
                       }
                    }
                   //最后的分割线
                   CardDivider(suffix = false)
               }
            }

        5009 -> {

        }

        5004, 5005 -> {
            //每行4个分组
            val mvs = shelf.groupCardsIntoRows(4,2)
            // The flattened count can be larger than the rows hold, because of the dropped
            // remainder. For example, 9 cards give 2 rows of 4.
            Log.i("Shelf","${shelf.title}: ${shelf.flattenCards().size} cards, ${mvs.size} rows")
            Column(modifier = Modifier.padding(start = startMarins,end = startMarins)) {
                //添加分割线
                if(!TextUtils.isEmpty(shelf.title)) {
                    ShelfDivider()
                }
                //画title
                Title(shelf,false)
                //满4个的行用VideoCard，否则用VideoCardLarge
                for(row in mvs) {
                    Row{
                        // Only a full row of four uses the compact VideoCard. The shorter leftover
                        // row, which is always first, uses VideoCardLarge, and weight(1f)
                        // stretches its two or three cards across the same width.
                        if(row.size == 4) {
                            row.forEachIndexed { index, it ->
                                VideoCard(it,modifier = Modifier.weight(1f),onClick)
                                if(index != row.size-1) {
                                    CardDivider()
                                }
                            }
                        } else {
                            row.forEachIndexed { index, it ->
                                VideoCardLarge(it,modifier = Modifier.weight(1f),onClick)
                                if(index != row.size-1) {
                                    CardDivider()
                                }
                            }
                        }
                    }
                    //添加分割线
                    CardDivider(suffix = false)
                }
            }
        }

        5000, 5006 -> {
            // This is the same row grid as types 5004 and 5005, but with no title divider and no
            // Title.
            val mvs = shelf.groupCardsIntoRows(4,2)
            Column(modifier = Modifier.padding(start = startMarins,end = startMarins)) {
                //满4个的行用VideoCard，否则用VideoCardLarge
                for(row in mvs) {
                    Row{
                        if(row.size == 4) {
                            row.forEachIndexed { index, it ->
                                VideoCard(it,modifier = Modifier.weight(1f),onClick)
                                if(index != row.size-1) {
                                    CardDivider()
                                }
                            }
                        } else {
                            row.forEachIndexed { index, it ->
                                VideoCardLarge(it,modifier = Modifier.weight(1f),onClick)
                                if(index != row.size-1) {
                                    CardDivider()
                                }
                            }
                        }
                    }
                    //添加分割线
                    CardDivider(suffix = false)
                }
            }
        }

        else -> {
            Column {
                Title(shelf)

                // This default layout matches the 205/271 branch.
                LazyRow(modifier = Modifier.padding(start = startMargin)) {
                    val cards = shelf.flattenCards()
                    cards.forEachIndexed { index, card ->
                        item {
                            ShelfPlaylistItem(card, cards, index, dimens, onClick ?: {}).run { addPlaylistItem() }
                        }
                    }
                    //末尾留白
                    item {
                        Spacer(modifier = Modifier.width(startMargin))
                    }
                }
            }
        }
    }
}

/**
 * This is a transparent Divider, so it only adds vertical space of dividerHeight above a titled
 * block.
 */
@Composable
fun ShelfDivider() {
    Divider(
        modifier = Modifier.height(LocalDimens.current.dividerHeight),
        color = Color.Transparent
    )
}

/**
 * 将卡片按每行 [rowSize] 个分组
 * 剩余不足一行的卡片数不少于 [min] 时，作为第一行插入
 *
 * @param rowSize 每行显示的卡片数量
 * @param min 剩余卡片单独成行所需的最少数量
 * @return 按行划分的卡片列表
 */
fun ShelfData.groupCardsIntoRows(rowSize: Int, min: Int): List<List<MusicHallCard>> {
    // Cards are counted across section boundaries, so a row can mix cards from adjacent sections.
    // After each full row is stored, remain is replaced with a new list, which keeps every stored
    // row a separate list.
    var remain = mutableListOf<MusicHallCard>()
    val list = mutableListOf<List<MusicHallCard>>()
    sections.forEach {
        it.cards.forEach {
            remain.add(it)
            if(remain.size == rowSize) {
                list.add(remain)
                remain = mutableListOf()
            }
        }
    }
    // 剩余的卡片够数时放到最前面一行
    if (remain.size >= min) list.add(0,remain)
    return list
}

/**
 * This concatenates the cards of every section in section order, and empty sections add nothing.
 * It builds a new list on each call, so branches that call it during composition rebuild the list
 * on every recomposition.
 */
fun ShelfData.flattenCards(): List<MusicHallCard> {
    val flattenedCardList = mutableListOf<MusicHallCard>()
    sections.forEach {
        flattenedCardList.addAll(it.cards)
    }
    return flattenedCardList
}
