/*
 * Draws a music hall card as a tappable rounded card with a cropped cover image above its title
 * and subtitle. The outer card's aspect ratio and the cover's aspect ratio both come from
 * LocalDimens, so the text block gets whatever height the card has left below the cover.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.MusicApplication
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard

/**
 * 视频卡片（MV）
 */
@Composable
fun VideoCard(
    card: MusicHallCard,
    modifier: Modifier = Modifier,
    onClick: ((MusicHallCard) -> Unit)? = null
) {
    val coverAspectRatio = LocalDimens.current.videoCoverAspectRatio
    // The clickable modifier is attached even when onClick is null, so the card still takes taps
    // but does nothing with them.
    Card(
        modifier = modifier
            .aspectRatio(LocalDimens.current.videoCardAspectRatio)
            .clickable { onClick?.invoke(card) },
        shape = RoundedCornerShape(10.dp),
        elevation = 0.dp
    ) {
        // The Coil request uses the application context, and its transformation rounds the loaded
        // bitmap's own corners by 10 pixels.
        val request = ImageRequest.Builder(MusicApplication.getContext())
            .data(card.imageUrl)
            .transformations(RoundedCornersTransformation(10f))
            .build()
        // Black at alpha 10 out of 255 gives a faint grey backing behind both the image and the
        // text.
        Column(
            modifier = Modifier.background(Color(0, 0, 0, 10))
        ) {
            // 视频缩略图
            CoilImage(
                request,
                modifier = Modifier.aspectRatio(coverAspectRatio),
                contentScale = ContentScale.Crop,
                fadeIn = true
            )

            // 标题
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly
            ) {
                // SpaceEvenly spreads these two lines over the height left under the cover.
                CardTitle(card.title)
                CardSubtitle(card.subtitle)
            }
        }
    }
}
