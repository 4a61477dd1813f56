/*
 * Holds where a song's playback came from, as an int type, a long type id and sub type, and three
 * nullable strings for type text, name and mid. The same data moves three ways: Gson maps it to
 * and from JSON through the short keys in the SerializedName annotations, Java serialization
 * covers it through Serializable, and Android Parcel transfer uses writeToParcel paired with the
 * Parcel constructor, reached through CREATOR. Every method except the constructors first tests
 * one bit of SwordSwitches.switches1. When that array exists, the bit is set and SwordProxy
 * reports isSupported, the proxy's value is used instead of the field or the default behaviour.
 */
package com.tencent.qqmusiccommon.util.music

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

/**
 * 这是歌曲播放来源类。主要内容是歌曲的播放来源
 */
class PlaySourceInfo() : Parcelable, Serializable {

    /**
     * The JSON key is playst, not the property name, so renaming the property keeps existing JSON
     * readable while changing the key does not; Gson builds instances through the no-arg
     * constructor, so a missing key leaves the default of 0.
     */
    @SerializedName("playst")
    internal var playSourceType = 0

    /**
     * -1 is what stays here when no id is set, parceled or parsed; playSourceSubType below uses
     * the same default.
     */
    @SerializedName("playstid")
    internal var playSourceTypeId: Long = -1

    @SerializedName("playsst")
    internal var playSourceSubType: Long = -1

    /**
     * The three string fields are nullable because Parcel.readString and Gson can both yield null,
     * even though each starts as an empty string.
     */
    @SerializedName("playstt")
    internal var playSourceTypeText: String? = ""

    @SerializedName("name")
    internal var playSourceName: String? = ""

    @SerializedName("playsmid")
    internal var playSourceMid: String? = ""

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, long, long, then three
     * strings. Adding, removing or reordering a field in one place without the other shifts every
     * later read onto the wrong data.
     */
    constructor(parcel: Parcel) : this() {
        playSourceType = parcel.readInt()
        playSourceTypeId = parcel.readLong()
        playSourceSubType = parcel.readLong()
        playSourceTypeText = parcel.readString()
        playSourceName = parcel.readString()
        playSourceMid = parcel.readString()
    }

    /**
     * Kotlin mangles the JVM getter names of internal properties, so these explicit getters do not
     * clash with them; code in this module that reads the fields directly skips the proxy check
     * done here. For example, with bit 7 of switches1[357] set and a supported proxy result, the
     * proxy's Int is returned and playSourceType is never read.
     */
    fun getPlaySourceType(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[357].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2864)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return playSourceType
    }

    fun getPlaySourceTypeId(): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[358].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2868)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return playSourceTypeId
    }

    fun getPlaySourceSubType(): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[358].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2866)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return playSourceSubType
    }

    fun getPlaySourceTypeText(): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[358].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2870)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return playSourceTypeText
    }

    fun getPlaySourceName(): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[358].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2872)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return playSourceName
    }

    fun getPlaySourceMid(): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[359].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2874)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return playSourceMid
    }

    /**
     * When the proxy handles the call, this returns before any field is written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[359].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, flags), this, 2876).isSupported) {
            return
        }
        parcel.writeInt(playSourceType)
        parcel.writeLong(playSourceTypeId)
        parcel.writeLong(playSourceSubType)
        parcel.writeString(playSourceTypeText)
        parcel.writeString(playSourceName)
        parcel.writeString(playSourceMid)
    }

    /**
     * 0 reports that the parcel carries no file descriptors, the usual Parcelable answer.
     */
    override fun describeContents(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[359].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2877)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaySourceInfo> = object : Parcelable.Creator<PlaySourceInfo> {
            override fun createFromParcel(parcel: Parcel): PlaySourceInfo {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[350].toInt() shr 2 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(parcel, this, 2803)
                    if (result.isSupported) {
                        return result.result as PlaySourceInfo
                    }
                }
                return PlaySourceInfo(parcel)
            }

            // Returns an array of the requested size filled with nulls; the caller fills the
            // slots.
            override fun newArray(size: Int): Array<PlaySourceInfo?> {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[350].toInt() shr 3 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(size, this, 2804)
                    if (result.isSupported) {
                        return result.result as Array<PlaySourceInfo?>
                    }
                }
                return arrayOfNulls(size)
            }
        }
    }
}
