/*
 * Holds one player background choice: a type code with an optional drawable and an optional video.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.drawable.Drawable
import com.tencent.qqmusic.openapisdk.playerui.view.background.VideoData

data class SkinBackgroundData(
        val type: Int,
        val backgroundDrawable: Drawable?,
        val videoData: VideoData?
)
