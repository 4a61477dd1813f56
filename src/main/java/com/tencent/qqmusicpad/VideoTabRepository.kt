package com.tencent.qqmusicpad

import com.tencent.qqmusiccommon.util.GsonHelper
import fp.VideoTag
import settings.PlaybackSettings

/**
 * The video page's tabs: the tags kept in the settings (PlaybackSettings' video tabs), or, until
 * some are kept, the recommend tab alone, with no type or id (the video tab CGI's own listing).
 */
object VideoTabRepository {
    private val DEFAULT_TAGS = listOf(VideoTag(name = "推荐"))

    fun getTags(): List<VideoTag> =
        GsonHelper.safeFromJson(PlaybackSettings.getInstance().videoTabs, Array<VideoTag>::class.java)?.toList()
            ?: DEFAULT_TAGS

    /** The tag at [index] of the tags, or null when there is none. */
    fun getTag(index: Int): VideoTag? = getTags().getOrNull(index)
}
