/*
 * Carries per-track action data that is parsed from JSON by Gson and passed between Android
 * components as a Parcelable: a scene, a strategy mask, switch and icon bit fields, three
 * QualityIdentityAccess entries and an alert value. Each accessor and override first lets
 * SwordProxy answer when a bit of SwordSwitches.switches6 is set. Three transient strings are
 * derived from the switch fields: the switch1 and switch2 setters clear one, the iotSwitch and
 * iotIcon setters refresh the others, and the getters rebuild any string left empty. The Parcel
 * constructor and writeToParcel must keep the same field order and presence flags.
 */
package com.tencent.qqmusic.openapisdk.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.util.SongSwitch
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * A new instance leaves every nullable field null except icon2, which starts at 0L. The non-null
 * sa, icons and alert start at zero.
 */
@Keep
class TrackAction() : Parcelable {
    @SerializedName("scene")
    var scene: Int? = null
        get() {
            // Every getter in this class works the same way: a null switch array or a clear bit
            // skips the proxy, and an unsupported proxy result falls through to the backing field.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[708].toInt() shr 7) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61672)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int?
                }
            }
            return field
        }

        set(value) {
            // Every setter in this class works the same way: when the bit is set and the proxy
            // reports the call as supported, the new value is dropped and the field keeps its old
            // value. Any cache update after the assignment is skipped as well.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[709].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61673).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("strategyMask")
    var strategyMask: Int? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[709].toInt() shr 1) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61674)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int?
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[709].toInt() shr 2) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61675).isSupported) {
                return
            }
            field = value
        }

    /**
     * The JSON key "switch" lands in switch1. Together with switch2 it feeds the combined string
     * built by getSwitch.
     */
    @SerializedName("switch")
    var switch1: Int? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[709].toInt() shr 3) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61676)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int?
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[709].toInt() shr 4) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61677).isSupported) {
                return
            }
            field = value
            // Clearing the cache makes the next getSwitch call rebuild the combined string from
            // the new value.
            combineSongSwitch = ""
        }

    @SerializedName("switch2")
    var switch2: Long? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[709].toInt() shr 5) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61678)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Long?
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[709].toInt() shr 6) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61679).isSupported) {
                return
            }
            field = value
            // Applies the same invalidation as switch1, because the combined string depends on
            // both fields.
            combineSongSwitch = ""
        }

    /**
     * Unlike the other nullable fields, icon2 starts at 0L. writeToParcel also writes a null icon2
     * as 0.
     */
    @SerializedName("icon2")
    var icon2: Long? = 0L
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[711].toInt() shr 1) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61690)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Long?
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[711].toInt() shr 2) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61691).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("iot_icon")
    var iotIcon: Long? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[711].toInt() shr 3) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61692)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Long?
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[711].toInt() shr 4) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61693).isSupported) {
                return
            }
            field = value
            // The binary-string cache is refreshed for a non-null value and cleared for a null
            // value.
            iotIconStr = value?.let { SongSwitch.parseBinaryString(it) } ?: ""
        }

    @SerializedName("iotSwitch")
    var iotSwitch: Long? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[709].toInt() shr 7) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61680)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Long?
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[710].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61681).isSupported) {
                return
            }
            field = value
            // The cache is refreshed here rather than cleared, so getIotSwitchBinaryString can
            // return it without recomputing. A null value stores an empty string, which sends that
            // getter back to its lazy path.
            iotSwitchStr = value?.let { SongSwitch.parseBinaryString(it) } ?: ""
        }

    /**
     * The JSON key limitBit is held in sa, a plain Int that defaults to 0 and can never be null.
     */
    @SerializedName("limitBit")
    var sa: Int = 0
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[711].toInt() shr 5) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61694)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[711].toInt() shr 6) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61695).isSupported) {
                return
            }
            field = value
        }

    /**
     * The three access entries are optional nested objects, and each is parceled behind its own
     * presence flag.
     */
    @SerializedName("playAccess")
    var playAccess: QualityIdentityAccess? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[710].toInt() shr 1) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61682)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as QualityIdentityAccess?
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[710].toInt() shr 2) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61683).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("downloadAccess")
    var downloadAccess: QualityIdentityAccess? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[710].toInt() shr 3) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61684)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as QualityIdentityAccess?
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[710].toInt() shr 4) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61685).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("cacheAccess")
    var cacheAccess: QualityIdentityAccess? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[710].toInt() shr 5) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61686)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as QualityIdentityAccess?
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[710].toInt() shr 6) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61687).isSupported) {
                return
            }
            field = value
        }

    /**
     * icons and alert are non-null Longs, so they are parceled directly without a flag.
     */
    @SerializedName("icons")
    var icons: Long = 0L
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[710].toInt() shr 7) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61688)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Long
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[711].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61689).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("alert")
    var alert: Long = 0L
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[711].toInt() shr 7) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61696)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Long
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[712].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 61697).isSupported) {
                return
            }
            field = value
        }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A value that has a presence
     * flag is read only when the flag is 1, so a 0 flag leaves the field at its default from the
     * primary constructor, which has already run.
     */
    constructor(parcel: Parcel) : this() {
        if (parcel.readInt() == 1) {
            scene = parcel.readInt()
        }
        if (parcel.readInt() == 1) {
            strategyMask = parcel.readInt()
        }
        // These assignments go through the setters, so switch1 and switch2 clear the
        // combined-switch cache and iotSwitch fills iotSwitchStr. None of the three has a presence
        // flag, so a null value written as 0 is read back as 0, not null.
        switch1 = parcel.readInt()
        switch2 = parcel.readLong()
        iotSwitch = parcel.readLong()
        if (parcel.readInt() == 1) {
            // The nested object reads its own part of the parcel. It must consume exactly what its
            // writeToParcel wrote, or every later read is misaligned.
            playAccess = QualityIdentityAccess(parcel)
        }
        if (parcel.readInt() == 1) {
            downloadAccess = QualityIdentityAccess(parcel)
        }
        if (parcel.readInt() == 1) {
            cacheAccess = QualityIdentityAccess(parcel)
        }
        icons = parcel.readLong()
        // icon2 is also written without a flag, so a null icon2 comes back as 0.
        icon2 = parcel.readLong()
        sa = parcel.readInt()
        if (parcel.readInt() == 1) {
            // The iotIcon setter also refreshes iotIconStr from the value read here.
            iotIcon = parcel.readLong()
        }
        alert = parcel.readLong()
    }

    companion object CREATOR : Parcelable.Creator<TrackAction> {
        /**
         * Builds the instance through the Parcel constructor unless the proxy supplies one.
         */
        override fun createFromParcel(parcel: Parcel): TrackAction {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[708].toInt() shr 4) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(parcel, this, 61669)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as TrackAction
                }
            }
            return TrackAction(parcel)
        }

        override fun newArray(size: Int): Array<TrackAction?> {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[708].toInt() shr 5) and 1) > 0) {
                var swordProxyResult = SwordProxy.proxyOneArg(size, this, 61670)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Array<TrackAction?>
                }
            }
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }

    // Cached string forms of the switch fields; not serialized
    @Transient
    private var combineSongSwitch: String = ""
    /**
     * An empty string means the value has not been built yet. Gson assigns fields without running
     * the setters and skips transient fields, so after parsing these strings stay empty until a
     * getter builds them.
     */
    @Transient
    private var iotSwitchStr: String = ""
    @Transient
    private var iotIconStr: String = ""

    // Lazily combines switch1 and switch2 into a single switch string
    fun getSwitch(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[712].toInt() shr 1) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61698)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        // A cached value is reused until a switch1 or switch2 setter clears it, and a null switch
        // counts as 0. If the combined result is itself empty, it is recomputed on every call.
        if (combineSongSwitch.isEmpty()) {
            combineSongSwitch = SongSwitch.getCombineSongSwitch(switch1 ?: 0, switch2 ?: 0L)
        }
        return combineSongSwitch
    }

    // Property forms of the string getters, as callers read them.
    val switch: String @JvmName("switchValue") get() = getSwitch()
    val switchInfo: String @JvmName("switchInfoValue") get() = getSwitchInfo()
    val iotSwitch_2: String @JvmName("iotSwitch2Value") get() = getIotSwitchBinaryString()

    fun getIotIconBinaryString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[711].toInt() shr 3) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61692)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        // Built from iotIcon on first use, or left empty when iotIcon is null. This path matters
        // when the field was set without its setter, for example by Gson.
        if (iotIconStr.isEmpty()) {
            iotIconStr = iotIcon?.let { SongSwitch.parseBinaryString(it) } ?: ""
        }
        return iotIconStr
    }

    fun getSwitchInfo(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[712].toInt() shr 2) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61699)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        // Reads the raw fields, so null values print as null. For example, switch1 3, switch2 null
        // and iotSwitch 5 give [switch:3,switch2:null,iotSwitch:5].
        return "[switch:$switch1,switch2:$switch2,iotSwitch:$iotSwitch]"
    }

    fun getIotSwitchBinaryString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[709].toInt() shr 7) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61680)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        // Follows the same lazy rule as getIotIconBinaryString, driven by iotSwitch.
        if (iotSwitchStr.isEmpty()) {
            iotSwitchStr = iotSwitch?.let { SongSwitch.parseBinaryString(it) } ?: ""
        }
        return iotSwitchStr
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches6 = SwordSwitches.switches6
        // A supported proxy takes over the whole write, and nothing is written to the parcel here.
        if (switches6 != null && ((switches6[712].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(parcel, flags), this, 61701).isSupported) {
            return
        }
        // Nullable fields whose null must survive get a 1 or 0 flag before the value. The value
        // itself is written only when the flag is 1.
        parcel.writeInt(if (scene != null) 1 else 0)
        scene?.let { parcel.writeInt(it) }
        parcel.writeInt(if (strategyMask != null) 1 else 0)
        strategyMask?.let { parcel.writeInt(it) }
        // These are written without a flag, with null replaced by 0, to match the unconditional
        // reads in the Parcel constructor.
        parcel.writeInt(switch1 ?: 0)
        parcel.writeLong(switch2 ?: 0L)
        parcel.writeLong(iotSwitch ?: 0L)

        // Each access object writes its own fields directly after its flag, using the same flags
        // value passed in here.
        parcel.writeInt(if (playAccess != null) 1 else 0)
        playAccess?.writeToParcel(parcel, flags)
        parcel.writeInt(if (downloadAccess != null) 1 else 0)
        downloadAccess?.writeToParcel(parcel, flags)
        parcel.writeInt(if (cacheAccess != null) 1 else 0)
        cacheAccess?.writeToParcel(parcel, flags)
        parcel.writeLong(icons)
        parcel.writeLong(icon2 ?: 0)
        parcel.writeInt(sa)
        parcel.writeInt(if (iotIcon != null) 1 else 0)
        iotIcon?.let { parcel.writeLong(it) }
        // alert is written last, matching the last read in the Parcel constructor. A new field
        // must be added at the same position in both methods.
        parcel.writeLong(alert)
    }

    override fun describeContents(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[712].toInt() shr 5) and 1) > 0) {
            var swordProxyResult = SwordProxy.proxyOneArg(null, this, 61702)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        // Returning 0 reports that the flattened form holds no special objects such as file
        // descriptors.
        return 0
    }

}
