package theme

import androidx.compose.ui.graphics.Color

/** Colours of the pad's Compose pages. */
object AppColors {
    /** The background of a page's song list. */
    val listBackground: Color = Color.White
}
