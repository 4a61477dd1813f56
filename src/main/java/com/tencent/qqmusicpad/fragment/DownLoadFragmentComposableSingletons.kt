/*
 * Supplies fixed Material Text content for a delete confirmation: the question "确认删除 ？" (confirm
 * delete?), plus "确认" (confirm) and "取消" (cancel) labels.
 */
package com.tencent.qqmusicpad.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

val downLoadDeleteConfirmContent: @Composable () -> Unit  = {
    androidx.compose.material.Text(
        text = "确认删除 ？"
    )
}

/**
 * The RowScope receiver lets both button labels fill slots typed RowScope.() -> Unit, such as a
 * Material Button's content.
 */
val downLoadConfirmButtonContent: @Composable RowScope.() -> Unit  = {
    androidx.compose.material.Text(
        text = "确认"
    )
}

val downLoadCancelButtonContent: @Composable RowScope.() -> Unit  = {
    androidx.compose.material.Text(
        text = "取消"
    )
}
