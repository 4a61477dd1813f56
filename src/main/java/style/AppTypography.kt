package style

import androidx.compose.material.Typography

/**
 * The pad theme's text styles: Material's own type scale on the default font family.
 */
object AppTypography {
    fun typography(): Typography = Typography()
}
