/*
 * Renders a banner card as a rounded, fixed-aspect image loaded from the card's imageUrl through
 * CoilImage, and hands the same card back to the caller on tap. The modifier given by the caller
 * is the receiver of the with block, so the clip and aspect ratio are chained onto it.
 * bannerImageContent is a separate slot that only paints a light gray box.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.LocalDimens
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope

@Composable
fun BannerCard(cardDTO: MusicHallCard, modifier: Modifier, onclick: ((MusicHallCard) -> Unit)? = null) = with(modifier) {
    // The 10 dp corner clip comes before aspectRatio, and the ratio is read from LocalDimens, so
    // the image size follows the current dimension set.
    val boxImg = clip(RoundedCornerShape(10.dp)).aspectRatio(LocalDimens.current.initialAspectRatio)
    // clickable is always attached; when onclick is null the safe call makes a tap do nothing.
    CoilImage(
        data = cardDTO.imageUrl,
        modifier = boxImg.clickable { onclick?.invoke(cardDTO) },
        contentScale = ContentScale.Crop,
        fadeIn = true,
        loading = {
        }
    )
}

/**
 * Image slot for banner cards, filled with a plain background from Color.LightGray; nothing inside draws
 * an image.
 */
val bannerImageContent: @Composable BoxScope.() -> Unit = {
    Box(modifier = Modifier.background(color = Color.LightGray))
}
