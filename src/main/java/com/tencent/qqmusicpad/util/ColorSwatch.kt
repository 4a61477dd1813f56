package com.tencent.qqmusicpad.util

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The colors DominantColorState finds in an image: its dominant color as a background, and the
 * color that text on it takes.
 */
@Immutable
data class ColorSwatch(val background: Color, val onColor: Color)
