/*
 * Keeps a single top-level composable lambda that draws a light grey right-arrow icon, so callers
 * can share one instance.
 */
package com.tencent.qqmusicpad.activity.setting.view

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The colour is a fully opaque grey, because the top byte of the ARGB value is FF.
 */
val settingItemIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.KeyboardArrowRight,
        contentDescription = "",
        tint = Color(0xFFC2C2C2)
    )
}
