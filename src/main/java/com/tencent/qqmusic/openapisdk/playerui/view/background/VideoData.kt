package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.graphics.drawable.Drawable

/**
 * A background video: the file to play, an optional preview image file shown until the first
 * frame, and an optional drawable that takes the preview's place.
 */
data class VideoData(
    val url: String?,
    val previewPath: String? = null,
    val drawable: Drawable? = null,
)
