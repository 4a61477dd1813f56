package com.tencent.qqmusiccar.v2.transformations

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget

/**
 * Puts the cropped cover (see [PlayButtonCropTransformation]) behind the play button: the image
 * becomes the button's background, so its own icon stays on top. Nothing is set while the
 * [cover] under the button is not shown; a failed or cleared load leaves no background.
 */
class PlayButtonViewTarget(
    playButton: ImageView,
    private val cover: View?
) : DrawableImageViewTarget(playButton) {

    override fun setResource(resource: Drawable?) {
        view.background = if (cover == null || cover.visibility == View.VISIBLE) resource else null
    }

    /** The button's own image (its icon) is never replaced, not even by a placeholder. */
    override fun onLoadStarted(placeholder: Drawable?) {
        setResource(null)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        setResource(null)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        setResource(null)
    }
}
