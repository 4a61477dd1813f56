/*
 * Holds the parameters of one automix transition as a Gson-mapped, Serializable data class: in and
 * out song keys, enable and fade-in flags, a mix mode string, BPM and cue values for each side, a
 * duration and a current time. Every method first checks one bit of SwordSwitches.switches5. When
 * that bit is set and SwordProxy reports the call as supported, the method returns the proxy's
 * result, or skips its assignment, instead of running its own body. Otherwise the accessors read
 * or write the private fields directly, and equals, hashCode and toString cover all eleven fields
 * in declaration order.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.newautomix

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

data class AutoMixEnableDate(
    @SerializedName(value = "InSongKey")
    private var InSongKey: Long,
    @SerializedName(value = "OutSongKey")
    private var OutSongKey: Long,
    @SerializedName(value = "Enable")
    private var Enable: Boolean,
    @SerializedName(value = "IsFadeIn")
    private var IsFadeIn: Boolean,
    @SerializedName(value = "MixMode")
    private var MixMode: String,
    @SerializedName(value = "InBpm")
    private var InBpm: Float,
    @SerializedName(value = "OutBpm")
    private var OutBpm: Float,
    @SerializedName(value = "InCue")
    private var InCue: Float,
    @SerializedName(value = "OutCue")
    private var OutCue: Float,
    @SerializedName(value = "Duration")
    private var Duration: Float,
    @SerializedName(value = "CurTime")
    private var CurTime: Float
) : Serializable {
    companion object

    /**
     * Rebuilds the instance from the current field values. Every field is a primitive or an
     * immutable String, so the copy shares no mutable state, and later setm calls on either object
     * leave the other unchanged.
     */
    fun deepCopy(): AutoMixEnableDate {
        val switches5 = SwordSwitches.switches5
        // The proxy is consulted only when bit 5 of switches5[1225] is set. If it does not report
        // supported, execution falls through to the local copy, so a null switches5 array always
        // means plain behaviour.
        if (switches5 != null && (switches5[1225].toInt() shr 5 and 1) > 0) {
            val swRst = SwordProxy.proxyOneArg(null, this, 54606)
            if (swRst.isSupported) return (swRst.result as AutoMixEnableDate)
        }
        return AutoMixEnableDate(
            InSongKey,
            OutSongKey,
            Enable,
            IsFadeIn,
            MixMode,
            InBpm,
            OutBpm,
            InCue,
            OutCue,
            Duration,
            CurTime
        )
    }

    /**
     * Returns the stored Duration unless the proxy supplies a value.
     */
    fun getmDuration(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1225].toInt() shr 1 and 1) > 0) {
            val swRst = SwordProxy.proxyOneArg(null, this, 54602)
            if (swRst.isSupported) {
                return (swRst.result as Float)
            }
        }
        return Duration
    }

    fun setmCurTime(tempCurTime: Float) {
        val switches5 = SwordSwitches.switches5
        // The && short-circuits, so SwordProxy is called only when the bit is set, and a supported
        // result makes the setter return without touching CurTime.
        if (switches5 != null && (switches5[1225].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(tempCurTime, this, 54605).isSupported
        ) {
            return
        }
        CurTime = tempCurTime
    }

    /**
     * A proxied call leaves Enable at its old value; otherwise the flag is overwritten
     * unconditionally, even with the same value.
     */
    fun setmEnable(tempEnable: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1223].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(tempEnable, this, 54588).isSupported
        ) {
            return
        }
        Enable = tempEnable
    }

    /**
     * Same pattern as setmEnable, gated by bit 5 of switches5[1223].
     */
    fun setmIsFadeIn(tempIsFadeIn: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1223].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(tempIsFadeIn, this, 54590).isSupported
        ) {
            return
        }
        IsFadeIn = tempIsFadeIn
    }

    fun getmInCue(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1224].toInt() shr 5 and 1) > 0) {
            val swRst = SwordProxy.proxyOneArg(null, this, 54598)
            if (swRst.isSupported) return (swRst.result as Float)
        }
        return InCue
    }

    fun getmInSongKey(): Long {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1222].toInt() shr 6 and 1) > 0) {
            val swRst = SwordProxy.proxyOneArg(null, this, 54583)
            if (swRst.isSupported) return (swRst.result as Long)
        }
        return InSongKey
    }

    /**
     * Returns the mix mode string as stored, with no validation of its content.
     */
    fun getmMixMode(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1223].toInt() shr 6 and 1) > 0) {
            val swRst = SwordProxy.proxyOneArg(null, this, 54591)
            if (swRst.isSupported) return (swRst.result as String)
        }
        return MixMode
    }

    /**
     * A proxied call skips the assignment, so MixMode keeps its previous string.
     */
    fun setmMixMode(tempMixMode: String) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1223].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(tempMixMode, this, 54592).isSupported
        ) {
            return
        }
        MixMode = tempMixMode
    }

    fun getmOutCue(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1224].toInt() shr 7 and 1) > 0) {
            val swRst = SwordProxy.proxyOneArg(null, this, 54600)
            if (swRst.isSupported) return (swRst.result as Float)
        }
        return OutCue
    }

    fun getmOutSongKey(): Long {
        val switches5 = SwordSwitches.switches5
        // This gate tests bit 0 of switches5[1223] without a shift, unlike the other accessors.
        if (switches5 != null && (switches5[1223].toInt() and 1) > 0) {
            val swRst = SwordProxy.proxyOneArg(null, this, 54585)
            if (swRst.isSupported) return (swRst.result as Long)
        }
        return OutSongKey
    }

    /**
     * Folds all eleven fields with the usual 31 multiplier in declaration order, so objects that
     * equals accepts hash alike. Float fields hash by their bit pattern, which matches the
     * compareTo-based equality below.
     */
    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1228].toInt() shr 2 and 1) > 0) {
            val swRst = SwordProxy.proxyOneArg(null, this, 54627)
            if (swRst.isSupported) return (swRst.result as Int)
        }
        var result = InSongKey.hashCode()
        result = 31 * result + OutSongKey.hashCode()
        result = 31 * result + Enable.hashCode()
        result = 31 * result + IsFadeIn.hashCode()
        result = 31 * result + MixMode.hashCode()
        result = 31 * result + InBpm.hashCode()
        result = 31 * result + OutBpm.hashCode()
        result = 31 * result + InCue.hashCode()
        result = 31 * result + OutCue.hashCode()
        result = 31 * result + Duration.hashCode()
        result = 31 * result + CurTime.hashCode()
        return result
    }

    /**
     * Compares by value over every field after the identity and type checks; the proxy path can
     * override the result.
     */
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1228].toInt() shr 6 and 1) > 0) {
            val swRst = SwordProxy.proxyOneArg(other, this, 54631)
            if (swRst.isSupported) return (swRst.result as Boolean)
        }
        if (this === other) return true
        if (other !is AutoMixEnableDate) return false

        if (InSongKey != other.InSongKey) return false
        if (OutSongKey != other.OutSongKey) return false
        if (Enable != other.Enable) return false
        if (IsFadeIn != other.IsFadeIn) return false
        if (MixMode != other.MixMode) return false
        // Float.compareTo orders floats totally, so two NaN values count as equal while 0.0f and
        // -0.0f do not. For example, InBpm NaN on both sides passes, but InCue 0.0f against -0.0f
        // returns false.
        if (InBpm.compareTo(other.InBpm) != 0) return false
        if (OutBpm.compareTo(other.OutBpm) != 0) return false
        if (InCue.compareTo(other.InCue) != 0) return false
        if (OutCue.compareTo(other.OutCue) != 0) return false
        if (Duration.compareTo(other.Duration) != 0) return false
        if (CurTime.compareTo(other.CurTime) != 0) return false

        return true
    }

    /**
     * Produces the same field-by-field text a generated data-class toString would, unless the
     * proxy supplies a string.
     */
    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1227].toInt() shr 2 and 1) > 0) {
            val swRst = SwordProxy.proxyOneArg(null, this, 54619)
            if (swRst.isSupported) return (swRst.result as String)
        }
        return "AutoMixEnableDate(InSongKey=$InSongKey, OutSongKey=$OutSongKey, Enable=$Enable, IsFadeIn=$IsFadeIn, MixMode=$MixMode, InBpm=$InBpm, OutBpm=$OutBpm, InCue=$InCue, OutCue=$OutCue, Duration=$Duration, CurTime=$CurTime)"
    }

}
