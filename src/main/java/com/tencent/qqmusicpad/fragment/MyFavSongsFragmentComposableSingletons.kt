/*
 * Top-level lambdas render a delete-confirmation prompt and its confirm and cancel labels; being
 * top-level, each instance is shared by every composition.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

val myFavSongsDeleteConfirmContent: @Composable () -> Unit  = {
    androidx.compose.material.Text(
        text = "确认删除 ？"
    )
}

/**
 * The confirm and cancel lambdas take a RowScope receiver, so they fit a Button's content slot.
 */
val myFavSongsConfirmButtonContent: @Composable RowScope.() -> Unit  = {
    androidx.compose.material.Text(
        text = "确认"
    )
}

val myFavSongsCancelButtonContent: @Composable RowScope.() -> Unit  = {
    androidx.compose.material.Text(
        text = "取消"
    )
}
