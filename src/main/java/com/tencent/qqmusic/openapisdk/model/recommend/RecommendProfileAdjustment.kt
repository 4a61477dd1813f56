/*
 * Carries one recommendation-profile adjustment: a mutable current score, a profile key and two
 * Int flags. Gson fills it from JSON, and Android can pass it between components as a Parcelable.
 * Every member, including the Creator's two, checks its own bit of SwordSwitches.switches6 and
 * returns a supported SwordProxy result in place of its local code. writeToParcel and
 * Creator.createFromParcel must handle the four fields in one order (int, string, int, int),
 * because a Parcel carries no field names. CREATOR exposes the Creator as the static field Android
 * looks up when unparcelling.
 */
package com.tencent.qqmusic.openapisdk.model.recommend

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class RecommendProfileAdjustment(
    @SerializedName("currentScore") private var rawCurrentScore: Int,
    @SerializedName("profileKey") private val rawProfileKey: String,
    @SerializedName("isAdjust") private val rawIsAdjust: Int,
    @SerializedName("isSetBlack") private val rawIsSetBlack: Int,
) : Parcelable {
    /**
     * The only mutable field; hashCode and equals read rawCurrentScore, so change it only on items
     * not currently held as keys in a hash-based collection.
     */
    var currentScore: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[796].toInt() shr 3) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62372)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            return rawCurrentScore
        }
        set(value) {
            // When bit 4 of byte 796 is set and the proxy reports supported, the assignment is
            // skipped and rawCurrentScore keeps its old value.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[796].toInt() shr 4) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(value, this, 62373)
                if (proxy.isSupported) {
                    return
                }
            }
            rawCurrentScore = value
        }

    val profileKey: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[796].toInt() shr 5) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62374)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return rawProfileKey
        }

    /**
     * Kept as an Int flag; the code gives its values no meaning beyond storing, comparing and
     * parcelling them.
     */
    val isAdjust: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[796].toInt() shr 6) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62375)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            return rawIsAdjust
        }

    val isSetBlack: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[796].toInt() shr 7) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62376)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            return rawIsSetBlack
        }

    /**
     * Destructuring yields the raw fields in constructor order (score, key, isAdjust, isSetBlack),
     * bypassing the getters and their proxy bits.
     */
    operator fun component1(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[797].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62377)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return rawCurrentScore
    }

    operator fun component2(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[797].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62378)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return rawProfileKey
    }

    operator fun component3(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[797].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62379)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return rawIsAdjust
    }

    operator fun component4(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[797].toInt() shr 3) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62380)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return rawIsSetBlack
    }

    /**
     * Defaults are the raw fields, so item.copy(currentScore = 5) returns a new object with score
     * 5 and the other three values unchanged, leaving item itself as it was.
     */
    fun copy(
        currentScore: Int = rawCurrentScore,
        profileKey: String = rawProfileKey,
        isAdjust: Int = rawIsAdjust,
        isSetBlack: Int = rawIsSetBlack,
    ): RecommendProfileAdjustment {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[797].toInt() shr 4) and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(currentScore, profileKey, isAdjust, isSetBlack), this, 62381
            )
            if (proxy.isSupported) {
                return proxy.result as RecommendProfileAdjustment
            }
        }
        return RecommendProfileAdjustment(currentScore, profileKey, isAdjust, isSetBlack)
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[797].toInt() shr 5) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62382)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return "RecommendProfileAdjustment(currentScore=$rawCurrentScore, profileKey=$rawProfileKey, isAdjust=$rawIsAdjust, isSetBlack=$rawIsSetBlack)"
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[797].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62384)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // For score 3, key hash k, isAdjust 1 and isSetBlack 0 the result is ((3 * 31 + k) * 31 +
        // 1) * 31 + 0, with Int overflow wrapping; the Int fields are added as they are.
        var result = rawCurrentScore
        result = 31 * result + rawProfileKey.hashCode()
        result = 31 * result + rawIsAdjust
        result = 31 * result + rawIsSetBlack
        return result
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[798].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 62386)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is RecommendProfileAdjustment) return false

        if (rawCurrentScore != other.rawCurrentScore) return false
        if (rawProfileKey != other.rawProfileKey) return false
        if (rawIsAdjust != other.rawIsAdjust) return false
        if (rawIsSetBlack != other.rawIsSetBlack) return false

        return true
    }

    override fun describeContents(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[798].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62387)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // 0 declares that the parcelled data holds no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[798].toInt() shr 3) and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, flags), this, 62388)
            if (proxy.isSupported) {
                return
            }
        }
        // The write order int, string, int, int must stay in step with createFromParcel;
        // reordering or adding a field here without the same change there shifts every later read.
        with(parcel) {
            writeInt(rawCurrentScore)
            writeString(rawProfileKey)
            writeInt(rawIsAdjust)
            writeInt(rawIsSetBlack)
        }
    }

    /**
     * Rebuilds instances from a Parcel; its two methods check bits 1 and 2 of byte 796 and pass
     * the Creator itself, not an item, to the proxy.
     */
    class Creator : Parcelable.Creator<RecommendProfileAdjustment> {
        override fun createFromParcel(source: Parcel): RecommendProfileAdjustment {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[796].toInt() shr 2) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(source, this, 62371)
                if (proxy.isSupported) {
                    return proxy.result as RecommendProfileAdjustment
                }
            }
            with(source) {
                // Arguments are evaluated left to right, so the reads follow the write order;
                // readString()!! throws NullPointerException if that slot holds null.
                return RecommendProfileAdjustment(readInt(), readString()!!, readInt(), readInt())
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<RecommendProfileAdjustment?> {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[796].toInt() shr 1) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(size, this, 62370)
                if (proxy.isSupported) {
                    return proxy.result as Array<RecommendProfileAdjustment?>
                }
            }
            // Returns size slots that are all null; size 0 gives an empty array.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendProfileAdjustment> = Creator()
    }
}
