package palette

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** A filled button's background: the theme's primary colour. */
val Colors.buttonBackgroundColor: Color
    get() = primary

/** The text on a filled button: the theme's colour for content on primary. */
val Colors.buttonTextColor: Color
    get() = onPrimary
