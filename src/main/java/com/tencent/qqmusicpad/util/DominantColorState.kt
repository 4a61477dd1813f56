package com.tencent.qqmusicpad.util

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.collection.LruCache
import androidx.compose.ui.graphics.Color
import androidx.palette.graphics.Palette

/**
 * A class which stores and caches the result of any calculated dominant/representative colors
 * from images.
 *
 * Once constructed, users can call [updateColorsFromImageUrl] with any URL pointing to an
 * image. The resulting colors can then be observed via [backgroundColor] and [onColor].
 *
 */
class DominantColorState(
    private val context: Context,
    private val defaultColor: Color,
    private val defaultOnColor: Color,
    cacheSize: Int,
    /**
     * An optional filter which can be used to reject any colors generated for the image.
     *
     * For example if you do not want pure-black (0xFF000000) to be returned as a color,
     * you can pass in a function and perform any filtering needed.
     */
    private val isColorValid: (Color) -> Boolean,
) {
    /**
     * Returns the backing color for the specified URL, or [defaultColor] if one has not been calculated.
     */
    var backgroundColor by mutableStateOf(defaultColor)
        /**
         * Only updateColorsFromImageUrl writes this.
         */
        private set

    /**
     * Returns the `onColor` for the color returned from [backgroundColor]. If one has not been
     * calculated, [defaultOnColor] is returned.
     */
    var onColor by mutableStateOf(defaultOnColor)
        private set

    /**
     * Used to cache any already calculated colors
     */
    private val swatchCache: LruCache<String, ColorSwatch>? =
        if (cacheSize > 0) LruCache(cacheSize) else null


    /**
     * Returns null when the image yields no swatches or none passes isColorValid. Null results are
     * never cached, so that URL is processed again on the next call. With cacheSize zero or less
     * there is no cache and every call recomputes.
     */
    private suspend fun calculateDominantColor(url: String): ColorSwatch? {
        // A cache hit skips loading the image entirely.
        swatchCache?.get(url)?.let { return it }

        val colors = calculateSwatchesInImage(context, url)

        // Return the most populous valid swatch, if any
        return colors.sortedWith(PopulationComparator())
            .firstOrNull { swatch -> isColorValid(Color(swatch.rgb)) }
            ?.let { swatch ->
                ColorSwatch(
                    background = Color(swatch.rgb),
                    onColor = Color(swatch.bodyTextColor).copy(alpha = 1.0f)
                )
            }
            ?.also { result -> swatchCache?.put(url, result) }
    }

    /**
     * Create a color palette from an image URL.
     *
     * Once calculated, the resulting color can be observed via [backgroundColor]. The `onColor` for the
     * returned color can be observed via [onColor].
     */
    suspend fun updateColorsFromImageUrl(url: String) {
        // A null result resets both states to their defaults, so colors from a previous URL never
        // linger.
        val result = calculateDominantColor(url)
        backgroundColor = result?.background ?: defaultColor
        onColor = result?.onColor ?: defaultOnColor
    }

    /**
     * Orders swatches by population in descending order, so firstOrNull takes the largest valid one.
     */
    private class PopulationComparator : Comparator<Palette.Swatch> {
        override fun compare(
            lhs: Palette.Swatch,
            rhs: Palette.Swatch,
        ) = rhs.population.compareTo(lhs.population) // Largest population first
    }

}
