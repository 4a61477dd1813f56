package com.tencent.qqmusicpad.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import com.tencent.qqmusic.innovation.common.util.UtilContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remembers a [DominantColorState] built from the given defaults.
 *
 * @see DominantColorState for more information on how the dominant colors are found.
 */
@Composable
fun rememberDominantColorState(
    context: Context = UtilContext.getApp(),
    defaultColor: Color = MaterialTheme.colors.primary,
    defaultOnColor: Color = MaterialTheme.colors.onPrimary,
    /** Maximum number of cached color swatches */
    cacheSize: Int = 12,
    isColorValid: (Color) -> Boolean = { true },
): DominantColorState = remember {
    // remember has no keys, so argument changes after the first composition are ignored and the
    // first instance is kept.
    DominantColorState(context, defaultColor, defaultOnColor, cacheSize, isColorValid)
}

suspend fun calculateSwatchesInImage(context: Context, imageUrl: String): List<Palette.Swatch> {
    val request = ImageRequest.Builder(context).data(imageUrl).size(128).scale(Scale.FILL).allowHardware(false).build()
    val imageLoader = request.context.imageLoader

    val result = imageLoader.execute(request)
    val drawable = (result as? SuccessResult)?.drawable
    // A result that is not a SuccessResult, or has no drawable, ends with an empty list rather than an
    // error.
    val bitmap = if (drawable == null) {
        null
    } else {
        drawable.toBitmap()
    }

    if(bitmap == null) return emptyList()

    // A null result also becomes an empty list, so callers never receive null.
    return withContext(Dispatchers.Default) {
        Palette.Builder(bitmap).resizeBitmapArea(0).clearFilters().maximumColorCount(8).generate().swatches
    } ?: emptyList()
}
