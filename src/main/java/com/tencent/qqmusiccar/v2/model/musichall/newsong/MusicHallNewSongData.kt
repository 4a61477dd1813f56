/*
 * Holds one new-song response that Gson fills from JSON: a language code and its list of options,
 * a status message and an error message, a type code, song tags and the songs themselves. It
 * extends QQMusicCarBaseRepo and follows the same pattern as the other models here. Private
 * backing fields are set once at construction, and each public member checks its own
 * SwordSwitches.switches2 bit. If SwordProxy reports support, the member returns the proxy's
 * result. Otherwise it returns stored data. The three lists are held by reference, so getters,
 * copies and equality all act on the list objects supplied at construction or by Gson.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newsong

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.rank.FolderDetailSongTag as SongTagInfo

/**
 * All parameters have defaults, empty strings, empty lists, 0, so a no-argument constructor exists
 * for Gson and absent keys keep those values. SongTagInfo is an import alias for
 * FolderDetailSongTag.
 */
class MusicHallNewSongData(
    lan: String = "",
    lanlist: List<MusicHallNewSongLanlist> = listOf(),
    retMsg: String = "",
    songTagInfoList: List<SongTagInfo> = listOf(),
    musicHallNewSongInfo: List<MusicHallNewSongInfo> = listOf(),
    type: Int = 0,
    errMsg: String = ""
) : QQMusicCarBaseRepo(){
    @SerializedName("lan")
    private val lanValue: String = lan
    @SerializedName("lanlist")
    private val lanlistValue: List<MusicHallNewSongLanlist> = lanlist
    @SerializedName("ret_msg")
    private val retMsgValue: String = retMsg
    @SerializedName("songTagInfoList")
    private val songTagInfoListValue: List<SongTagInfo> = songTagInfoList
    /**
     * The JSON key "songlist" fills this field, although the Kotlin name and the matching
     * constructor parameter are musicHallNewSongInfo; renaming the Kotlin side does not change the
     * key.
     */
    @SerializedName("songlist")
    private val musicHallNewSongInfoValue: List<MusicHallNewSongInfo> = musicHallNewSongInfo
    @SerializedName("type")
    private val typeValue: Int = type
    /**
     * This key is camelCase "errMsg", while the status message above is read from snake_case
     * "ret_msg"; the two are separate fields.
     */
    @SerializedName("errMsg")
    private val errMsgValue: String = errMsg

    // Every member defers to the Sword proxy when its switch bit is set and the proxy reports support.
    val errMsg: String
        get() {
            // The getters are declared in a different order from the constructor. Only the
            // component functions below encode positional order, so reordering these getters
            // changes nothing for callers.
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1159].toInt().shr(4).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20477)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return errMsgValue
        }

    val lan: String
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1158].toInt().shr(6).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20471)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return lanValue
        }

    val lanlist: List<MusicHallNewSongLanlist>
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1158].toInt().shr(7).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20472)
                if (swordProxyResult.isSupported) {
                    // The cast to List<MusicHallNewSongLanlist> checks only that the result is a
                    // List at run time. Element types are erased, so a wrong element type would
                    // fail later, when an element is read as MusicHallNewSongLanlist.
                    return swordProxyResult.result as List<MusicHallNewSongLanlist>
                }
            }
            // The stored list object itself is returned, so callers see the same instance Gson or
            // the constructor supplied.
            return lanlistValue
        }

    val musicHallNewSongInfo: List<MusicHallNewSongInfo>
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1159].toInt().shr(2).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20475)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as List<MusicHallNewSongInfo>
                }
            }
            return musicHallNewSongInfoValue
        }

    val retMsg: String
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1159].toInt().and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20473)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return retMsgValue
        }

    val songTagInfoList: List<SongTagInfo>
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1159].toInt().shr(1).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20474)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as List<SongTagInfo>
                }
            }
            return songTagInfoListValue
        }

    val type: Int
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1159].toInt().shr(3).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20476)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            return typeValue
        }

    /**
     * Components follow constructor order: 1 lan, 2 lanlist, 3 retMsg, 4 songTagInfoList, 5
     * musicHallNewSongInfo, 6 type, 7 errMsg. Each uses its own switch bit and proxy id, separate
     * from the getter for the same field.
     */
    operator fun component1(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1159].toInt().shr(5).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20478)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return lanValue
    }

    operator fun component2(): List<MusicHallNewSongLanlist> {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1159].toInt().shr(6).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20479)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as List<MusicHallNewSongLanlist>
            }
        }
        return lanlistValue
    }

    operator fun component3(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1159].toInt().shr(7).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20480)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return retMsgValue
    }

    operator fun component4(): List<SongTagInfo> {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1160].toInt().and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20481)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as List<SongTagInfo>
            }
        }
        return songTagInfoListValue
    }

    operator fun component5(): List<MusicHallNewSongInfo> {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1160].toInt().shr(1).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20482)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as List<MusicHallNewSongInfo>
            }
        }
        return musicHallNewSongInfoValue
    }

    operator fun component6(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1160].toInt().shr(2).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20483)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        return typeValue
    }

    operator fun component7(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1160].toInt().shr(3).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20484)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return errMsgValue
    }

    /**
     * Defaults come from the backing fields, not the getters. The copy is shallow: unless new
     * lists are passed, the new object holds the very same list instances as this one.
     */
    fun copy(
        lan: String = this.lanValue,
        lanlist: List<MusicHallNewSongLanlist> = this.lanlistValue,
        retMsg: String = this.retMsgValue,
        songTagInfoList: List<SongTagInfo> = this.songTagInfoListValue,
        musicHallNewSongInfo: List<MusicHallNewSongInfo> = this.musicHallNewSongInfoValue,
        type: Int = this.typeValue,
        errMsg: String = this.errMsgValue
    ): MusicHallNewSongData {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1160].toInt().shr(4).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any>(lan, lanlist, retMsg, songTagInfoList, musicHallNewSongInfo, type, errMsg),
                    this,
                    20485
                )
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as MusicHallNewSongData
            }
        }
        // The plain path passes the arguments straight to the constructor, which stores them
        // without wrapping or duplicating the lists.
        return MusicHallNewSongData(lan, lanlist, retMsg, songTagInfoList, musicHallNewSongInfo, type, errMsg)
    }

    override fun equals(other: Any?): Boolean {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1160].toInt().shr(7).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(other, this, 20488)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is MusicHallNewSongData) return false

        if (lanValue != other.lanValue) return false
        // Lists are compared with their own equals, which for standard lists means the same size
        // and pairwise-equal elements in order. Equality therefore also depends on the element
        // classes' equals.
        if (lanlistValue != other.lanlistValue) return false
        if (retMsgValue != other.retMsgValue) return false
        if (songTagInfoListValue != other.songTagInfoListValue) return false
        if (musicHallNewSongInfoValue != other.musicHallNewSongInfoValue) return false
        if (typeValue != other.typeValue) return false
        if (errMsgValue != other.errMsgValue) return false

        return true
    }

    override fun hashCode(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1160].toInt().shr(6).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20487)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        // The hash combines the seven fields in constructor order with factor 31, matching equals.
        // For an all-default instance, an empty string hashes to 0 and an empty list to 1, giving
        // 0, 1, 31, 962, 29823, 924513 and finally 28659903.
        var result = lanValue.hashCode()
        result = 31 * result + lanlistValue.hashCode()
        result = 31 * result + retMsgValue.hashCode()
        result = 31 * result + songTagInfoListValue.hashCode()
        result = 31 * result + musicHallNewSongInfoValue.hashCode()
        result = 31 * result + typeValue
        result = 31 * result + errMsgValue.hashCode()
        return result
    }

    override fun toString(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1160].toInt().shr(5).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20486)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        // The text embeds each list's own toString and the stored values, not the possibly
        // redirected getter results.
        return "MusicHallNewSongData(lan=$lanValue, lanlist=$lanlistValue, retMsg=$retMsgValue, songTagInfoList=$songTagInfoListValue, musicHallNewSongInfo=$musicHallNewSongInfoValue, type=$typeValue, errMsg=$errMsgValue)"
    }
}
