/*
 * Embeds the platform DefaultLoadingView in Compose and tints it to match the current theme.
 */
package com.tencent.qqmusicpad.ui.widget

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.tencent.qqmusicpad.ui.DefaultLoadingView

@Composable
fun DefaultLoadingViewComposable(modifier: Modifier = Modifier) {
    val isDarkMode = !MaterialTheme.colors.isLight
    // factory builds the view once, and update runs again when isDarkMode changes, so the colour
    // follows theme switches.
    AndroidView(
        factory = { DefaultLoadingView(it) },
        modifier = modifier,
        update = {
            it.setColor(isDarkMode)
        }
    )
}
