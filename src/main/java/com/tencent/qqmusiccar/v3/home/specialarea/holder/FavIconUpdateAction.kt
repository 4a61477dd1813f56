/*
 * Shows a favourite or plain icon on an image view, using the skin drawable and colour that match
 * the flag.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.holder

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import androidx.appcompat.widget.AppCompatImageView

import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

internal class FavIconUpdateAction(
    private val isFav: Boolean,
    private val view: AppCompatImageView
) {

    fun run() {
        val drawable = SkinCompatResources.getDrawable(
            if (isFav) R.drawable.skin_icon_player_collect else R.drawable.skin_icon_player_uncollect
        )
        val tintColor = if (isFav) {
            SkinCompatResources.getColor(R.color.like)
        } else {
            SkinCompatResources.getColor(R.color.c1)
        }
        // SRC_IN keeps the drawable's shape but paints it entirely in the tint colour.
        val filter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        // A null drawable skips tinting and leaves the view with no image.
        drawable?.setColorFilter(filter)
        view.setImageDrawable(drawable)
    }
}
