/*
 * Holds the Material Text content of a delete-confirmation prompt: the question body and confirm
 * and cancel labels, each fixed Chinese text.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

val nativeSongDeleteConfirmContent: @Composable () -> Unit  = {
    androidx.compose.material.Text(
        text = "确认删除 ？"
    )
}

/**
 * Both button labels are RowScope extensions, matching slots like a Material Button's content
 * parameter.
 */
val nativeSongConfirmButtonContent: @Composable RowScope.() -> Unit  = {
    androidx.compose.material.Text(
        text = "确认"
    )
}

val nativeSongCancelButtonContent: @Composable RowScope.() -> Unit  = {
    androidx.compose.material.Text(
        text = "取消"
    )
}
