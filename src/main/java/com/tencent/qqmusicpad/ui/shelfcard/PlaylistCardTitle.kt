/*
 * Composable that draws the card owner's avatar image, cropped to fill all the available space.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import dev.chrisbanes.accompanist.coil.CoilImage
import playlist.PlaylistCard

class PlaylistCardTitle(private val card: PlaylistCard) {
    @Composable
    fun drawTitle() {
        // A null owner or null avatar URL sends an empty string as data, with no drawable
        // fallback.
        CoilImage(
            data = card.owner?.avatarUrl ?: "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }

}
