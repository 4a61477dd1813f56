/*
 * Holds the inputs of one image load (source, target view or target, transformations, size
 * override, placeholder, listener and an RGB565 opt-out flag) as a value with equality, hashing
 * and a readable dump. Two instances are equal only when every field matches, and equal instances
 * hash alike, so an instance can serve as a map or set key.
 */
package com.tencent.qqmusiccar.v2.config.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget

class ImageRequestOptions(
    val url: Any?,
    var imageView: ImageView? = null,
    val transformations: Array<Transformation<Bitmap>>? = null,
    val overrideSize: Int = 0,
    val target: DrawableImageViewTarget? = null,
    val placeHolderDrawable: Drawable? = null,
    val listener: RequestListener<Drawable>? = null,
    val forbidden565Trans: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageRequestOptions) return false

        if (url != other.url) return false
        if (imageView != other.imageView) return false
        // The array matches only by reference, meaning the same array or both null. The content
        // hash used in hashCode still gives equal hashes for equal references.
        if (transformations != other.transformations) return false
        if (overrideSize != other.overrideSize) return false
        if (target != other.target) return false
        if (placeHolderDrawable != other.placeHolderDrawable) return false
        if(listener != other.listener) return false
        if(forbidden565Trans != other.forbidden565Trans) return false

        return true
    }

    /**
     * Folds each field in with the usual multiplier of 31. Because imageView is a var, reassigning
     * it changes the hash of an instance already stored in a hashed collection.
     */
    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (imageView?.hashCode() ?: 0)
        result = 31 * result + (transformations?.contentHashCode() ?: 0)
        result = 31 * result + overrideSize
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (placeHolderDrawable?.hashCode() ?: 0)
        result = 31 * result + (listener?.hashCode() ?: 0)
        // Boolean.hashCode is 1231 for true and 1237 for false.
        result = 31 * result + (forbidden565Trans.hashCode())
        return result
    }

    override fun toString(): String {
        // contentToString prints the elements, or "null" when the array is null.
        val transformas: String = transformations.contentToString()
        return "ImageRequestOptions(url=$url, iv=$imageView, transformas=$transformas, overrideSize=$overrideSize, " +
                "target=$target, placeHolderDrawable=$placeHolderDrawable, listener=$listener, forbidden565Trans=$forbidden565Trans)"
    }


}
