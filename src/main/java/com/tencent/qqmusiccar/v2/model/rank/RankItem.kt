/*
 * Holds one rank entry that Gson can fill from JSON, and reads it back through getters,
 * destructuring components, copy, equals, hashCode and toString, all working on ten private
 * immutable fields. Each member reads SwordSwitches.switches2 again on every call. When the
 * member's bit is set and the proxy result reports isSupported, that result is cast and returned.
 * Otherwise the stored field is used. Between them, the members use consecutive bits from byte
 * 1391 bit 3 through byte 1394 bit 3, one bit per member, and each member passes its own number to
 * the proxy.
 */
package com.tencent.qqmusiccar.v2.model.rank

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.view.IRankItem

// Every member first hands the call to SwordProxy when its bit in SwordSwitches.switches2 is set.
class RankItem(
    id: Int = 0,
    type: Int = 0,
    name: String = "",
    listenNum: Long = 0,
    totalNum: Int = 0,
    updateTime: String = "",
    headerPicUrl: String = "",
    bannerPicUrl: String = "",
    reportInfo: JsonElement? = null,
    songListTop3: List<SongInfo>? = null,
): IRankItem {
    /**
     * Each SerializedName gives the JSON key for the field beneath it, so "topID" fills idValue.
     * Renaming a Kotlin field keeps the wire format, but changing a key string changes which JSON
     * value lands there. The constructor parameters only seed these fields, and no member
     * reassigns them.
     */
    @SerializedName("topID")
    private val idValue: Int = id
    @SerializedName("topType")
    private val typeValue: Int = type
    @SerializedName("topName")
    private val nameValue: String = name
    @SerializedName("listenNum")
    private val listenNumValue: Long = listenNum
    @SerializedName("totalNum")
    private val totalNumValue: Int = totalNum
    @SerializedName("showTime")
    private val updateTimeValue: String = updateTime
    @SerializedName("topHeaderPic")
    private val headerPicUrlValue: String = headerPicUrl
    @SerializedName("topBannerPic")
    private val bannerPicUrlValue: String = bannerPicUrl
    @SerializedName("reportInfo")
    private val reportInfoValue: JsonElement? = reportInfo
    /**
     * Left null by the constructor default, so getSongListTop3 and component10 can return null and
     * callers must handle it.
     */
    @SerializedName("song_list")
    private val songListTop3Value: List<SongInfo>? = songListTop3

    /**
     * A null switches2 array skips the proxy entirely. The cast on the proxy result throws
     * ClassCastException if the proxy returns something other than an Int.
     */
    fun getId(): Int {
        val switches2 = SwordSwitches.switches2
        // Worked example: if byte 1391 is 8 (binary 00001000), then 8 shr 3 is 1 and 1 and 1 is 1,
        // which is above 0, so the proxy is asked. A byte of 0 or 7 gives 0 here, and the field is
        // returned.
        if (switches2 != null && (switches2[1391].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22332)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return idValue
    }

    fun getType(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1391].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22333)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return typeValue
    }

    fun getName(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1391].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22334)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return nameValue
    }

    fun getListenNum(): Long {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1391].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22335)
            if (proxyResult.isSupported) return proxyResult.result as Long
        }
        return listenNumValue
    }

    fun getTotalNum(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1391].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22336)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return totalNumValue
    }

    fun getUpdateTime(): String {
        val switches2 = SwordSwitches.switches2
        // Bit indexes roll over after bit 7 of byte 1391, so this getter tests bit 0 of the next
        // byte, 1392. Moving a member means keeping both the byte index and the shift in step.
        if (switches2 != null && (switches2[1392].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22337)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return updateTimeValue
    }

    fun getHeaderPicUrl(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1392].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22338)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return headerPicUrlValue
    }

    fun getBannerPicUrl(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1392].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22339)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return bannerPicUrlValue
    }

    fun getReportInfo(): JsonElement? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1392].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22340)
            if (proxyResult.isSupported) return proxyResult.result as JsonElement?
        }
        return reportInfoValue
    }

    /**
     * The unchecked cast cannot verify the element type of the proxy's list. A wrong element type
     * only fails later, when an element is read as SongInfo.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSongListTop3(): List<SongInfo>? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1392].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22341)
            if (proxyResult.isSupported) return proxyResult.result as List<SongInfo>?
        }
        return songListTop3Value
    }

    /**
     * Lets callers write val (id, type, name) = item in constructor order. These components read
     * the same fields as the getters but test separate bits. A proxy can therefore change a
     * getter's answer while the matching component still returns the stored value, or the other
     * way round.
     */
    operator fun component1(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1392].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22343)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return idValue
    }

    operator fun component2(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1392].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22344)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return typeValue
    }

    operator fun component3(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1393].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22345)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return nameValue
    }

    operator fun component4(): Long {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1393].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22346)
            if (proxyResult.isSupported) return proxyResult.result as Long
        }
        return listenNumValue
    }

    operator fun component5(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1393].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22347)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return totalNumValue
    }

    operator fun component6(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1393].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22348)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return updateTimeValue
    }

    operator fun component7(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1393].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22349)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return headerPicUrlValue
    }

    operator fun component8(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1393].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22350)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return bannerPicUrlValue
    }

    operator fun component9(): JsonElement? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1393].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22351)
            if (proxyResult.isSupported) return proxyResult.result as JsonElement?
        }
        return reportInfoValue
    }

    /**
     * Same unchecked-cast caveat as getSongListTop3. An element of the wrong type would only
     * surface when it is used.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun component10(): List<SongInfo>? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1393].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22352)
            if (proxyResult.isSupported) return proxyResult.result as List<SongInfo>?
        }
        return songListTop3Value
    }

    /**
     * The defaults come from the stored fields, not from the getters. Values a proxy would return
     * from a getter are therefore not carried into the copy unless passed explicitly.
     */
    fun copy(
        id: Int = idValue,
        type: Int = typeValue,
        name: String = nameValue,
        listenNum: Long = listenNumValue,
        totalNum: Int = totalNumValue,
        updateTime: String = updateTimeValue,
        headerPicUrl: String = headerPicUrlValue,
        bannerPicUrl: String = bannerPicUrlValue,
        reportInfo: JsonElement? = reportInfoValue,
        songListTop3: List<SongInfo>? = songListTop3Value,
    ): RankItem {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1394].toInt() and 1) > 0) {
            // All ten arguments go to the proxy in constructor order, so the proxy sees any
            // overrides the caller supplied.
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(id, type, name, listenNum, totalNum, updateTime, headerPicUrl, bannerPicUrl, reportInfo, songListTop3),
                this,
                22353
            )
            if (proxyResult.isSupported) return proxyResult.result as RankItem
        }
        // The same list and JsonElement references are passed on, so the copy shares them with
        // this item rather than holding separate instances.
        return RankItem(id, type, name, listenNum, totalNum, updateTime, headerPicUrl, bannerPicUrl, reportInfo, songListTop3)
    }

    /**
     * Always reports 1 when not proxied, whatever the field values are.
     */
    override fun itemType(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1392].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22342)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        return 1
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1394].toInt() shr 3 and 1) > 0) {
            // Unlike the other members, equals passes the compared object as the proxy's first
            // argument.
            val proxyResult = SwordProxy.proxyOneArg(other, this, 22356)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        if (this === other) return true
        // Any non-RankItem, including null, is unequal. The field checks below read the other
        // item's fields directly, so its proxies are never consulted.
        if (other !is RankItem) return false

        if (idValue != other.idValue) return false
        if (typeValue != other.typeValue) return false
        if (nameValue != other.nameValue) return false
        if (listenNumValue != other.listenNumValue) return false
        if (totalNumValue != other.totalNumValue) return false
        if (updateTimeValue != other.updateTimeValue) return false
        if (headerPicUrlValue != other.headerPicUrlValue) return false
        if (bannerPicUrlValue != other.bannerPicUrlValue) return false
        // JsonElement equality and List equality decide these two fields. The lists compare
        // element by element through SongInfo.equals, and two nulls count as equal.
        if (reportInfoValue != other.reportInfoValue) return false
        if (songListTop3Value != other.songListTop3Value) return false

        return true
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1394].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22355)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        // Hashes exactly the ten fields equals compares, so equal items give equal hashes.
        // Example: id 1 and type 2 give 31 * 1 + 2 = 33 before the name is folded in.
        var result = idValue
        result = 31 * result + typeValue
        result = 31 * result + nameValue.hashCode()
        // Long.hashCode mixes the upper and lower 32 bits, so listen counts above Int range still
        // affect the hash.
        result = 31 * result + listenNumValue.hashCode()
        result = 31 * result + totalNumValue
        result = 31 * result + updateTimeValue.hashCode()
        result = 31 * result + headerPicUrlValue.hashCode()
        result = 31 * result + bannerPicUrlValue.hashCode()
        // A null reportInfo or song list contributes 0, matching equals, which treats two nulls as
        // equal.
        result = 31 * result + (reportInfoValue?.hashCode() ?: 0)
        result = 31 * result + (songListTop3Value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1394].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 22354)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        // Labels use the constructor parameter names, not the JSON keys, and print the stored
        // fields even when a getter would be proxied. A null list or report prints as null.
        return "RankItem(id=$idValue, type=$typeValue, name=$nameValue, listenNum=$listenNumValue, totalNum=$totalNumValue, updateTime=$updateTimeValue, headerPicUrl=$headerPicUrlValue, bannerPicUrl=$bannerPicUrlValue, reportInfo=$reportInfoValue, songListTop3=$songListTop3Value)"
    }
}
