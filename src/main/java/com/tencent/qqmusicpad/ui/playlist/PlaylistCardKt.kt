/*
 * Draws one playlist as a cover image above its title. The cover is cropped to the given
 * width-to-height ratio, has rounded corners and can be tapped. A tap passes this card's playlist
 * to handler. The caller's modifier sizes only the outer Box.
 */
package com.tencent.qqmusicpad.ui.playlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.ui.playlist.ComposableSingletonsPlaylistCardKt
import dev.chrisbanes.accompanist.coil.CoilImage
import playlist.PlaylistCard

@Composable
fun playlistCard(playlist: PlaylistCard, modifier: Modifier, aspectRatio: Float = 1.0f, handler: (PlaylistCard) -> Unit) {
    Box(modifier = modifier) {
        Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            CoilImage(
                data = playlist.coverUrl,
                modifier = Modifier.run {
                    // Modifier.run ignores its receiver and starts a new chain, so the caller's
                    // modifier never reaches the image. aspectRatio 1.0 gives a square cover, and
                    // 1.5 makes it 1.5 times as wide as it is tall. Clipping comes before
                    // clickable, so the tap area follows the rounded shape.
                    Modifier.aspectRatio(aspectRatio).clip(RoundedCornerShape(size = 5.dp)).clickable { handler(playlist) }
                },
                contentScale = ContentScale.Crop,
                fadeIn = true,
                loading = ComposableSingletonsPlaylistCardKt.contentLambda
            )

            // The transparent 10dp divider only adds vertical space between the cover and the
            // title.
            Divider(modifier = Modifier.height(10.dp), color = Color.Transparent)
            // Titles longer than two lines are cut off.
            Text(text = playlist.title, fontSize = LocalDimens.current.titleTextSize, maxLines = 2)
        }
    }
}
