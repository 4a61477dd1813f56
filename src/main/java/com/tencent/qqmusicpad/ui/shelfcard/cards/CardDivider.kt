/*
 * Draws a light gray Divider and constrains only one of its dimensions to size, which defaults to
 * the LocalDimens dividerSize.
 */
package com.tencent.qqmusicpad.ui.shelfcard.cards

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.tencent.qqmusicpad.LocalDimens

@Composable
fun CardDivider(size: Dp = LocalDimens.current.dividerSize, suffix: Boolean = true) {
    // If suffix is true, size sets the divider's width. If it is false, size sets its height
    // instead.
    if (suffix) {
        Divider(
            modifier = Modifier.width(size),
            color = Color.LightGray
        )
    } else {
        Divider(
            modifier = Modifier.height(size),
            color = Color.LightGray
        )
    }
}
