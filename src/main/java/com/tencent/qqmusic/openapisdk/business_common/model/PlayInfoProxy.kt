/*
 * Holds one playback record as an immutable value: song identity, timings, buffering, CDN, error
 * and retry details, playlist source and player settings. Its equals, hashCode and toString are
 * written out by hand, and each follows the same path. First it reads one bit from the shared
 * SwordSwitches.switches5 byte array. If that bit is set, it asks SwordProxy.proxyOneArg for a
 * result and returns it when isSupported is true. Otherwise it runs the field-by-field logic that
 * a data class would generate. Each method checks its own array index and bit, so the redirect can
 * be on for one method and off for the others.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class PlayInfoProxy(
    val songId: Long,
    val songType: Int,
    val playType: Int,
    val time: Long,
    val time2: Long,
    val hasBuffer: Int,
    val secondCacheCount: Int,
    val cdn: String,
    val cdnIP: String,
    val hiJackFlag: Int,
    val err: Int,
    val errCode: String,
    val retry: Int,
    val playerRetry: Int,
    val playDevice: Int,
    val fileType: String,
    val softDecode: Int,
    val errUrl: String,
    val url: Int,
    val clippedNum: Int,
    val audioTime: Long,
    val superSound: Int,
    val audioEffect: String,
    val from: String,
    val vkey: String,
    val playListType: Int,
    val playListId: Long,
    val fromApiPackage: String,
    val ext: String,
    val fromId: String,
    val fromType: Int,
    val int15: Int,
    val playerType: Int,
    val weiYunSong: Int
) {
    /**
     * After the redirect check, the comparison walks the fields in declaration order and returns
     * false at the first mismatch, so equality needs all 34 constructor values to match.
     */
    override fun equals(other: Any?): Boolean {
        // When the switch bit is set, a hot patch may supply the result instead
        val switches5 = SwordSwitches.switches5
        // The check isolates bit 4 (value 16) of the byte at that index. For example, a byte of
        // 0x12 gives (0x12 shr 4) and 1 = 1, so the proxy is asked. A byte of 0x0F gives 0, so it
        // is skipped. A null array also skips the redirect.
        if (switches5 != null && ((switches5[434].toInt() shr 4) and 1) > 0) {
            val proxyRedirector: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 48277)
            if (proxyRedirector.isSupported) {
                return (proxyRedirector.result as Boolean)
            }
        }
        // Identity short-cuts the comparison. A null or foreign-typed other fails the is-check on
        // the next line.
        if (this === other) return true
        if (other !is PlayInfoProxy) return false
        if (songId != other.songId) return false
        if (songType != other.songType) return false
        if (playType != other.playType) return false
        if (time != other.time) return false
        if (time2 != other.time2) return false
        if (hasBuffer != other.hasBuffer) return false
        if (secondCacheCount != other.secondCacheCount) return false
        // For String fields, Kotlin's != compares content through equals, not references.
        if (cdn != other.cdn) return false
        if (cdnIP != other.cdnIP) return false
        if (hiJackFlag != other.hiJackFlag) return false
        if (err != other.err) return false
        if (errCode != other.errCode) return false
        if (retry != other.retry) return false
        if (playerRetry != other.playerRetry) return false
        if (playDevice != other.playDevice) return false
        if (fileType != other.fileType) return false
        if (softDecode != other.softDecode) return false
        if (errUrl != other.errUrl) return false
        if (url != other.url) return false
        if (clippedNum != other.clippedNum) return false
        if (audioTime != other.audioTime) return false
        if (superSound != other.superSound) return false
        if (audioEffect != other.audioEffect) return false
        if (from != other.from) return false
        if (vkey != other.vkey) return false
        if (playListType != other.playListType) return false
        if (playListId != other.playListId) return false
        if (fromApiPackage != other.fromApiPackage) return false
        if (ext != other.ext) return false
        if (fromId != other.fromId) return false
        if (fromType != other.fromType) return false
        if (int15 != other.int15) return false
        if (playerType != other.playerType) return false
        if (weiYunSong != other.weiYunSong) return false

        return true
    }

    /**
     * Combines the same fields as equals, in the same order, so objects that are equal by the
     * fallback logic get equal hashes.
     */
    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        // Here bit 1 (value 2) of a different entry is tested. The proxy gets null as its argument
        // because hashCode takes none.
        if (switches5 != null && ((switches5[427].toInt() shr 1) and 1) > 0) {
            val proxyRedirector: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48218)
            if (proxyRedirector.isSupported) {
                return (proxyRedirector.result as Int)
            }
        }
        // Int fields are added directly, while Long and String fields go through their own
        // hashCode. Each step multiplies by 31 and lets overflow wrap. For example, songId = 1 and
        // songType = 2 give 1, then 31 * 1 + 2 = 33 before the next field.
        var result = songId.hashCode()
        result = 31 * result + songType
        result = 31 * result + playType
        result = 31 * result + time.hashCode()
        result = 31 * result + time2.hashCode()
        result = 31 * result + hasBuffer
        result = 31 * result + secondCacheCount
        result = 31 * result + cdn.hashCode()
        result = 31 * result + cdnIP.hashCode()
        result = 31 * result + hiJackFlag
        result = 31 * result + err
        result = 31 * result + errCode.hashCode()
        result = 31 * result + retry
        result = 31 * result + playerRetry
        result = 31 * result + playDevice
        result = 31 * result + fileType.hashCode()
        result = 31 * result + softDecode
        result = 31 * result + errUrl.hashCode()
        result = 31 * result + url
        result = 31 * result + clippedNum
        result = 31 * result + audioTime.hashCode()
        result = 31 * result + superSound
        result = 31 * result + audioEffect.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + vkey.hashCode()
        result = 31 * result + playListType
        result = 31 * result + playListId.hashCode()
        result = 31 * result + fromApiPackage.hashCode()
        result = 31 * result + ext.hashCode()
        result = 31 * result + fromId.hashCode()
        result = 31 * result + fromType
        result = 31 * result + int15
        result = 31 * result + playerType
        result = 31 * result + weiYunSong
        return result
    }

    /**
     * The fallback string matches the generated data-class format, listing every field as
     * name=value.
     */
    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        // Tests bit 6 (value 64) of yet another entry. For example, 0x40 shr 6 and 1 = 1, so the
        // proxy is consulted.
        if (switches5 != null && ((switches5[420].toInt() shr 6) and 1) > 0) {
            val proxyRedirector: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48167)
            if (proxyRedirector.isSupported) {
                return (proxyRedirector.result as String)
            }
        }
        // String fields are printed without quotes, so an empty string shows as nothing after the
        // equals sign.
        return "PlayInfoProxy(songId=$songId, songType=$songType, playType=$playType, time=$time, time2=$time2, hasBuffer=$hasBuffer, secondCacheCount=$secondCacheCount, cdn=$cdn, cdnIP=$cdnIP, hiJackFlag=$hiJackFlag, err=$err, errCode=$errCode, retry=$retry, playerRetry=$playerRetry, playDevice=$playDevice, fileType=$fileType, softDecode=$softDecode, errUrl=$errUrl, url=$url, clippedNum=$clippedNum, audioTime=$audioTime, superSound=$superSound, audioEffect=$audioEffect, from=$from, vkey=$vkey, playListType=$playListType, playListId=$playListId, fromApiPackage=$fromApiPackage, ext=$ext, fromId=$fromId, fromType=$fromType, int15=$int15, playerType=$playerType, weiYunSong=$weiYunSong)"
    }
}
