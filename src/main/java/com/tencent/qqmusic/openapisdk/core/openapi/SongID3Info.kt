/*
 * Holds one song's ID3 tag text (title, artist, album, duration, key id, file name and path) as
 * nullable strings that Gson maps from the listed JSON keys. Equality and hashing cover all seven
 * fields. The fields are private with no getters, so outside code sees them only through toString
 * or reflection-based serialization.
 */
package com.tencent.qqmusic.openapisdk.core.openapi

import com.google.gson.annotations.SerializedName

/**
 * 歌曲ID3信息
 */
class SongID3Info(
    /**
     * 歌名
     */
    @SerializedName("song") private val songName: String? = null,
    /**
     * 歌手名
     */
    @SerializedName("singer") private val singerName: String? = null,
    /**
     * 专辑名
     */
    @SerializedName("album") private val albumName: String? = null,
    /**
     * 时长
     */
    @SerializedName("duration") private val duration: String? = null,
    /**
     * 千万曲库keyId
     */
    @SerializedName("keyId") private val keyId: String? = null,
    /**
     * 文件名
     */
    @SerializedName("filename") private val fileName: String? = null,
    /**
     * 文件路径
     */
    @SerializedName("filepath") private val filePath: String? = null
) {

    /**
     * Two instances are equal only when all seven fields match by string equality, with null
     * matching only null. Because the class is final, the type check cannot admit subclasses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SongID3Info) return false

        if (songName != other.songName) return false
        if (singerName != other.singerName) return false
        if (albumName != other.albumName) return false
        if (duration != other.duration) return false
        if (keyId != other.keyId) return false
        if (fileName != other.fileName) return false
        if (filePath != other.filePath) return false

        return true
    }

    /**
     * Uses the same seven fields as equals, so equal objects hash alike. A null field contributes
     * 0, so an all-null instance hashes to 0. Int multiplication by 31 wraps silently on overflow.
     */
    override fun hashCode(): Int {
        var result = songName?.hashCode() ?: 0
        result = 31 * result + (singerName?.hashCode() ?: 0)
        result = 31 * result + (albumName?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (keyId?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (filePath?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the file path and every other field in full, with null fields shown as "null".
     */
    override fun toString(): String =
        "SongID3Info(songName=$songName, singerName=$singerName, albumName=$albumName, duration=$duration, keyId=$keyId, fileName=$fileName, filePath=$filePath)"
}
