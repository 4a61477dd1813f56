/*
 * Supplies two shared RowScope composables, each a single default-styled Text with its own fixed
 * label, built once and reused.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * 缓存 Compose 常量 lambda
 */
object ComposableSingletonsSongListPage {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = "取消")
    }

    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(text = "确认")
    }
}
