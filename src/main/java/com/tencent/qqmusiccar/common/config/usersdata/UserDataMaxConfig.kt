/*
 * Holds per-user caps on own and subscribed song lists, albums, radio, podcasts and favourites,
 * read from the JSON keys named by SerializedName, with the constructor defaults used when an
 * argument is omitted. Only three caps have getters; the rest take part in equality, hashing and
 * text output only. getMaxFavSongNum, equals, hashCode and toString each first test one bit of
 * SwordSwitches.switches1. When that bit is set and SwordProxy reports the call supported, they
 * return the proxy's result cast to their return type instead of computing their own.
 */
package com.tencent.qqmusiccar.common.config.usersdata

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * All ten fields are private vals, so a config cannot change after construction; equals, hashCode
 * and toString each cover all ten in declaration order.
 */
data class UserDataMaxConfig(
    @SerializedName("MAX_SELF_FOLDER_NUM")
    private val maxSelfFolderNum: Int = 2000 ,

    @SerializedName("MAX_ORDER_FOLDER_NUM")
    private val maxOrderFolderNum: Int = 2000,

    @SerializedName("MAX_ORDER_ALBUM_NUM")
    private val maxOrderAlbumNum: Int = 2000,

    @SerializedName("MAX_ORDER_RADIO_NUM")
    private val maxOrderRadioNum: Int = 2000,

    @SerializedName("MAX_ORDER_PODCAST_NUM")
    private val maxOrderPodcastNum: Int = 2000,

    @SerializedName("MAX_SELF_FOLDER_SONG_NUM")
    private val maxSelfFolderSongNum: Int = 1000,

    @SerializedName("MAX_FAV_SONG_NUM")
    private val maxFavSongNum: Int = 10000,

    @SerializedName("MAX_FAV_VIDEO_NUM")
    private val maxFavVideoNum: Int = 1000,

    @SerializedName("MAX_FAV_RADIO_SONG_NUM")
    private val maxFavRadioSongNum: Int = 10000,

    @SerializedName("MAX_FAV_PODCAST_SONG_NUM")
    private val maxFavPodcastSongNum: Int = 10000
) {

    companion object

    /**
     * Returns the favourite-song cap, which is 10000 unless the constructor or JSON supplied
     * another value.
     */
    fun getMaxFavSongNum(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[444].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3557)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return maxFavSongNum
    }

    /** The most song lists of their own a user may have. */
    fun getMaxSelfFolderNum(): Int = maxSelfFolderNum

    /** The most songs one of the user's own lists may hold. */
    fun getMaxSelfFolderSongNum(): Int = maxSelfFolderSongNum

    /**
     * Two configs are equal only when all ten caps match, consistent with hashCode over the same
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[446].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 3574)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The identity check skips the field checks. Any other type, including null, is unequal,
        // and the first differing field ends the comparison.
        if (this === other) return true
        if (other !is UserDataMaxConfig) return false
        if (maxSelfFolderNum != other.maxSelfFolderNum) return false
        if (maxOrderFolderNum != other.maxOrderFolderNum) return false
        if (maxOrderAlbumNum != other.maxOrderAlbumNum) return false
        if (maxOrderRadioNum != other.maxOrderRadioNum) return false
        if (maxOrderPodcastNum != other.maxOrderPodcastNum) return false
        if (maxSelfFolderSongNum != other.maxSelfFolderSongNum) return false
        if (maxFavSongNum != other.maxFavSongNum) return false
        if (maxFavVideoNum != other.maxFavVideoNum) return false
        if (maxFavRadioSongNum != other.maxFavRadioSongNum) return false
        return maxFavPodcastSongNum == other.maxFavPodcastSongNum
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[446].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3573)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Folds the ten fields in declaration order as h = h * 31 + next, starting from
        // maxSelfFolderNum, and Int overflow wraps. With the defaults, the first step is 2000 * 31
        // + 2000 = 64000.
        return ((((((((maxSelfFolderNum * 31 + maxOrderFolderNum) * 31 + maxOrderAlbumNum) * 31 + maxOrderRadioNum) * 31 +
            maxOrderPodcastNum) * 31 + maxSelfFolderSongNum) * 31 + maxFavSongNum) * 31 + maxFavVideoNum) * 31 +
            maxFavRadioSongNum) * 31 + maxFavPodcastSongNum
    }

    /**
     * Lists every field as name=value in declaration order; with the defaults, the text begins
     * UserDataMaxConfig(maxSelfFolderNum=2000.
     */
    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[446].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3572)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "UserDataMaxConfig(maxSelfFolderNum=" + maxSelfFolderNum + ", maxOrderFolderNum=" + maxOrderFolderNum +
            ", maxOrderAlbumNum=" + maxOrderAlbumNum + ", maxOrderRadioNum=" + maxOrderRadioNum +
            ", maxOrderPodcastNum=" + maxOrderPodcastNum + ", maxSelfFolderSongNum=" + maxSelfFolderSongNum +
            ", maxFavSongNum=" + maxFavSongNum + ", maxFavVideoNum=" + maxFavVideoNum + ", maxFavRadioSongNum=" +
            maxFavRadioSongNum + ", maxFavPodcastSongNum=" + maxFavPodcastSongNum + ")"
    }
}
