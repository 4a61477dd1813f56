/*
 * Holds a duration plus two float arrays, cueCutList and cueEntryList, and carries them between
 * processes as a Parcelable. Each getter and Parcelable callback first tests one bit of
 * SwordSwitches.switches5. If that bit is set and SwordProxy reports the call as supported, the
 * method returns the proxy's result instead of its own. The parcel layout is the duration followed
 * by the two arrays, and the Parcel constructor reads them back in that same sequence.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.automix

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The properties are vals, so the array references are fixed, but the arrays' contents can still
 * be changed by anyone holding them.
 */
class AutoMixMirInfo(
    internal val duration: Float,
    internal val cueCutList: FloatArray,
    internal val cueEntryList: FloatArray
) : Parcelable {
    // each member only asks the Sword proxy when its switch bit is set
    fun getDuration(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1148].toInt() shr 2 and 1) > 0) {
            val swordProxyRet = SwordProxy.proxyOneArg(null, this, 53987)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Float
            }
        }
        return duration
    }

    fun getCueCutList(): FloatArray {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1148].toInt() shr 3 and 1) > 0) {
            val swordProxyRet = SwordProxy.proxyOneArg(null, this, 53988)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as FloatArray
            }
        }
        // The stored array itself is returned, not a copy, so a caller that writes into it changes
        // this instance.
        return cueCutList
    }

    fun getCueEntryList(): FloatArray {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1148].toInt() shr 4 and 1) > 0) {
            val swordProxyRet = SwordProxy.proxyOneArg(null, this, 53989)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as FloatArray
            }
        }
        return cueEntryList
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1148].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, flags), this, 53991).isSupported) {
            return
        }

        // writeFloatArray writes each array's length before its elements, which lets
        // createFloatArray in the constructor rebuild each array with its own size.
        parcel.writeFloat(duration)
        parcel.writeFloatArray(cueCutList)
        parcel.writeFloatArray(cueEntryList)
    }

    override fun describeContents(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1149].toInt() and 1) > 0) {
            val swordProxyRet = SwordProxy.proxyOneArg(null, this, 53993)
            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Int
            }
        }
        // Returning 0 means no file descriptors or other special objects are in the flattened
        // data.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoMixMirInfo> {
        override fun createFromParcel(parcel: Parcel): AutoMixMirInfo {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1148].toInt() and 1) > 0) {
                val swordProxyRet: SwordProxyResult = SwordProxy.proxyOneArg(parcel, this, 53985)
                if (swordProxyRet.isSupported) {
                    return swordProxyRet.result as AutoMixMirInfo
                }
            }

            // The fallback delegates to the Parcel constructor, which reads the duration first and
            // then the two arrays.
            return AutoMixMirInfo(parcel)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<AutoMixMirInfo?> {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1148].toInt() shr 1 and 1) > 0) {
                val swordProxyRet: SwordProxyResult = SwordProxy.proxyOneArg(size, this, 53986)
                if (swordProxyRet.isSupported) {
                    return swordProxyRet.result as Array<AutoMixMirInfo?>
                }
            }
            // Every slot starts as null, matching the nullable element type
            // Array<AutoMixMirInfo?>.
            return arrayOfNulls<AutoMixMirInfo>(size)
        }

    }

    /**
     * createFloatArray returns null when a null array was written, and the ?: swaps in an empty
     * array so the non-null FloatArray properties always get a value; an array written with length
     * 0 already comes back empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.createFloatArray() ?: floatArrayOf(),
        parcel.createFloatArray() ?: floatArrayOf()
    )
}
