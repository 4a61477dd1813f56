/*
 * Renders one music-hall card as a fixed-height, clickable row. The row holds a square cover image
 * on the left, then a gap, then a column with the title above the subtitle. The whole row is
 * clipped to rounded corners and passes its card to the optional click callback.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard

/**
 * 新歌卡片：80dp高，封面80dp居左，右边标题+副标题
 */
@Composable
fun renderNewSongCard(
    card: MusicHallCard,
    modifier: Modifier = Modifier,
    onClick: ((MusicHallCard) -> Unit)? = null,
) {
    // The cover size reuses the row height, so the square cover always spans the full 80dp height.
    val cardHeight = 80.dp
    val coverSize = cardHeight
    // Clipping comes before clickable, so the press indication stays inside the rounded corners.
    // When onClick is null, the row still takes clicks but does nothing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(cardHeight)
            .clip(RoundedCornerShape(5.dp))
            .clickable { onClick?.invoke(card) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CoilImage(
            data = card.imageUrl,
            modifier = Modifier
                .size(coverSize)
                .clip(RoundedCornerShape(5.dp)),
        )
        CardDivider(15.dp)
        Column(horizontalAlignment = Alignment.Start) {
            // The title wraps to at most two lines and ends in an ellipsis when cut.
            Text(
                text = card.title,
                color = Color(25, 25, 25),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // No overflow is set here, so a long subtitle is clipped at one line rather than
            // ellipsized.
            Text(
                text = card.subtitle,
                color = Color(127, 127, 127),
                fontSize = 16.sp,
                maxLines = 1,
            )
        }
    }
}
