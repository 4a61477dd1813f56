/*
 * Shows a video banner card in a ConstraintLayout. The image is placed from card.imageUrl with
 * rounded 10dp corners, and the title sits over its bottom-left area in slightly translucent white
 * on a single ellipsized line. The aspect ratio comes from LocalDimens, and only the image
 * forwards taps to onClick. The error slot is empty, so a failed load draws nothing in its place.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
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
 * Image slot for video banner cards; shows just the Color.LightGray background, no video frame or
 * thumbnail.
 */
val videoBannerImageContent: @Composable BoxScope.() -> Unit = {
    Box(modifier = Modifier.background(color = Color.LightGray))
}

/**
 * 视频卡片（MV Banner）
 */
@Composable
fun VideoCardBanner(
    card: MusicHallCard,
    modifier: Modifier = Modifier,
    onClick: ((MusicHallCard) -> Unit)? = null
) {
    // Read once per composition from the provided dimensions; it sets image height as width
    // divided by this ratio.
    val aspectRatio = LocalDimens.current.videoBannerAspectRatio
    ConstraintLayout(modifier = modifier) {
        // createRefs yields references that support destructuring; the two here tie the image and
        // the title to their constraint blocks.
        val (image, title) = createRefs()

        // The empty constrainAs block leaves the image at the layout's default top-start position.
        // FillHeight scales the picture to the box height and keeps its proportions, so its
        // rendered width follows the source image rather than the box.
        CoilImage(
            card.imageUrl,
            modifier = Modifier.constrainAs(image) {}
                .clip(RoundedCornerShape(10.dp))
                .aspectRatio(aspectRatio)
                .clickable { onClick?.invoke(card) },
            contentScale = ContentScale.FillHeight,
            fadeIn = true,
            error = {}
        )

        // The parent wraps its content, and the image is the larger child. Anchoring the title
        // 10dp above the parent's bottom therefore places it over the image's lower edge. The 14dp
        // start margin plus the 14dp end padding keep the text inset on both sides before it is
        // ellipsized.
        Text(
            text = card.title,
            modifier = Modifier.padding(end = 14.dp).constrainAs(title) {
                start.linkTo(parent.start, margin = 14.dp)
                bottom.linkTo(parent.bottom, margin = 10.dp)
            },
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
