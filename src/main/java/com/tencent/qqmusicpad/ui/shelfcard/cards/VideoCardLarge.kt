package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import w0.y_2

/**
 * Image slot for large video cards; draws only the y_2.b.d() background, no thumbnail.
 */
val videoLargeImageContent: @Composable BoxScope.() -> Unit = {
    Box(modifier = Modifier.background(color = y_2.b.d()))
}
