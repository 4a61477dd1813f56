/*
 * Lays out one card as a 150dp column: a clipped cover box with the play icon on top, then a row
 * with the texts and, for a song, a more icon with its own drop-down menu. The menu's open state
 * belongs to the card alone; the more icon calls onClickMore before opening it, and each menu item
 * closes it before calling its callback.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusic.entity.song.SongInfo

/**
 * A square card of a mine-page row: the [cover] (a picture's url or a drawable) with a play icon
 * that plays the row from [index], the [title] and, below it, the [subtitle]. A song's card
 * ([isSong], with its [songInfo]) also has a more icon: it marks the song as the chosen one and opens
 * a menu to add it to a song list, download it or watch its MV.
 */
@Composable
fun SquareCardPlay(
    subtitle: String? = null,
    index: Int,
    cover: Any,
    title: String,
    isSong: Boolean = false,
    onClickPlay: (Int) -> Unit,
    songInfo: SongInfo? = null,
    onClickAdd: () -> Unit = {},
    onClickAddList: () -> Unit = {},
    onClickSong: () -> Unit = {},
    onClickMore: () -> Unit = {},
) {
    // Remembered per card, so the menu stays open across recompositions; it starts false, the more
    // icon sets it, and dismissal or any item clears it.
    val menuOpen = remember { mutableStateOf(false) }
    Column(modifier = Modifier.padding(end = 16.dp).width(150.dp)) {
        Box(modifier = Modifier.size(150.dp).clip(RoundedCornerShape(8.dp))) {
            CoverImage(modifier = Modifier.size(150.dp), cover = cover)
            // Drawn after the cover so it sits on top; padding comes before size and clickable, so
            // the tap area is the 30dp icon, inset 8dp from the corner.
            Icon(
                Icons.Filled.PlayArrow,
                contentDescription = "",
                tint = Color.White,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .size(30.dp)
                    .clickable { onClickPlay(index) }
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the texts whatever width the more icon leaves, so a long title
            // ellipsizes instead of pushing the icon out.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // With no subtitle the card has a single text line and is that much shorter.
                if (subtitle != null) {
                    Text(text = subtitle, fontSize = 14.sp, color = Color.Gray, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            // Both checks are needed: isSong with a null songInfo shows no icon, and the null
            // check lets songInfo be used below without another test.
            if (isSong && songInfo != null) {
                Box {
                    Icon(
                        Icons.Filled.MoreVert,
                        contentDescription = "",
                        modifier = Modifier.size(24.dp).clickable {
                            // The caller learns which song was chosen before the menu shows.
                            onClickMore()
                            menuOpen.value = true
                        }
                    )
                    DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
                        DropdownMenuItem(onClick = { menuOpen.value = false; onClickAdd() }) { Text("添加到歌单") }
                        // The download item calls onClickAddList, and the MV item below calls
                        // onClickSong.
                        DropdownMenuItem(onClick = { menuOpen.value = false; onClickAddList() }) { Text("下载") }
                        if (songInfo.hasMvId()) {
                            DropdownMenuItem(onClick = { menuOpen.value = false; onClickSong() }) { Text("MV") }
                        }
                    }
                }
            }
        }
    }
}
