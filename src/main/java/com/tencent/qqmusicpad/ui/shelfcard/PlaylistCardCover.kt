/*
 * Composable that draws a playlist card's cover image, cropped to fill all the available space.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.tencent.qqmusicpad.R
import dev.chrisbanes.accompanist.coil.CoilImage
import playlist.PlaylistCard

class PlaylistCardCover(private val card: PlaylistCard) {
    /**
     * takeIf keeps only a URL that is neither null nor empty. A blank but non-empty value such as
     * " " still goes to CoilImage instead of the logo.
     */
    @Composable
    fun drawCover() {
        // Falls back to the default logo when the card has no cover
        CoilImage(
            data = card.coverUrl.takeIf { it.isNullOrEmpty().not() } ?: R.drawable.default_logo,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }

}
