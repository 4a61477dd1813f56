package theming

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import kotlin.math.max
import kotlin.math.min

/** Contrast between colours as WCAG measures it. */
object ColorContrast {
    /** The contrast ratio of two colours, from 1 (none) to 21 (black on white). */
    fun contrastRatio(first: Color, second: Color): Float {
        val l1 = first.luminance()
        val l2 = second.luminance()
        return (max(l1, l2) + 0.05f) / (min(l1, l2) + 0.05f)
    }
}
