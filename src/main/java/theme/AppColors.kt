package theme

import androidx.compose.ui.graphics.Color

/** Colours of the pad's Compose pages. */
object AppColors {
    /** The background of a page's song list. */
    val listBackground: Color = Color.White

    /** The dimmed backdrop behind a sheet: black at 20% opacity. */
    val TRANSLUCENT_20: Color = Color.Black.copy(alpha = 0.2f)

    /** A thin line between list rows: black at 8% opacity, as the mine page's separators. */
    val dividerColor: Color = Color(0x14000000)

    /** The bar under a page's title: the green of the tabs' indicator. */
    fun indicatorColor(): Color = Color(34, 213, 156)
}
