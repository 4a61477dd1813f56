package theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** The track colour of a switch that is on: the theme's primary colour. */
fun Colors.switchTrackColor(): Color = primary
