package com.tencent.qqmusicpad.util

<<<<<<< HEAD
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The colors DominantColorState finds in an image: its dominant color as a background, and the
 * color that text on it takes.
 */
@Immutable
=======
import androidx.compose.ui.graphics.Color

/** The colours found for an image: its dominant colour and the colour for content drawn on it. */
>>>>>>> fc7b86d3cb2e53858d109a2b31a5b0eaed6d3bb1
data class ColorSwatch(val background: Color, val onColor: Color)
