/*
 * Each top-level lambda draws one fixed Material Text for a delete confirmation: the prompt asking
 * whether to delete, then confirm and cancel labels.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

val songListDetailsDeleteConfirmContent: @Composable () -> Unit  = {
    androidx.compose.material.Text(
        text = "确认删除 ？"
    )
}

/**
 * Receiver RowScope makes this and the cancel label usable where a button expects RowScope.() ->
 * Unit content.
 */
val songListDetailsConfirmButtonContent: @Composable RowScope.() -> Unit  = {
    androidx.compose.material.Text(
        text = "确认"
    )
}

val songListDetailsCancelButtonContent: @Composable RowScope.() -> Unit  = {
    androidx.compose.material.Text(
        text = "取消"
    )
}
