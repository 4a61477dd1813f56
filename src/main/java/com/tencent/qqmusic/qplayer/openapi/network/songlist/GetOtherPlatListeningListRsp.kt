/*
 * Holds a response with seven read-only values. Each value comes from the constructor, or Gson
 * fills it from the JSON key named on its private backing field. Each value is exposed through a
 * public getter, and every getter takes the same path. It reads the shared SwordSwitches.switches6
 * array and tests one bit of element 1217. If that bit is set, it calls SwordProxy.proxyOneArg
 * with this object and an integer id of its own. A supported proxy result replaces the stored
 * value. Otherwise, or when the array is null, the backing field is returned. Bits 1 through 7 of
 * element 1217 gate the getters in declaration order.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every constructor parameter has a default, so the class can be built with no arguments. The
 * numbers default to zero, playList to null and keepSec to -1.
 */
public class GetOtherPlatListeningListRsp(
    ct: Int = 0,
    cv: Int = 0,
    updateTimestampSec: Long = 0L,
    listeningSongID: Long = 0L,
    text: String = "",
    playList: List<SongInfo>? = null,
    keepSec: Int = -1
) : BaseResponse() {
    /**
     * The JSON key sits on the private field, so Gson reads and writes ct here, while callers go
     * through the public getter below.
     */
    @SerializedName(value = "ct") private val _ct: Int = ct
    public val ct: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            // shr 1 and 1 isolates bit 1 of element 1217. If that element is 6 (binary 110), 6 shr
            // 1 is 3 and 3 and 1 is 1, so the proxy is consulted. A null switches6 skips the proxy
            // entirely.
            if (switches6 != null && ((switches6[1217].toInt() shr 1) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetOtherPlatListeningListRsp, 65738)
                // When the proxy does not mark the call as supported, its result is ignored and
                // execution falls through to the stored field.
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _ct
        }

    @SerializedName(value = "cv") private val _cv: Int = cv
    public val cv: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1217].toInt() shr 2) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetOtherPlatListeningListRsp, 65739)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _cv
        }

    @SerializedName(value = "updateTimestampSec") private val _updateTimestampSec: Long =
            updateTimestampSec
    public val updateTimestampSec: Long
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1217].toInt() shr 3) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetOtherPlatListeningListRsp, 65740)
                if (result.isSupported) {
                    return result.result as Long;
                }
            }
            return _updateTimestampSec
        }

    @SerializedName(value = "listeningSongID") private val _listeningSongID: Long = listeningSongID
    public val listeningSongID: Long
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1217].toInt() shr 4) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetOtherPlatListeningListRsp, 65741)
                if (result.isSupported) {
                    return result.result as Long;
                }
            }
            return _listeningSongID
        }

    @SerializedName(value = "text") private val _text: String = text
    public val text: String
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1217].toInt() shr 5) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetOtherPlatListeningListRsp, 65742)
                if (result.isSupported) {
                    return result.result as String;
                }
            }
            return _text
        }

    @SerializedName(value = "playList") private val _playList: List<SongInfo>? = playList
    public val playList: List<SongInfo>?
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1217].toInt() shr 6) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetOtherPlatListeningListRsp, 65743)
                if (result.isSupported) {
                    // The cast keeps nullability, so a proxied null comes back as null, just as an
                    // absent playList does.
                    return result.result as List<SongInfo>?;
                }
            }
            return _playList
        }

    /**
     * Unlike the other numeric fields, keepSec falls back to -1 when no value is passed to the
     * constructor.
     */
    @SerializedName(value = "keepSec") private val _keepSec: Int = keepSec
    public val keepSec: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1217].toInt() shr 7) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetOtherPlatListeningListRsp, 65744)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _keepSec
        }
}
