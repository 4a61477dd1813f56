/*
 * Holds one recommended playlist entry from a recommendation response. It pairs the playlist with
 * its source tag and an optional raw JSON extra that is left unparsed.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class RecommendPlaylist(
    @SerializedName("Playlist")
    private val playlist: PlayList = PlayList(),

    @SerializedName("WhereFrom")
    private val from: String = "",

    @SerializedName("ext")
    private val ext: JsonElement? = null
) {

    /**
     * Null when the entry has no ext key; otherwise the raw JSON tree, left for callers to read.
     */
    fun getExt(): JsonElement? = ext

    fun getFrom(): String = from

    fun getPlaylist(): PlayList = playlist

    /**
     * Prints only the playlist's text, so the source tag and the extra never appear.
     */
    override fun toString(): String {
        return playlist.toString()
    }
}
