/*
 * Holds one shared composable lambda that draws a light-gray box, which playlist cards show as
 * their cover placeholder while the image loads.
 */
package com.tencent.qqmusicpad.ui.playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * 加载图片占位Box
 */
object ComposableSingletonsPlaylistCardKt {
    val contentLambda : @Composable (BoxScope.() -> Unit) = { Box(modifier = Modifier.background(color = Color.LightGray)) }
}
