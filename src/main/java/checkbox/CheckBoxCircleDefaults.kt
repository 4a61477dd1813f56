package checkbox

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The colours of a round check box: its fill when checked, its ring when not, and the tick. */
class CheckBoxCircleColors(
    val checkedColor: Color,
    val uncheckedColor: Color,
    val checkmarkColor: Color
)

/** The round check box's default colours, from the theme. */
object CheckBoxCircleDefaults {
    @Composable
    fun colors(
        checkedColor: Color = MaterialTheme.colors.primary,
        uncheckedColor: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
        checkmarkColor: Color = MaterialTheme.colors.onPrimary
    ): CheckBoxCircleColors = CheckBoxCircleColors(checkedColor, uncheckedColor, checkmarkColor)
}
