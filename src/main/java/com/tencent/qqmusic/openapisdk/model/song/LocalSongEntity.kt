/*
 * Holds two mutable values, fakeSongId and fakeTypeInner, derives isFakeQQSong from them, and
 * implements Android's Parcelable through a nested Creator exposed as the static CREATOR field.
 * Each accessor and method first tests one bit of SwordSwitches.switches6. When SwordProxy
 * supports the call, getters and methods return its result, while setters and writeToParcel return
 * without doing anything else. Parceling writes and reads a single int, so an entity rebuilt from
 * a Parcel starts with both fields at 0.
 */
package com.tencent.qqmusic.openapisdk.model.song

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class LocalSongEntity : Parcelable {
    // Each member first offers the call to SwordProxy when its bit in SwordSwitches.switches6 is set.
    var fakeSongId: Long = 0
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[812].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(
                    null,
                    this,
                    62503
                )
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Long)
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[812].toInt() shr 7 and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(value, this, 62504)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            // A supported proxy call returns before this assignment, so in that case the backing
            // field keeps its old value.
            field = value
        }

    var fakeTypeInner: Int = 0
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[813].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(
                    null,
                    this,
                    62505
                )
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Int)
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[813].toInt() shr 1 and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(value, this, 62506)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            field = value
        }

    fun isFakeQQSong(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[813].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                62507
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // This reads through the getters, so proxied getters can change the answer. With
        // fakeSongId 5, a fakeTypeInner of 3 gives true, while 21 or 0 gives false. Any fakeSongId
        // of 0 or below gives false whatever the type.
        return fakeSongId > 0 && fakeTypeInner != 0 && fakeTypeInner != 21
    }

    override fun describeContents(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[813].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                null,
                this,
                62508
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        // Zero follows the Parcelable convention for contents that hold no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[813].toInt() shr 4 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(parcel, Integer.valueOf(flags)),
                this,
                62509
            )
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        // Only a marker int of 1 is written. createFromParcel must consume exactly this one int to
        // keep the Parcel position aligned for any data written after it.
        parcel.writeInt(1)
    }

    /**
     * Creator is nested, not inner, so it holds no LocalSongEntity. The this passed to SwordProxy
     * in its methods is the Creator itself.
     */
    class Creator : Parcelable.Creator<LocalSongEntity> {
        override fun createFromParcel(parcel: Parcel): LocalSongEntity {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[812].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 62502)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as LocalSongEntity
                }
            }
            // The value read is discarded, and the new entity carries the property defaults of 0
            // for both fields.
            parcel.readInt()
            return LocalSongEntity()
        }
        override fun newArray(size: Int): Array<LocalSongEntity?> {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[812].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(size, this, 62501)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Array<LocalSongEntity?>
                }
            }
            // This returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects from newArray.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalSongEntity> = Creator()
    }
}
