/*
 * Holds a cached song's path and file size and carries them across processes through Parcelable or
 * Java serialisation. Each accessor and Parcelable method first tests its own bit of
 * SwordSwitches.switches5. When SwordProxy supports the call, the proxy result is returned instead
 * of the field. writeToParcel and CREATOR.createFromParcel must stay in step: the path string is
 * written and read first, and the size int second.
 */
package com.tencent.qqmusic.qplayer.core.cache

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

/**
 * Defaults are an empty path and a size of -1, the same value createFromParcel uses for any size
 * that is not positive.
 */
class SongCacheInfoItem(
    private val path: String = "",
    fileSize: Int = -1
) : Parcelable, Serializable {
    internal val fileSize: Int
    fun getFileSize(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[82].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45464)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return fileSize
    }

    /**
     * fileName returns the stored path string as given, not a name extracted from it.
     */
    val fileName: String
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[82].toInt() shr 6) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 45463)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return path
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val switches5 = SwordSwitches.switches5
        // When the proxy supports the call, nothing is written to the parcel, and the proxy result
        // itself is not used.
        if (switches5 != null && (switches5[83].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(dest, flags), this, 45465).isSupported
        ) {
            return
        }
        dest.writeString(path)
        dest.writeInt(fileSize)
    }

    override fun describeContents(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[83].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45466)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SongCacheInfoItem> {
        override fun createFromParcel(parcel: Parcel): SongCacheInfoItem {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[82].toInt() shr 1) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(parcel, this, 45458)
                if (proxyResult.isSupported) {
                    return proxyResult.result as SongCacheInfoItem
                }
            }
            // A second proxy check with its own switch follows, so either bit 1 or bit 3 of
            // switches5[82] can supply the item.
            if (switches5 != null && ((switches5[82].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(parcel, this, 45460)
                if (proxyResult.isSupported) {
                    return proxyResult.result as SongCacheInfoItem
                }
            }
            // A null string reads back as an empty path.
            val path = parcel.readString() ?: ""
            // Sizes of zero or below become -1: a stored 0 comes back as -1, while 2048 stays
            // 2048.
            val fileSize = parcel.readInt().let { if (it > 0) it else -1 }
            return SongCacheInfoItem(path, fileSize)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<SongCacheInfoItem?> {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[82].toInt() shr 2) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(size, this, 45459)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Array<SongCacheInfoItem?>
                }
            }
            return arrayOfNulls(size)
        }
    }

    init {
        this.fileSize = fileSize
    }
}
