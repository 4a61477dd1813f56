package com.tencent.qqmusicpad.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.graphics.drawable.toBitmap
import c0.u_2
import coil.size.Scale
import com.tencent.qqmusicpad.AppContext
import hv.e
import hv.q0_2
import j4.g_2
import j4.k_2
import k3.b_2
import w0.y_2

/**
 * Remembers a [DominantColorState] built from the given defaults.
 *
 * @see DominantColorState for more information on how the dominant colors are found.
 */
@Composable
fun rememberDominantColorState(
    context: Context = AppContext.getContext(),
    defaultColor: y_2 = u_2.a().j(),
    defaultOnColor: y_2 = u_2.a().g(),
    /** Maximum number of cached color swatches */
    cacheSize: Int = 12,
    isColorValid: (y_2) -> Boolean = { true },
): DominantColorState = remember {
    // remember has no keys, so argument changes after the first composition are ignored and the
    // first instance is kept.
    DominantColorState(context, defaultColor, defaultOnColor, cacheSize, isColorValid)
}

suspend fun calculateSwatchesInImage(context: Context, imageUrl: String): List<b_2.d_2> {
    val request = g_2.a_2(context).c(imageUrl).k(128).j(Scale.FILL).a(false).b()
    val imageLoader = z3.a_2.a(request.k())

    val result = imageLoader.a(request)
    val drawable = (result as? k_2)?.a()
    // A result that is not a k_2, or has no drawable, ends with an empty list rather than an
    // error.
    val bitmap = if (drawable == null) {
        null
    } else {
        drawable.toBitmap()
    }

    if(bitmap == null) return emptyList()

    // A null result from e also becomes an empty list, so callers never receive null.
    return e(q0_2.a()) {
        b_2.b_3(bitmap).e(0).a().d(8).b().f()
    } ?: emptyList()
}
