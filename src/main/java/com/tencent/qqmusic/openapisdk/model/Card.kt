/*
 * Holds one card entry that Gson fills from the JSON keys named in each @SerializedName, such as
 * fav_cnt into favCount, with an optional nested SongInfo. Equality and hashing are written out by
 * hand over all nine properties.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

data class Card(
    @SerializedName("cnt")
    val cnt: Long,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("subid")
    val subId: String,
    @SerializedName("subtitle")
    val subTitle: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("fav_cnt")
    val favCount: Long,
    @SerializedName("songInfo")
    val songInfo: SongInfo?,
) {
    /**
     * Checks fields in declaration order and returns false at the first difference; songInfo uses
     * its own equals, and two null values count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Card) return false

        if (cnt != other.cnt) return false
        if (cover != other.cover) return false
        if (id != other.id) return false
        if (subId != other.subId) return false
        if (subTitle != other.subTitle) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (favCount != other.favCount) return false
        if (songInfo != other.songInfo) return false

        return true
    }

    /**
     * Folds in each field as result = 31 * result + hash, in the same order as equals, so equal
     * cards give equal hashes; type is added as its raw Int and a null songInfo adds 0.
     */
    override fun hashCode(): Int {
        var result = cnt.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + subId.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type
        result = 31 * result + favCount.hashCode()
        result = 31 * result + (songInfo?.hashCode() ?: 0)
        return result
    }
}
