/*
 * Holds three float timing values, inTime, outTime and duration, and carries them between
 * processes as a Parcelable. The getters, setters, isValid, toString and the Parcelable callbacks
 * each first test one bit of SwordSwitches.switches5. If that bit is set and SwordProxy reports
 * the call as supported, the proxy's result replaces the method's own work; otherwise the method
 * simply reads or writes the field. All fields start at -1, which isValid treats as unset.
 * writeToParcel and the Parcel constructor must use the same order: inTime, outTime, duration.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.automix

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class AutoMixInfo() : Parcelable {
    /**
     * The -1 default marks the value as unset, and isValid stays false while any of the three
     * values is still negative.
     */
    internal var inTime = -1f

    internal var outTime = -1f

    internal var duration = -1f

    // each member only asks the Sword proxy when its switch bit is set
    fun getDuration(): Float {
        val switches5 = SwordSwitches.switches5
        // The proxy result is cast straight to Float, so a supported proxy call that returns any
        // other type throws ClassCastException instead of falling back to the field.
        if (switches5 != null && (switches5[1146].toInt() shr 1 and 1) > 0) {
            val swordProxyRet = SwordProxy.proxyOneArg(null, this, 53970)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Float
            }
        }
        return duration
    }

    fun getInTime(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1145].toInt() shr 5 and 1) > 0) {
            val swordProxyRet = SwordProxy.proxyOneArg(null, this, 53966)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Float
            }
        }
        return inTime
    }

    fun getOutTime(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1145].toInt() shr 7 and 1) > 0) {
            val swordProxyRet = SwordProxy.proxyOneArg(null, this, 53968)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Float
            }
        }
        return outTime
    }

    fun isValid(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1146].toInt() shr 3 and 1) > 0) {
            val swordProxyRet = SwordProxy.proxyOneArg(null, this, 53972)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Boolean
            }
        }

        // Zero counts as valid: inTime=0, outTime=12.5 and duration=200 pass, but a duration still
        // at its default -1 makes the whole check fail.
        return (inTime >= 0 && duration >= 0 && outTime >= 0)
    }

    fun setDuration(value: Float) {
        val switches5 = SwordSwitches.switches5
        // Because && short-circuits, the proxy is called only when the bit is set, and when it
        // reports support the field keeps its old value.
        if (switches5 != null && (switches5[1146].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 53971).isSupported) {
            return
        }

        duration = value
    }

    fun setInTime(value: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1145].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 53967).isSupported) {
            return
        }

        inTime = value
    }

    fun setOutTime(value: Float) {
        val switches5 = SwordSwitches.switches5
        // This setter tests bit 0 of switches5[1146] with no shift, while the other setters shift
        // before masking.
        if (switches5 != null && (switches5[1146].toInt() and 1) > 0 && SwordProxy.proxyOneArg(value, this, 53969).isSupported) {
            return
        }

        outTime = value
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1146].toInt() shr 7 and 1) > 0) {
            val swordProxyRet = SwordProxy.proxyOneArg(null, this, 53976)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as String
            }
        }
        return "AutoMixInfo(inTime=$inTime, outTime=$outTime, duration=$duration)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches5 = SwordSwitches.switches5
        // When the proxy reports support, this method writes nothing to the parcel itself.
        if (switches5 != null && (switches5[1146].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any>(parcel, flags), this, 53973).isSupported) {
            return
        }

        // This write order must match the Parcel constructor's reads, because the three floats
        // carry no tags and swapping either side would mix up inTime, outTime and duration.
        parcel.writeFloat(inTime)
        parcel.writeFloat(outTime)
        parcel.writeFloat(duration)
    }

    override fun describeContents(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1146].toInt() shr 6 and 1) > 0) {
            val swordProxyRet = SwordProxy.proxyOneArg(null, this, 53975)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Int
            }
        }
        // Returning 0 means the flattened data holds no special objects such as file descriptors.
        return 0
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable machinery can find it as this
     * type's factory.
     */
    companion object CREATOR : Parcelable.Creator<AutoMixInfo> {
        override fun createFromParcel(parcel: Parcel): AutoMixInfo {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1145].toInt() shr 3 and 1) > 0) {
                val swordProxyRet: SwordProxyResult = SwordProxy.proxyOneArg(parcel, this, 53964)
                if (swordProxyRet.isSupported) {
                    return swordProxyRet.result as AutoMixInfo
                }
            }

            // The fallback uses the Parcel constructor, which reads three floats from the parcel's
            // current position.
            return AutoMixInfo(parcel)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<AutoMixInfo?> {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1145].toInt() shr 4 and 1) > 0) {
                val swordProxyRet: SwordProxyResult = SwordProxy.proxyOneArg(size, this, 53965)
                if (swordProxyRet.isSupported) {
                    return swordProxyRet.result as Array<AutoMixInfo?>
                }
            }
            // The returned array has the requested size with every slot null, as
            // Parcelable.Creator.newArray expects.
            return arrayOfNulls<AutoMixInfo>(size)
        }

    }

    /**
     * The empty primary constructor runs first, so the fields briefly hold -1 until the three
     * reads overwrite them.
     */
    constructor(parcel: Parcel) : this() {
        inTime = parcel.readFloat()
        outTime = parcel.readFloat()
        duration = parcel.readFloat()
    }
}
