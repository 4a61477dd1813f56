/*
 * Draws one music hall card as a fixed-width Card holding a cropped image, a gap and a one-line
 * title. A tap anywhere on the card passes that same card to the optional onClick. Width, image
 * aspect ratio and title font size are read from LocalDimens during composition.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.LocalDimens
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope

@Composable
fun CategoryCard(
    card: MusicHallCard,
    onClick: ((MusicHallCard) -> Unit)? = null,
) {
    // Both sizes come from LocalDimens, so every card under the same provider shares them; the
    // image height is width divided by ratio, e.g. 200.dp at ratio 1.25 gives 160.dp.
    val width = LocalDimens.current.cardWidth
    val aspectRatio = LocalDimens.current.imageAspectRatio
    Card(
        modifier = Modifier
            .width(width)
            .clickable {
                // With a null onClick the card still takes clicks, but nothing is invoked.
                onClick?.invoke(card)
            },
        backgroundColor = Color(0xfff5f5f5)
    ) {
        Column {
            // Crop scales the picture to cover the aspect-ratio area and trims what overflows; an
            // empty Box fills that area while loading.
            CoilImage(
                card.imageUrl,
                Modifier.aspectRatio(aspectRatio),
                contentScale = ContentScale.Crop,
                fadeIn = true,
                loading = { Box(Modifier.fillMaxSize()) }
            )
            // A transparent 10.dp Divider only adds vertical space between image and title.
            Divider(
                modifier = Modifier
                    .height(10.dp),
                color = Color.Transparent
            )
            Text(text = card.title, fontSize = LocalDimens.current.titleFontSize, maxLines = 1)
        }
    }
}

/**
 * Image slot for category cards; only paints the Color.LightGray background, no picture is loaded.
 */
val categoryImageContent: @Composable BoxScope.() -> Unit = {
    Box(modifier = Modifier.background(color = Color.LightGray))
}
