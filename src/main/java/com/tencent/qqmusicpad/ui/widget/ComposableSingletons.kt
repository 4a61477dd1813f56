/*
 * Keeps composable lambdas in objects, so every read returns the same instance.
 */
package com.tencent.qqmusicpad.ui.widget

import androidx.compose.ui.graphics.Color
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * LazyColumn2 中使用的可组合 lambda。
 */
object ComposableSingletons {
    /**
     * AnimatedVisibility content: a light-grey Divider that fills whatever size its parent gives
     * it and is clipped to 2dp rounded corners.
     */
    @OptIn(ExperimentalAnimationApi::class)
    val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit =  {
        Divider(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(2.dp)),
            color = Color.LightGray
        )
    }
}

/**
 * Tabs 中使用的可组合 lambda。
 */
object TabsComposableSingletons {
    /**
     * Empty content that emits nothing when invoked.
     */
    val `lambda-1`: @Composable () -> Unit = {}
}
