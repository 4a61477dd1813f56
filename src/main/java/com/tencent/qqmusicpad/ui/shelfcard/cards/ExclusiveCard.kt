/*
 * Draws one music hall card as a fixed-width Card with an image over a title of up to two lines.
 * Only the image reacts to taps and passes the card to the optional onClick; the title area does
 * not. Width and image aspect ratio come from LocalDimens, while the title size is fixed at 18.sp.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusicpad.LocalDimens
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope

@Composable
fun ExclusiveCard(
    card: MusicHallCard,
    onClick: ((MusicHallCard) -> Unit)? = null
) {
    val width = LocalDimens.current.cardWidth
    val aspectRatio = LocalDimens.current.imageAspectRatio
    Card(
        modifier = Modifier
            .width(width),
        backgroundColor = Color(0xfff5f5f5)
    ) {
        Column {
            // The clip comes before clickable, so the click ripple is drawn within the 5.dp
            // rounded corners. Crop makes the picture cover the aspect-ratio area and trims the
            // overflow. An empty Box fills that area while the image loads.
            CoilImage(
                card.imageUrl,
                Modifier
                    .aspectRatio(aspectRatio)
                    .clip(RoundedCornerShape(5.dp))
                    .clickable {
                        onClick?.invoke(card)
                    },
                contentScale = ContentScale.Crop,
                fadeIn = true,
                loading = {
                    Box(Modifier.fillMaxSize())
                }
            )
            TextDivider(fullWidth = false)
            // Titles longer than two lines are cut off.
            Text(text = card.title, fontSize = 18.sp, maxLines = 2)
        }
    }
}

/**
 * Image slot for exclusive cards; only the Color.LightGray background is drawn, no image content.
 */
val exclusiveImageContent: @Composable BoxScope.() -> Unit = {
    Box(modifier = Modifier.background(color = Color.LightGray))
}
