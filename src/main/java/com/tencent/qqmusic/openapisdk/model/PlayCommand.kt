/*
 * Holds one play command that Gson builds from JSON keys such as "play_list" and "suggest_cnt",
 * and exposes its fourteen values through getters, destructuring component functions, copy,
 * equals, hashCode and toString. Each method first reads SwordSwitches.switches6 and tests one bit
 * of one byte. When the array exists and the bit is set, the method passes its argument and this
 * object to SwordProxy with a fixed numeric id, and returns the proxy's result if that result
 * reports isSupported. Otherwise it falls through to its plain behavior over the private backing
 * fields. Only the play list can change after construction, through setPlayList.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PlayCommand(
    @SerializedName("can_pre_get_front")
    private val canPreGetFrontValue: Boolean,
    @SerializedName("intent")
    private val intentValue: String,
    @SerializedName("need_get_history")
    private val needGetHistoryValue: Boolean,
    @SerializedName("need_pre_get")
    private val needPreGetValue: Boolean,
    @SerializedName("play_list")
    private var playListValue: List<SongInfo>?,
    @SerializedName("song_list")
    private val songListValue: List<SongInfo>?,
    @SerializedName("recoverable")
    private val recoverableValue: Boolean,
    @SerializedName("repeat_mode_supported")
    private val repeatModeSupportedValue: Int,
    @SerializedName("slots")
    private val slotsValue: List<SlotItem>?,
    @SerializedName("type")
    private val typeValue: Int,
    @SerializedName("version")
    private val versionValue: Int,
    @SerializedName("suggest_cnt")
    private val suggestPlayListSizeValue: Int,
    @SerializedName("play_type")
    private val playListTypeValue: Int,
    @SerializedName("hit_status")
    private val hitStatusValue: Int
) {
    /**
     * Bit test example: if byte 571 holds 0x40, then 0x40 shr 6 is 1 and 1 and 1 is 1, so the
     * proxy with id 60575 is consulted. If it holds 0x3F, the shifted value is 0 and the stored
     * field is returned without calling the proxy. A null switches6 array also skips the proxy.
     */
    fun getCanPreGetFront(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[571].toInt() shr 6 and 1) > 0) {
            // The proxy gets null as its argument because a getter has none, and this object as
            // the receiver.
            val result = SwordProxy.proxyOneArg(null, this, 60575)
            if (result.isSupported) {
                // The cast assumes the proxy hands back a Boolean for this id; any other type
                // throws ClassCastException here.
                return result.result as Boolean
            }
        }
        return canPreGetFrontValue
    }

    /**
     * Each method in this class uses its own byte-and-bit pair and its own proxy id; this one uses
     * bit 7 of byte 571, the bit just after getCanPreGetFront's.
     */
    fun getIntent(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[571].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60576)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return intentValue
    }

    /**
     * The lowest bit of byte 572 needs no shift, so a plain and 1 suffices.
     */
    fun getNeedGetHistory(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[572].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60577)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return needGetHistoryValue
    }

    /**
     * The field is a val, so only an active proxy can make this differ from the deserialized flag.
     */
    fun getNeedPreGet(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[572].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60578)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return needPreGetValue
    }

    // Property forms of the getters, as the Kotlin callers read them.
    val playList: List<SongInfo>? @JvmName("playListProperty") get() = getPlayList()
    val songList: List<SongInfo>? @JvmName("songListProperty") get() = getSongList()
    /**
     * Property reads go through the explicit getter, so the proxy check applies to property access
     * as well.
     */
    val playListType: Int @JvmName("playListTypeProperty") get() = getPlayListType()

    /**
     * The unchecked cast cannot check element types at run time; a proxy result holding other
     * elements would fail only later, when an element is read as SongInfo.
     */
    @Suppress("UNCHECKED_CAST")
    fun getPlayList(): List<com.tencent.qqmusic.openapisdk.model.SongInfo>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[572].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60579)
            if (result.isSupported) {
                return result.result as List<SongInfo>?
            }
        }
        // Returns the current backing list, which setPlayList may have replaced, handing out the
        // same list object without copying it.
        return playListValue
    }

    /**
     * Filled from the play_type key; component13 returns the same field, but through a different
     * switch bit and proxy id.
     */
    fun getPlayListType(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[573].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60588)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return playListTypeValue
    }

    /**
     * Without an active proxy this is the value read from the recoverable key.
     */
    fun getRecoverable(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[572].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60582)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return recoverableValue
    }

    /**
     * The raw Int from repeat_mode_supported is returned with no range check.
     */
    fun getRepeatModeSupported(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[572].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60583)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return repeatModeSupportedValue
    }

    /**
     * The list is nullable and returned as stored, so a null reaches the caller unchanged when the
     * proxy is off.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSlots(): List<com.tencent.qqmusic.openapisdk.model.SlotItem>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[572].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60584)
            if (result.isSupported) {
                return result.result as List<SlotItem>?
            }
        }
        return slotsValue
    }

    /**
     * song_list is kept apart from play_list; this getter never reads or changes playListValue.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSongList(): List<com.tencent.qqmusic.openapisdk.model.SongInfo>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[572].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60581)
            if (result.isSupported) {
                return result.result as List<SongInfo>?
            }
        }
        return songListValue
    }

    /**
     * Backed by the suggest_cnt key; zero or negative values pass through unchanged.
     */
    fun getSuggestPlayListSize(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[573].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60587)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return suggestPlayListSizeValue
    }

    /**
     * This is the lowest bit of byte 573, so any odd byte value, including a negative one such as
     * -1, routes this call to the proxy.
     */
    fun getType(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[573].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60585)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return typeValue
    }

    /**
     * Shares byte 573 with getType but tests bit 1. A byte value of 2 therefore routes getVersion
     * to the proxy but not getType, since 2 and 1 is 0 while 2 shr 1 and 1 is 1.
     */
    fun getVersion(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[573].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60586)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return versionValue
    }

    /**
     * Backed by hit_status; equals compares this field last, after every other one.
     */
    fun getHitStatus(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[573].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60589)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return hitStatusValue
    }

    /**
     * Because && short-circuits, the proxy is called only when the bit is set. If it reports
     * isSupported, the assignment is skipped and the old list stays. equals, hashCode and toString
     * all read playListValue, so a set that goes through changes their results for this object.
     */
    fun setPlayList(playList: List<com.tencent.qqmusic.openapisdk.model.SongInfo>?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[572].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(playList, this, 60580).isSupported
        ) {
            return
        }
        playListValue = playList
    }

    /**
     * Destructuring order follows the constructor: component1 is canPreGetFront and component14 is
     * hitStatus, whatever order the functions are declared in.
     */
    operator fun component1(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[573].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60590)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return canPreGetFrontValue
    }

    /**
     * component10 maps to type, the tenth constructor parameter, through a bit and id separate
     * from getType's.
     */
    operator fun component10(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[574].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60599)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return typeValue
    }

    /**
     * Eleventh parameter, version.
     */
    operator fun component11(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[574].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60600)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return versionValue
    }

    /**
     * Twelfth parameter, the suggest_cnt value.
     */
    operator fun component12(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[575].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60601)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return suggestPlayListSizeValue
    }

    /**
     * Thirteenth parameter, the play_type value.
     */
    operator fun component13(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[575].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60602)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return playListTypeValue
    }

    /**
     * Fourteenth and last parameter, hit_status; destructuring past component14 will not compile.
     */
    operator fun component14(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[575].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60603)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return hitStatusValue
    }

    /**
     * Second parameter, the intent string.
     */
    operator fun component2(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[573].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60591)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return intentValue
    }

    operator fun component3(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[573].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60592)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return needGetHistoryValue
    }

    /**
     * Fourth parameter, needPreGet.
     */
    operator fun component4(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[574].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60593)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return needPreGetValue
    }

    /**
     * Fifth parameter, reading the current playListValue, so it reflects any earlier setPlayList.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun component5(): List<com.tencent.qqmusic.openapisdk.model.SongInfo>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[574].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60594)
            if (result.isSupported) {
                return result.result as List<SongInfo>?
            }
        }
        return playListValue
    }

    /**
     * Sixth parameter, the song list.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun component6(): List<com.tencent.qqmusic.openapisdk.model.SongInfo>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[574].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60595)
            if (result.isSupported) {
                return result.result as List<SongInfo>?
            }
        }
        return songListValue
    }

    /**
     * Seventh parameter, recoverable.
     */
    operator fun component7(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[574].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60596)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return recoverableValue
    }

    operator fun component8(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[574].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60597)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return repeatModeSupportedValue
    }

    /**
     * Ninth parameter, the slot list; it can be null.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun component9(): List<com.tencent.qqmusic.openapisdk.model.SlotItem>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[574].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60598)
            if (result.isSupported) {
                return result.result as List<SlotItem>?
            }
        }
        return slotsValue
    }

    /**
     * Defaults read the backing fields directly rather than the getters, so an omitted argument
     * takes the stored value even when a getter's proxy would return something else. The lists are
     * passed by reference, so the copy and the original share the same list objects.
     */
    fun copy(canPreGetFront: Boolean = this.canPreGetFrontValue, intent: String = this.intentValue, needGetHistory: Boolean = this.needGetHistoryValue, needPreGet: Boolean = this.needPreGetValue, playList: List<com.tencent.qqmusic.openapisdk.model.SongInfo>? = this.playListValue, songList: List<com.tencent.qqmusic.openapisdk.model.SongInfo>? = this.songListValue, recoverable: Boolean = this.recoverableValue, repeatModeSupported: Int = this.repeatModeSupportedValue, slots: List<com.tencent.qqmusic.openapisdk.model.SlotItem>? = this.slotsValue, type: Int = this.typeValue, version: Int = this.versionValue, suggestPlayListSize: Int = this.suggestPlayListSizeValue, playListType: Int = this.playListTypeValue, hitStatus: Int = this.hitStatusValue): PlayCommand {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[575].toInt() shr 3 and 1) > 0) {
            // All fourteen arguments go to proxyMoreArgs as one array in constructor order.
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(canPreGetFront, intent, needGetHistory, needPreGet, playList, songList, recoverable, repeatModeSupported, slots, type, version, suggestPlayListSize, playListType, hitStatus), this, 60604)
            if (result.isSupported) {
                return result.result as PlayCommand
            }
        }
        return PlayCommand(canPreGetFront, intent, needGetHistory, needPreGet, playList, songList, recoverable, repeatModeSupported, slots, type, version, suggestPlayListSize, playListType, hitStatus)
    }

    /**
     * Returns true at once for the same instance and false for null or any non-PlayCommand. Fields
     * are then compared in constructor order, and the first mismatch returns false. Lists compare
     * with !=, which calls their equals, so two null lists match and distinct lists match when
     * their elements are equal.
     */
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[576].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 60613)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is PlayCommand) {
            return false
        }
        val playCommand = other
        if (this.canPreGetFrontValue != playCommand.canPreGetFrontValue) {
            return false
        }
        if (this.intentValue != playCommand.intentValue) {
            return false
        }
        if (this.needGetHistoryValue != playCommand.needGetHistoryValue) {
            return false
        }
        if (this.needPreGetValue != playCommand.needPreGetValue) {
            return false
        }
        if (this.playListValue != playCommand.playListValue) {
            return false
        }
        if (this.songListValue != playCommand.songListValue) {
            return false
        }
        if (this.recoverableValue != playCommand.recoverableValue) {
            return false
        }
        if (this.repeatModeSupportedValue != playCommand.repeatModeSupportedValue) {
            return false
        }
        if (this.slotsValue != playCommand.slotsValue) {
            return false
        }
        if (this.typeValue != playCommand.typeValue) {
            return false
        }
        if (this.versionValue != playCommand.versionValue) {
            return false
        }
        if (this.suggestPlayListSizeValue != playCommand.suggestPlayListSizeValue) {
            return false
        }
        if (this.playListTypeValue != playCommand.playListTypeValue) {
            return false
        }
        return this.hitStatusValue == playCommand.hitStatusValue
    }

    /**
     * Folds each field in constructor order as result * 31 + fieldHash, over the same fields
     * equals compares, so equal commands hash alike when neither proxy is active. Booleans use
     * Boolean.hashCode, which is 1231 for true and 1237 for false. Null lists count as 0, Int
     * fields add their own value, and overflow wraps silently.
     */
    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[576].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60609)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Example: canPreGetFront true gives 1231, and 1231 * 31 = 38161, plus the intent string's
        // hash.
        val result = (((canPreGetFrontValue.hashCode() * 31 + this.intentValue.hashCode()) * 31
                + needGetHistoryValue.hashCode()) * 31) + needPreGetValue.hashCode()
        val list: List<com.tencent.qqmusic.openapisdk.model.SongInfo>? = playListValue
        val result2 = (result * 31) + (if (list == null) 0 else list.hashCode())
        val list2: List<com.tencent.qqmusic.openapisdk.model.SongInfo>? = songListValue
        // result3 already ends with a trailing * 31, so repeatModeSupported is added next without
        // another multiply.
        val result3 = ((((result2 * 31) + (if (list2 == null) 0 else list2.hashCode())) * 31) + recoverableValue.hashCode()) * 31
        val result4 = repeatModeSupportedValue
        val result5 = result3 + result4
        val list3: List<com.tencent.qqmusic.openapisdk.model.SlotItem>? = slotsValue
        // From here each step multiplies by 31 first and then adds the next field, keeping the
        // same order as above.
        val result6 = result5 * 31
        val result7 = result6 + (if (list3 != null) list3.hashCode() else 0)
        val result8 = result7 * 31
        val result9 = result8 + typeValue
        val result10 = result9 * 31
        val result11 = result10 + versionValue
        val result12 = result11 * 31
        val result13 = result12 + suggestPlayListSizeValue
        val result14 = result13 * 31
        val result15 = result14 + playListTypeValue
        return result15 * 31 + hitStatusValue
    }

    /**
     * Concatenates in constructor order. Null lists print as null, and non-null lists use their
     * own toString, which includes each element's toString.
     */
    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[575].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60605)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "PlayCommand(canPreGetFront=" + this.canPreGetFrontValue + ", intent=" + this.intentValue + ", needGetHistory=" + this.needGetHistoryValue + ", needPreGet=" + this.needPreGetValue + ", playList=" + this.playListValue + ", songList=" + this.songListValue + ", recoverable=" + this.recoverableValue + ", repeatModeSupported=" + this.repeatModeSupportedValue + ", slots=" + this.slotsValue + ", type=" + this.typeValue + ", version=" + this.versionValue + ", suggestPlayListSize=" + this.suggestPlayListSizeValue + ", playListType=" + this.playListTypeValue + ", hitStatus=" + this.hitStatusValue + ')'
    }
}
