/*
 * Carries a song's lyric text together with its album id and name, singer name, song id, song mid
 * and song name, each bound to a snake_case JSON key. Every public read goes through a getter,
 * componentN, copy, equals, hashCode or toString. Each of these checks one bit of switches6 bytes
 * 551 to 553 and otherwise uses the private fields. The fields are the single source for all
 * fallback paths, so what a proxy returns for a getter does not affect equality, hashing or
 * copying. JSON keys that are absent leave the constructor defaults of 0 or an empty string.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first hands the call to SwordProxy when its bit in SwordSwitches.switches6 is set;
// a supported proxy result is returned instead of the normal one.
class LyricInfo(
    albumId: Int = 0,
    albumName: String = "",
    lyric: String = "",
    singerName: String = "",
    songId: Int = 0,
    songMid: String = "",
    songName: String = ""
) {
    /**
     * The fields are private, so outside code sees them only through the getters and components
     * below.
     */
    @SerializedName("album_id")
    private val albumIdField: Int = albumId

    @SerializedName("album_name")
    private val albumNameField: String = albumName

    @SerializedName("lyric")
    private val lyricField: String = lyric

    @SerializedName("singer_name")
    private val singerNameField: String = singerName

    @SerializedName("song_id")
    private val songIdField: Int = songId

    @SerializedName("song_mid")
    private val songMidField: String = songMid

    @SerializedName("song_name")
    private val songNameField: String = songName

    val albumId: Int
        get() {
            val switches6 = SwordSwitches.switches6
            // The getters use bits 2 to 7 of switches6[551] and then bit 0 of switches6[552]. Bits
            // 0 and 1 of switches6[551] belong to LyricImage's hashCode and equals.
            if (switches6 != null && (switches6[551].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60411)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return albumIdField
        }

    val albumName: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[551].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60412)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return albumNameField
        }

    val lyric: String
        get() {
            val switches6 = SwordSwitches.switches6
            // The lyric text is returned exactly as stored. Nothing here parses or splits it.
            if (switches6 != null && (switches6[551].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60413)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return lyricField
        }

    val singerName: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[551].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60414)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return singerNameField
        }

    val songId: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[551].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60415)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return songIdField
        }

    val songMid: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[551].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60416)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return songMidField
        }

    val songName: String
        get() {
            val switches6 = SwordSwitches.switches6
            // This is bit 0 of switches6[552]. The getters continue into this byte, and component1
            // to component7 then take its bits 1 to 7.
            if (switches6 != null && (switches6[552].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60417)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return songNameField
        }

    /**
     * component1 to component7 follow constructor order, so val (albumId, albumName, lyric) = info
     * takes the first three. Each component has its own bit, so proxying a getter does not proxy
     * the matching component.
     */
    operator fun component1(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[552].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60418)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return albumIdField
    }

    operator fun component2(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[552].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60419)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return albumNameField
    }

    operator fun component3(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[552].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60420)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return lyricField
    }

    operator fun component4(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[552].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60421)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return singerNameField
    }

    operator fun component5(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[552].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60422)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return songIdField
    }

    operator fun component6(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[552].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60423)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return songMidField
    }

    operator fun component7(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[552].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60424)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return songNameField
    }

    /**
     * Without a proxy, every parameter left out defaults to the private field, so info.copy(lyric
     * = "x") keeps the other six values. The seven arguments go to proxyMoreArgs as one array in
     * parameter order.
     */
    fun copy(
        albumId: Int = this.albumIdField,
        albumName: String = this.albumNameField,
        lyric: String = this.lyricField,
        singerName: String = this.singerNameField,
        songId: Int = this.songIdField,
        songMid: String = this.songMidField,
        songName: String = this.songNameField
    ): LyricInfo {
        val switches6 = SwordSwitches.switches6
        // This is bit 0 of switches6[553]. toString, hashCode and equals use bits 1, 3 and 5 of
        // the same byte.
        if (switches6 != null && (switches6[553].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(albumId, albumName, lyric, singerName, songId, songMid, songName), this, 60425
            )
            if (result.isSupported) {
                return result.result as LyricInfo
            }
        }
        return LyricInfo(albumId, albumName, lyric, singerName, songId, songMid, songName)
    }


    override fun equals(any: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[553].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(any, this, 60430)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === any) return true
        if (any !is LyricInfo) return false
        // The two Int fields and the five Strings are compared in constructor order, and the first
        // difference returns false. String != compares by content.
        if (this.albumIdField != any.albumIdField) return false
        if (this.albumNameField != any.albumNameField) return false
        if (this.lyricField != any.lyricField) return false
        if (this.singerNameField != any.singerNameField) return false
        if (this.songIdField != any.songIdField) return false
        if (this.songMidField != any.songMidField) return false
        if (this.songNameField != any.songNameField) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[553].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60428)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // An Int adds its own value. For LyricInfo(albumId = 2, songId = 3) with all strings
        // empty, the steps give 2, 62, 1922 and 59582, then 59582 * 31 + 3 = 1847045, then
        // 57258395 and 1775010245. Larger sums wrap around Int range.
        var result: Int = this.albumIdField
        result = result * 31 + this.albumNameField.hashCode()
        result = result * 31 + this.lyricField.hashCode()
        result = result * 31 + this.singerNameField.hashCode()
        result = result * 31 + this.songIdField
        result = result * 31 + this.songMidField.hashCode()
        result = result * 31 + this.songNameField.hashCode()
        return result
    }


    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[553].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60426)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // The full lyric text is printed inline, so the result can be long. An empty field shows
        // nothing after its '='.
        return "LyricInfo(" + "albumId=" + this.albumIdField + ", " + "albumName=" + this.albumNameField + ", " + "lyric=" + this.lyricField + ", " + "singerName=" + this.singerNameField + ", " + "songId=" + this.songIdField + ", " + "songMid=" + this.songMidField + ", " + "songName=" + this.songNameField + ")"
    }
}
