/*
 * Adds the raw lyric text from a lazily looked-up lyric parse service to media session metadata.
 */
package com.tencent.qqmusic.qplayer.core.player.controller

import android.support.v4.media.MediaMetadataCompat
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.ILyricParseService

object RemoteControlManagerExt {

    private val lyricService by lazy {
        HologramManager.getService(ILyricParseService::class.java)
    }

    fun setLyricMetadata(builder: MediaMetadataCompat.Builder) {
        // When the service or the lyric is null, nothing is put, so the builder keeps whatever it
        // already had.
        lyricService?.getRawLyric()?.let {
            builder.putString("android.media.metadata.LYRIC", it)
        }
    }
}
