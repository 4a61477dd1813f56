package com.tencent.qqmusicpad.util

import androidx.compose.ui.graphics.Color

/** The colours found for an image: its dominant colour and the colour for content drawn on it. */
data class ColorSwatch(val background: Color, val onColor: Color)
