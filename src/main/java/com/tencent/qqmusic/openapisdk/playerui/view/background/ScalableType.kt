package com.tencent.qqmusic.openapisdk.playerui.view.background

/**
 * How [ScalableTextureView] maps the video onto the view.
 */
enum class ScalableType {
    /** The video keeps its own pixel size, centred in the view. */
    NONE,
}
