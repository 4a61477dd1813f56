/*
 * Defines shared, fixed-text composable content for a delete confirmation: a no-receiver prompt
 * lambda and two RowScope lambdas for confirm and cancel.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

val songListDeleteConfirmContent: @Composable () -> Unit  = {
    androidx.compose.material.Text(
        text = "确认删除 ？"
    )
}

/**
 * The RowScope receiver matches button content slots; the label text never changes between
 * compositions.
 */
val songListConfirmButtonContent: @Composable RowScope.() -> Unit  = {
    androidx.compose.material.Text(
        text = "确认"
    )
}

val songListCancelButtonContent: @Composable RowScope.() -> Unit  = {
    androidx.compose.material.Text(
        text = "取消"
    )
}
