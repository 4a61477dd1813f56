package com.tencent.qqmusiccar.v2.transformations

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.qqmusiccar.v2.view.VinylView

/**
 * Loads a cover into the centre of a [VinylView]. A failed load shows the request's error
 * drawable, when one is set; clearing the request shows its placeholder, or nothing.
 */
class VinylViewTarget(view: VinylView) : CustomViewTarget<VinylView, Bitmap>(view) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        getView().setAlbum(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        errorDrawable?.let { getView().setAlbum(it) }
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        // A blank bitmap first, so the cleared cover is no longer drawn even when the placeholder
        // cannot be converted.
        getView().setAlbum(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        placeholder?.let { getView().setAlbum(it) }
    }
}
