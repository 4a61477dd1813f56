package com.tencent.qqmusicpad.util

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import k3.b_2
import p.e_2
import w0.b
import w0.y_2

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
    private val defaultColor: y_2,
    private val defaultOnColor: y_2,
    cacheSize: Int,
    /**
     * An optional filter which can be used to reject any colors generated for the image.
     *
     * For example if you do not want pure-black (0xFF000000) to be returned as a color,
     * you can pass in a function and perform any filtering needed.
     */
    private val isColorValid: (y_2) -> Boolean,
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
    private val swatchCache: e_2<String, ColorSwatch>? =
        if (cacheSize > 0) e_2(cacheSize) else null


    /**
     * Returns null when the image yields no swatches or none passes isColorValid. Null results are
     * never cached, so that URL is processed again on the next call. With cacheSize zero or less
     * there is no cache and every call recomputes.
     */
    private suspend fun calculateDominantColor(url: String): ColorSwatch? {
        // A cache hit skips loading the image entirely.
        swatchCache?.c(url)?.let { return it }

        val colors = calculateSwatchesInImage(context, url)

        // Return the most populous valid swatch, if any
        return colors.sortedWith(PopulationComparator())
            .firstOrNull { swatch -> isColorValid(b(swatch.e())) }
            ?.let { swatch ->
                ColorSwatch(
                    background = b(swatch.e()),
                    onColor = b(swatch.b()).m(1.0f)
                )
            }
            ?.also { result -> swatchCache?.e(url, result) }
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
     * Orders swatches by d() in descending order, so firstOrNull takes the largest valid one.
     */
    private class PopulationComparator : Comparator<b_2.d_2> {
        override fun compare(
            lhs: b_2.d_2,
            rhs: b_2.d_2,
        ) = rhs.d().compareTo(lhs.d()) // Largest population first
    }

}
