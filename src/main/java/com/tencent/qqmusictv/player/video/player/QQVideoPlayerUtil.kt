/*
 * Maps a media info code to a constant-style name for logging; any unlisted code comes back as its
 * decimal text, so 999 gives "999".
 */
package com.tencent.qqmusictv.player.video.player

object QQVideoPlayerUtil {
    fun getMediaInfoName(what: Int): String {
        return when (what) {
            3 -> "MEDIA_INFO_VIDEO_RENDERING_START"
            10002 -> "MEDIA_INFO_AUDIO_RENDERING_START"
            701 -> "MEDIA_INFO_BUFFERING_START"
            702 -> "MEDIA_INFO_BUFFERING_END"
            704 -> "MEDIA_INFO_FRAME_DELAY"
            6 -> "MEDIA_INFO_SEEK_START"
            10001 -> "MEDIA_INFO_VIDEO_ROTATION_CHANGED"
            910 -> "MEDIA_INFO_CHANGE_SURFACE_FIRST_FRAME_RENDERER"
            10100 -> "MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE"
            705 -> "MEDIA_INTFO_PLAY_DELAY"
            else -> what.toString()
        }
    }
}
