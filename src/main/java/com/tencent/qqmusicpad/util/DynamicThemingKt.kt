package com.tencent.qqmusicpad.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.core.graphics.drawable.toBitmap
<<<<<<< HEAD
import androidx.palette.graphics.Palette
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import com.tencent.qqmusic.innovation.common.util.UtilContext
=======
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.palette.graphics.Palette
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import com.tencent.qqmusicpad.MusicApplication
>>>>>>> fc7b86d3cb2e53858d109a2b31a5b0eaed6d3bb1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remembers a [DominantColorState] built from the given defaults.
 *
 * @see DominantColorState for more information on how the dominant colors are found.
 */
@Composable
fun rememberDominantColorState(
<<<<<<< HEAD
    context: Context = UtilContext.getApp(),
=======
    context: Context = MusicApplication.getContext(),
>>>>>>> fc7b86d3cb2e53858d109a2b31a5b0eaed6d3bb1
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
<<<<<<< HEAD
    val imageLoader = request.context.imageLoader
=======
    val imageLoader = Coil.imageLoader(request.context)
>>>>>>> fc7b86d3cb2e53858d109a2b31a5b0eaed6d3bb1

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

<<<<<<< HEAD
    // A null result also becomes an empty list, so callers never receive null.
=======
    // A null result from withContext also becomes an empty list, so callers never receive null.
>>>>>>> fc7b86d3cb2e53858d109a2b31a5b0eaed6d3bb1
    return withContext(Dispatchers.Default) {
        Palette.Builder(bitmap).resizeBitmapArea(0).clearFilters().maximumColorCount(8).generate().swatches
    } ?: emptyList()
}
