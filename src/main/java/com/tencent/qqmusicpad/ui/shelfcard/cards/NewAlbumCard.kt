/*
 * Draws a music hall card as an 80.dp-tall row spanning the available width: a square cover image
 * on the left, then a bold title above a gray one-line subtitle. The whole row is clipped to
 * rounded corners and is clickable, passing the card to the optional onClick.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard

@Composable
fun NewAlbumCard(
    card: MusicHallCard,
    modifier: Modifier = Modifier,
    onClick: ((MusicHallCard) -> Unit)? = null
) {
    // One value sets both the row height and the image size, so the cover is an 80 by 80 dp
    // square.
    val height = 80.dp
    // The caller's modifier is applied first, then the fixed sizing; clip precedes clickable so
    // the ripple stays inside the rounded shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(5.dp))
            .clickable {
                onClick?.invoke(card)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        CoilImage(
            card.imageUrl,
            Modifier
                .size(height)
                .clip(RoundedCornerShape(5.dp))
        )
        CardDivider(15.dp)
        Column(horizontalAlignment = Alignment.Start) {
            // The title sets no maxLines, so a long title may wrap, while the subtitle below is
            // held to one line.
            Text(
                text = card.title,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = card.subtitle,
                color = Color(0xFF7F7F7F),
                fontSize = 16.sp,
                maxLines = 1
            )
        }
    }
}
