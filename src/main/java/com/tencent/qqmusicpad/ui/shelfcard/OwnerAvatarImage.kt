/*
 * Draws the owner's avatar of a playlist card, filling the available space and cropped to it.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import dev.chrisbanes.accompanist.coil.CoilImage
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import playlist.PlaylistCard

internal class OwnerAvatarImage(private val card: PlaylistCard) {
    @Composable
    fun drawOwnerAvatar() {
        // If owner or avatarUrl is null, an empty string is passed as the image data.
        CoilImage(
            data = card.owner?.avatarUrl ?: "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
