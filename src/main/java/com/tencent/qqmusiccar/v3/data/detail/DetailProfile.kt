/*
 * Holds the header data shown for a detail page: constructor values fix the title, text, cover,
 * count and playlist ids, while the subtitle, extra text, song and singers are filled in later
 * through the setters.
 */
package com.tencent.qqmusiccar.v3.data.detail

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer

data class DetailProfile(
    val title: String = "",
    val content: String = "",
    val pic: String = "",
    val totalNumber: Int = 0,
    val showCollect: Boolean = true,
    val playListType: Int = 0,
    val playListId: Long = 0L,
    var profileType: Int = ProfileType.UNK.ordinal,// ProfileType ordinal
) {
    /**
     * These four are body properties, so the generated equals, hashCode, toString and copy leave
     * them out, and a copy starts with them null.
     */
    internal var subtitle: String? = null
    internal var extraInfo: String? = null
    internal var songInfo: SongInfo? = null
    internal var singers: List<Singer>? = null

    fun setSubTitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun getSubTitle(): String? = subtitle

    fun setExtraInfo(extraInfo: String?) {
        this.extraInfo = extraInfo
    }

    fun getExtraInfo(): String? = extraInfo

    fun setSongInfo(songInfo: SongInfo?) {
        this.songInfo = songInfo
    }

    fun getSongInfo(): SongInfo? = songInfo

    fun setSingers(singers: List<Singer>?) {
        this.singers = singers
    }

    fun getSingers(): List<Singer>? = singers
}
