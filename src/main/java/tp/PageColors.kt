package tp

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** A page's background: the theme's background colour. */
val Colors.pageBackground: Color
    get() = background
