/*
 * Carries one sync item, made of a uin, a song, an operation type and a timestamp, across Android
 * Parcel boundaries. writeToParcel and the Parcel constructor must handle the four fields in the
 * same order. CREATOR is the entry point the platform uses to rebuild instances and arrays. Each
 * getter and override, including those in CREATOR, first checks a bit of SwordSwitches.switches3
 * and returns the SwordProxy result instead when that bit is set and the proxy reports support.
 */
package com.tencent.qqmusiccar.business.userdata.sync

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The properties are private, so other code reads them only through the explicit getters below,
 * and the hand-written equals, hashCode and toString take the place of the ones a data class would
 * generate.
 */
data class SyncItemExtra(
    private val uin: String?,
    private val songInfo: SongInfo?,
    private val operationType: Int,
    private val timestamp: Long
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SyncItemExtra> {
            override fun createFromParcel(parcel: Parcel): SyncItemExtra {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[186].toInt() shr 1 and 1) > 0) {
                    val swordProxy = SwordProxy.proxyOneArg(parcel, this, 23890)
                    if (swordProxy.isSupported) {
                        return swordProxy.result as SyncItemExtra
                    }
                }
                return SyncItemExtra(parcel)
            }

            override fun newArray(size: Int): Array<SyncItemExtra?> {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[186].toInt() shr 2 and 1) > 0) {
                    val swordProxy = SwordProxy.proxyOneArg(size, this, 23891)
                    if (swordProxy.isSupported) {
                        return swordProxy.result as Array<SyncItemExtra?>
                    }
                }
                // Returns an array of the requested size with every slot null, for the platform to
                // fill.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in the order writeToParcel writes: string, parcelable, int, long, and a mismatch would
     * shift every later read. The song is read with the SongInfo class loader so its own CREATOR
     * can be found.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable<SongInfo>(SongInfo::class.java.classLoader),
        parcel.readInt(),
        parcel.readLong()
    ) {
    }

    fun getUin(): String? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[186].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 23892)
            if (swordProxy.isSupported) {
                return swordProxy.result as String?
            }
        }
        return uin
    }

    fun getSongInfo(): SongInfo? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[186].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 23893)
            if (swordProxy.isSupported) {
                return swordProxy.result as SongInfo?
            }
        }
        return songInfo
    }

    fun getOperationType(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[186].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 23894)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        return operationType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[186].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, flags), this, 23896).isSupported) {
            return
        }
        parcel.writeString(this.uin)
        // flags are passed on so the song's own writeToParcel sees the same write flags.
        parcel.writeParcelable(this.songInfo, flags)
        parcel.writeInt(this.operationType)
        parcel.writeLong(this.timestamp)
    }

    override fun describeContents(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[187].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 23897)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // 0 tells the platform the parcel holds no special objects such as file descriptors.
        return 0
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[187].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 23904)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // Example: uin and songInfo both null, operationType 2 and timestamp 5 give 0, then 0,
        // then 31*0+2 = 2, then 31*2+5 = 67.
        var result = if (uin != null) uin.hashCode() else 0
        result = 31 * result + if (songInfo != null) songInfo.hashCode() else 0
        result = 31 * result + operationType
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[187].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 23903)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        return (((("SyncItemExtra(uin=" + uin) + ", songInfo=" + songInfo) + ", operationType=" + operationType) + ", timestamp=" + timestamp) + ')'
    }

    /**
     * Two items are equal only when all four fields match, with songInfo compared by SongInfo's
     * own equals, which keeps this consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        var other2: Any? = other
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[188].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(other2, this, 23905)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        if (this === other2) {
            return true
        }
        if (other2 !is SyncItemExtra) {
            return false
        }
        other2 = other2 as SyncItemExtra
        if (this.uin != other2.uin) {
            return false
        }
        if (this.songInfo != other2.songInfo) {
            return false
        }
        if (this.operationType != other2.operationType) {
            return false
        }
        if (this.timestamp != other2.timestamp) {
            return false
        }
        return true
    }
}
