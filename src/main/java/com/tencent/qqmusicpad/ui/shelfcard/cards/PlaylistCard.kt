/*
 * Renders a playlist card as a Box that holds a Column: the cover is fetched by CoilImage from
 * card.imageUrl, followed by a 10dp transparent spacer and the title. Only the cover responds to
 * taps and passes the card back through onClick. If loading fails, a bundled default playlist
 * drawable is shown instead.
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
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusicpad.R
import dev.chrisbanes.accompanist.coil.CoilImage
import model.MusicHallCard
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Image slot for playlist cards; paints the Color.LightGray background only, with no cover loaded.
 */
val playlistImageContent: @Composable BoxScope.() -> Unit = {
    Box(modifier = Modifier.background(color = Color.LightGray))
}

/**
 * 歌单卡片：上半封面，下半歌单标题。
 */
@Composable
fun renderPlaylistCard(
    card: MusicHallCard,
    modifier: Modifier = Modifier,
    aspectRatio: Float = 1f,
    onClick: ((MusicHallCard) -> Unit)? = null
) {
    // The Box only carries the caller's modifier, so size and outer padding come from the caller.
    Box(
        modifier = modifier,
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            // Height follows width through aspectRatio, for example 200dp wide at 1f gives 200dp
            // tall and at 1.5f about 133dp. Clip comes before clickable, so the tap ripple stays
            // inside the 5dp rounded corners. Crop fills that box and trims the overflow. With
            // onClick null the cover stays clickable, but a tap does nothing.
            CoilImage(
                data = card.imageUrl,
                modifier = Modifier
                    .aspectRatio(aspectRatio)
                    .clip(RoundedCornerShape(5.dp))
                    .clickable { onClick?.invoke(card) },
                contentScale = ContentScale.Crop,
                fadeIn = true,
                //默认图
                error = {
                    Image(
                        painter = painterResource(R.drawable.default_songlist),
                        contentDescription = null,
                    )
                },
            )
            // A 10dp-high transparent Divider acts as vertical spacing, not as a visible line.
            Divider(
                modifier = Modifier.height(10.dp),
                color = Color.Transparent,
            )
            // The title is capped at two lines at 18sp. No overflow is set, so longer text is cut
            // off rather than ellipsized.
            Text(
                text = card.title,
                fontSize = 18.sp,
                maxLines = 2,
            )
        }
    }
}
