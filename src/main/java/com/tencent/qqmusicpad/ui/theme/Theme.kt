/*
 * Wraps content in MaterialTheme, choosing one of two fixed palettes by the darkTheme flag and
 * pairing it with the app's typography and shapes.
 */
package com.tencent.qqmusicpad.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import com.tencent.qqmusicpad.ui.backgroundColor
import com.tencent.qqmusicpad.ui.primaryColor
import com.tencent.qqmusicpad.ui.secondaryColor
import com.tencent.qqmusicpad.ui.tertiaryColor
import style.AppShapes
import style.AppTypography

/**
 * Only primary, primaryVariant and secondary are set here; every other colour slot keeps the
 * darkColors default.
 */
private val DarkColors = darkColors(
    primary = primaryColor,
    primaryVariant = backgroundColor,
    secondary = tertiaryColor
)

private val LightColors = lightColors(
    primary = secondaryColor,
    primaryVariant = backgroundColor,
    secondary = tertiaryColor
)

@Composable
fun QQMusicTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // darkTheme defaults to the system setting, so callers pass it only to force one mode.
    val colors = if (darkTheme) DarkColors else LightColors
    MaterialTheme(
        colors = colors,
        typography = AppTypography.typography(),
        shapes = AppShapes.shapes(),
        content = content
    )
}
