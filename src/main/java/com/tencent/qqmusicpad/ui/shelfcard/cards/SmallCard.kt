/*
 * Draws a compact card as a Material Card with a light grey fill, holding a cover image loaded
 * from card.imageUrl, a 10dp spacer and a title. The click handler sits on the Card's modifier, so
 * the whole card, title included, reports taps through onClick. While the cover loads, a blurred
 * default image is drawn with a padded default cover after it. The title size comes from the
 * LocalDimens composition local.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard

/**
 * Image slot for small cards; fills only with the Color.LightGray background color, no image.
 */
val smallImageContent: @Composable BoxScope.() -> Unit = {
    Box(modifier = Modifier.background(color = Color.LightGray))
}

/**
 * The spacing parameter is used as the cover's width-to-height ratio: 1f gives a square, and 0.75f
 * on a 120dp-wide card gives 160dp of height. The modifier parameter has no default, so callers
 * must always pass one.
 */
@Composable
fun SmallCard(
    card: MusicHallCard, modifier: Modifier, spacing: Float = 1f, onClick: ((MusicHallCard) -> Unit)? = null
) {
    // Color(245, 245, 245) takes integer RGB channels with full opacity. Chaining clickable onto
    // the caller's modifier makes the Card's full bounds the tap target.
    Card(modifier.clickable { onClick?.invoke(card) }, backgroundColor = Color(245, 245, 245)) {
        Column(horizontalAlignment = Alignment.Start) {
            // The loading slot draws the blurred placeholder first, then the sharper default cover
            // padded 10dp inside the slot and cropped to fill it. No error slot is given here, so
            // a failed load shows no fallback from this code.
            CoilImage(
                card.imageUrl,
                Modifier.aspectRatio(spacing),
                contentScale = ContentScale.Crop,
                fadeIn = true,
                loading = {
                    Image(painter = painterResource(R.drawable.music_hall_default_cover_blur), null)
                    Image(
                        painter = painterResource(R.drawable.music_hall_default_cover),
                        null,
                        Modifier
                            .padding(10.dp)
                            .fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                },
            )
            // Transparent band used as spacing between the cover and the title
            Divider(
                modifier = Modifier.height(10.dp), color = Color.Transparent
            )
            // LocalDimens.current is read during composition, so the size depends on whichever
            // value is provided above this card in the tree.
            Text(text = card.title, fontSize = LocalDimens.current.smallCardTitleSize, maxLines = 2)
        }
    }
}
