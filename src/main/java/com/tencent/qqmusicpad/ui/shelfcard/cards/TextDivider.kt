/*
 * Draws an invisible divider that serves as spacing: the Divider is transparent, so only its size
 * has any visible effect.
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
fun TextDivider(width: Dp = LocalDimens.current.textDividerWidth, fullWidth: Boolean = true) {
    // When fullWidth is true the size is applied as a width; when false, the same value is applied
    // as a height.
    if (fullWidth) Divider(
        modifier = Modifier.width(width), color = Color.Transparent
    )
    else Divider(
        modifier = Modifier.height(width), color = Color.Transparent
    )
}
