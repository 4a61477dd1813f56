/*
 * Draws a playlist card's cover image, filling the available space and cropped to it.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.R
import dev.chrisbanes.accompanist.coil.CoilImage
import androidx.compose.ui.layout.ContentScale
import playlist.PlaylistCard
import androidx.compose.ui.Modifier

internal class SongListCoverImage(private val card: PlaylistCard) {
    @Composable
    fun drawCoverImage() {
        // Falls back to the bundled logo when the card has no cover
        val data = if (card.coverUrl.isNullOrEmpty()) R.drawable.default_logo else card.coverUrl
        // data is either an Int resource id or the String URL; isNullOrEmpty sends both null and
        // empty URLs to the resource.
        CoilImage(
            data = data,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
