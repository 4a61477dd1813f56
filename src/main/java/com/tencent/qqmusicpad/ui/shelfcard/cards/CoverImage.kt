package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import dev.chrisbanes.accompanist.coil.CoilImage

/**
 * A song list's cover in a list row: its picture's url, or a drawable when the list has none,
 * cropped to the row's cover slot.
 */
@Composable
fun CoverImage(modifier: Modifier = Modifier, cover: Any) {
    CoilImage(data = cover, modifier = modifier, contentScale = ContentScale.Crop)
}
