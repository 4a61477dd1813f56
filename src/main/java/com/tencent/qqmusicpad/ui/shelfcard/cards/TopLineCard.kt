/*
 * Renders a clickable card row for a MusicHallCard, with square artwork on the left and a centered
 * title and subtitle filling the rest. The artwork is a bundled drawable or an image loaded from a
 * URL, depending on the card type. The subtitle text is chosen from the card's subType by
 * topLineCardSubtitle.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard

@Composable
fun TopLineCard(
    card: MusicHallCard, modifier: Modifier = Modifier, onClick: ((MusicHallCard) -> Unit)? = null
) {
    // The aspect ratio from LocalDimens sets the card's height from its width. Clip comes before
    // background so the faint tint follows the rounded corners. A null onClick still leaves the
    // card clickable, but a tap does nothing.
    val cardModifier = modifier
        .aspectRatio(LocalDimens.current.topLineCardAspectRatio)
        .clip(RoundedCornerShape(5.dp))
        .background(Color.Black.copy(alpha = 0.03f))
        .clickable { onClick?.invoke(card) }
    Row(modifier = cardModifier, verticalAlignment = Alignment.CenterVertically) {
        // Type 700 shows a local placeholder drawable and does not load card.imageUrl.
        if (card.type == 700) {
            Image(
                painter = painterResource(R.drawable.recommend_radio_default),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f, matchHeightConstraintsFirst = true)
            )
        } else {
            // matchHeightConstraintsFirst sizes the image as a square from the row's height, not
            // its width.
            CoilImage(
                card.imageUrl,
                Modifier.fillMaxHeight().aspectRatio(1f, matchHeightConstraintsFirst = true),
                contentScale = ContentScale.Fit
            )
        }
        // weight(1f) gives the text column all the width left after the square image.
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            CardTitle(title = card.title, FontWeight.Bold)
            CardSubtitle(subtitle = topLineCardSubtitle(card), TextAlign.Center)
        }
    }
}

/**
 * Any subType not listed here returns an empty string, so CardSubtitle gets blank text.
 */
fun topLineCardSubtitle(card: MusicHallCard): String = when (card.subType) {
    510 -> "根据你的私人品味挑选"
    511 -> "开启最强雷达，带来专属新歌"
    711 -> "根据你的口味定制"
    else -> ""
}
