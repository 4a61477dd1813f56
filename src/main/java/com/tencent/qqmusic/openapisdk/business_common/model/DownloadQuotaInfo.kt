/*
 * Holds a quota record that Gson fills from the JSON keys remain, total and tracks, each nullable,
 * with tracks as a list of SongInfo. Values are read through getters and component functions and
 * written through the two setters; remain has no setter because its field is a val. Every member,
 * including copy, equals, hashCode and toString, has its own switch bit and proxy id, so one
 * member can be redirected while the others keep using the stored fields. copy, equals, hashCode
 * and toString read the fields directly, never the getters, so a proxied getter does not change
 * their results.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first checks its switch bit; when set, SwordProxy may supply the result instead.
@Keep
class DownloadQuotaInfo(
    @SerializedName("remain") private val remainValue: Long?,
    @SerializedName("total") private var totalValue: Long?,
    @SerializedName("tracks") private var downloadUrlSongListValue: List<SongInfo>?
) {

    fun getRemain(): Long? {
        val switches5 = SwordSwitches.switches5
        // Bit 2 of element 399 is isolated by shifting and masking. For an element value of 4
        // (binary 100), 4 shr 2 is 1, and 1 and 1 is 1, so the proxy is asked. A null switch array
        // skips the proxy entirely.
        if (switches5 != null && ((switches5[399].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47995)
            // When the proxy declines, control falls through to the stored field. A supported
            // result must be a Long or null, or the cast throws.
            if (proxyResult.isSupported) {
                return proxyResult.result as Long?
            }
        }
        return remainValue
    }

    fun getTotal(): Long? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[399].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47996)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long?
            }
        }
        return totalValue
    }

    fun setTotal(value: Long?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[399].toInt() shr 4) and 1) > 0) {
            // A supported proxy call consumes the write, and totalValue keeps its old value.
            if (SwordProxy.proxyOneArg(value, this, 47997).isSupported) {
                return
            }
        }
        totalValue = value
    }

    fun getDownloadUrlSongList(): List<SongInfo>? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[399].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47998)
            if (proxyResult.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return proxyResult.result as List<SongInfo>?
            }
        }
        return downloadUrlSongListValue
    }

    fun setDownloadUrlSongList(value: List<SongInfo>?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[399].toInt() shr 6) and 1) > 0) {
            if (SwordProxy.proxyOneArg(value, this, 47999).isSupported) {
                return
            }
        }
        downloadUrlSongListValue = value
    }

    /**
     * Backs destructuring such as val (remain, total, tracks) = info. It checks a different bit
     * and id than getRemain, so the two can answer differently when only one of them is proxied.
     */
    operator fun component1(): Long? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[399].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48000)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long?
            }
        }
        return remainValue
    }

    operator fun component2(): Long? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[400].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48001)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long?
            }
        }
        return totalValue
    }

    operator fun component3(): List<SongInfo>? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[400].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48002)
            if (proxyResult.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return proxyResult.result as List<SongInfo>?
            }
        }
        return downloadUrlSongListValue
    }

    /**
     * Defaults come from the fields, not the getters. The proxy receives the three chosen values
     * in one array, in parameter order.
     */
    fun copy(
        remain: Long? = this.remainValue,
        total: Long? = this.totalValue,
        downloadUrlSongList: List<SongInfo>? = this.downloadUrlSongListValue
    ): DownloadQuotaInfo {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[400].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(remain, total, downloadUrlSongList), this, 48003)
            if (proxyResult.isSupported) {
                return proxyResult.result as DownloadQuotaInfo
            }
        }
        return DownloadQuotaInfo(remain, total, downloadUrlSongList)
    }

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[403].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 48029)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is DownloadQuotaInfo) return false

        // Fields are compared with ==, so two nulls match. The track lists match only when
        // List.equals finds equal SongInfo elements in the same order.
        if (this.remainValue != other.remainValue) return false
        if (this.totalValue != other.totalValue) return false
        if (this.downloadUrlSongListValue != other.downloadUrlSongListValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[403].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48027)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // A null field contributes 0. With remain 1, total 2 and no tracks, the steps give 1, then
        // 31*1+2 = 33, then 31*33+0 = 1023. The same three fields feed equals, so equal objects
        // hash alike.
        var result = remainValue?.hashCode() ?: 0
        result = 31 * result + (totalValue?.hashCode() ?: 0)
        result = 31 * result + (downloadUrlSongListValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[400].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48005)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "DownloadQuotaInfo(remain=$remainValue, total=$totalValue, downloadUrlSongList=$downloadUrlSongListValue)"
    }
}
