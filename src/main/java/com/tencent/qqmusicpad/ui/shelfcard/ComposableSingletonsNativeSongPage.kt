/*
 * Provides one shared RowScope composable that wraps a single fixed label in a Column; as an
 * object property, the lambda is built once and the same instance is reused by every caller.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * 缓存 Compose 常量 lambda
 */
object ComposableSingletonsNativeSongPage {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label is centered horizontally inside the Column through its align modifier, and
            // is drawn in black at 90% opacity at 14sp.
            Text(
                text = "取消",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.Black.copy(alpha = 0.9f),
                fontSize = 14.sp
            )
        }
    }
}
