/*
 * Glide target that shows each loaded bitmap as targetView's background through
 * GlideUtils.applyBackgroundBitmap; targetView is lateinit and must be assigned before the target
 * gets any callback.
 */
package com.tencent.qqmusiccar.v2.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.qqmusiccar.R

class PlayerBackgroundTarget: CustomTarget<Bitmap>() {
    lateinit var targetView: View

    /**
     * When Glide clears the load, a plain color replaces the bitmap so the view no longer holds
     * it.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        targetView.setBackgroundColor(
            ResourcesCompat.getColor(targetView.resources, R.color.main_background_color, null)
        )
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?,
    ) {
        GlideUtils.applyBackgroundBitmap(targetView, resource)
    }
}
