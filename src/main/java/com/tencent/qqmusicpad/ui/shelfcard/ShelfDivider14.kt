package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Divider item #14.
 */
internal class ShelfDivider14(
    private val height: Float
) {
    /** Emits a colored divider at the given height. No card. */
    @Composable
    fun LazyItemScope.addDivider() {
        // Modifier.width takes the size passed in, so two dividers built with different sizes can
        // differ in size.
        Divider(modifier = Modifier.width(height.dp), color = Color.Transparent)
    }
}
