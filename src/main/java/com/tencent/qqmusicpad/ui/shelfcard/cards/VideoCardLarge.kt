/*
 * Renders a large video card in a ConstraintLayout. The image comes from card.imageUrl, is cropped
 * to a ratio from LocalDimens and has rounded 10dp corners. The title is overlaid near the
 * top-left in 90%-opacity black on one ellipsized line. A plain light-grey box fills the image
 * slot while loading, and only the image passes taps to onClick.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusicpad.LocalDimens
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard

/**
 * Image slot for large video cards; draws only the Color.LightGray background, no thumbnail.
 */
val videoLargeImageContent: @Composable BoxScope.() -> Unit = {
    Box(modifier = Modifier.background(color = Color.LightGray))
}

@Composable
fun VideoCardLarge(
    card: MusicHallCard,
    modifier: Modifier = Modifier,
    onClick: ((card: MusicHallCard) -> Unit)? = null
) {
    // The width-to-height ratio for the image, for example 1.6 on a 320dp-wide card gives 200dp of
    // height.
    val ratio = LocalDimens.current.videoCardLargeRatio
    ConstraintLayout(modifier = modifier) {
        // Five references are created, but only the image and the title are named; the underscores
        // discard the other three.
        val (image, txtTitle, _, _, _) = createRefs()

        // The loading box uses fillMaxSize, so the grey placeholder covers the whole clipped slot.
        // No error slot is set, so nothing replaces an image that fails to load.
        CoilImage(
            data = card.imageUrl,
            modifier = Modifier
                .constrainAs(image) {}
                .clip(RoundedCornerShape(10.dp))
                .aspectRatio(ratio)
                .clickable {
                    // With a null onClick the image still reacts to touch, but nothing is called.
                    onClick?.invoke(card)
                },
            contentScale = ContentScale.Crop,
            fadeIn = true,
            loading = {
                Box(Modifier.fillMaxSize().background(Color.LightGray))
            }
        )

        // Title overlays the image, anchored to the layout's own edges
        Text(
            text = card.title,
            modifier = Modifier
                .padding(end = 14.dp)
                .constrainAs(txtTitle) {
                    // The top-start anchoring, inset 14dp from the start and 10dp from the top,
                    // puts the title over the image's upper-left area. This is the opposite edge
                    // from VideoCardBanner's bottom-anchored title.
                    start.linkTo(parent.start, margin = 14.dp)
                    top.linkTo(parent.top, margin = 10.dp)
                },
            color = Color.Black.copy(alpha = 0.9f),
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
