/*
 * Renders an invisible horizontal spacer in a lazy list item, with its width read from the float
 * parameter as dp.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable

/**
 * Draws a divider whose width comes from `width`, applied through `Modifier.width`.
 */
class ShelfShelf8Divider(private val width: Float) {
    @Composable
    fun LazyItemScope.drawDivider() {
        // Passing Color.Transparent makes the divider take up space without being visible.
        Divider(
            Modifier.width(width.dp),
            Color.Transparent
        )
    }
}
