package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.foundation.layout.y
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import r0.c_2
import w0.y_2

/**
 * Draws a divider whose width comes from `width`, applied through `c_2.M.y`.
 */
class ShelfShelf9Divider(private val width: Float) {

    @Composable
    fun LazyItemScope.drawDivider() {
        // Each instance holds a fixed width, so a new width needs a new instance.
        Divider(
            c_2.M.y(width),
            y_2.b.f()
        )
    }
}
