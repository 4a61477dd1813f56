package com.tencent.qqmusicpad.activity.setting.view

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import d0.a_2
import e0.c_2

/**
 * Hoisted as a top-level value so every setting row shares one icon lambda instead of allocating a
 * new one on each recomposition; the empty description keeps accessibility services from
 * announcing the icon.
 */
val settingItemIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = c_2.a(a_2.a.a()),
        contentDescription = "",
        tint = Color(0xFFC2C2C2)
    )
}
