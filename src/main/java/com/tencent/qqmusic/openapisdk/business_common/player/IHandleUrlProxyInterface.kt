/*
 * Declares, with no implementation, the queries a player makes about a song: whether it can be
 * handled or proxied, its quality, its size at a quality, and its URLs and URL type.
 */
package com.tencent.qqmusic.openapisdk.business_common.player

import com.tencent.qqmusic.openapisdk.model.SongInfo

interface IHandleUrlProxyInterface {
    fun getUrlType(
        url: String?,
        defaultType: Int
    ): Int

    /**
     * Every song-taking method here accepts a null SongInfo, so implementations must handle null.
     */
    fun canHandle(songInfo: SongInfo?): Boolean

    fun getSongSize(
        songInfo: SongInfo?,
        quality: Int
    ): Long

    fun getProxyUrl(
        songInfo: SongInfo?,
        firstOption: Boolean,
        secondOption: Boolean
    ): String?

    fun getUrlForQuality(
        quality: Int,
        songInfo: SongInfo?
    ): String?

    fun getSongQuality(songInfo: SongInfo?): Int

    fun shouldUseProxy(songInfo: SongInfo?): Boolean
}
