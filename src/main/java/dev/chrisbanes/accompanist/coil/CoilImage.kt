/*
 * Loads an image through Coil's shared image loader in a coroutine and shows one of three states:
 * the loaded bitmap, the error slot or the loading slot. Compose state holds the result, keyed on
 * data, so a new source starts over from loading.
 */
package dev.chrisbanes.accompanist.coil

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Loads [data] (a url, a drawable resource id, or a ready [ImageRequest]) with Coil and draws it
 * with [contentScale]; [loading] is drawn until it has loaded and [error] if it failed. With
 * [fadeIn] the loaded image fades in.
 */
@Composable
fun CoilImage(
    data: Any,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    fadeIn: Boolean = false,
    error: @Composable (BoxScope.(Throwable) -> Unit)? = null,
    loading: @Composable (BoxScope.() -> Unit)? = null
) {
    val context = LocalContext.current
    // remember(data) resets both states to null when data changes, so an image or failure from the
    // old source is not shown for the new one.
    var image by remember(data) { mutableStateOf<ImageBitmap?>(null) }
    var failure by remember(data) { mutableStateOf<Throwable?>(null) }
    // The effect is cancelled and restarted when data changes; a ready ImageRequest is used as it
    // is, and anything else is wrapped in a request built with the local context.
    LaunchedEffect(data) {
        val request = data as? ImageRequest ?: ImageRequest.Builder(context).data(data).build()
        when (val result = Coil.imageLoader(context).execute(request)) {
            is SuccessResult -> image = result.drawable.toBitmap().asImageBitmap()
            is ErrorResult -> failure = result.throwable
        }
    }
    // With fadeIn set, alpha animates from 0 to 1 once the image arrives; without fadeIn it stays
    // at 1.
    val alpha by animateFloatAsState(if (image != null || !fadeIn) 1f else 0f)
    Box(modifier) {
        val loaded = image
        val failed = failure
        when {
            // A loaded image is drawn ahead of a failure; a slot that is null draws nothing.
            loaded != null -> Image(
                bitmap = loaded,
                contentDescription = null,
                modifier = Modifier.matchParentSize().alpha(alpha),
                contentScale = contentScale
            )
            failed != null -> error?.invoke(this, failed)
            else -> loading?.invoke(this)
        }
    }
}
