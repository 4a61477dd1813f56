/*
 * Builds a request for the path passed to BaseOpiRequest, with four mutable fields that Gson maps
 * to req_type, use_page, size and page. Each getter, setter and method first tests one bit of
 * SwordSwitches.switches6: bits 2 to 7 of element 1219, then bits 0 to 3 of element 1220. When
 * that bit is set and SwordProxy reports the call supported, the proxy takes over. Getters return
 * its result, while setters and methods return without touching the field. Otherwise they read or
 * write the backing field directly.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The path string is given once to the base request; this class adds only the four body fields.
 */
public class GetSongListAiReq : BaseOpiRequest(
    "fcg_music_custom_get_ai_playlist.fcg"
) {
    /**
     * reqType changes only through its setter or through convertToFullVersion.
     */
    @SerializedName(value = "req_type") private var _reqType: String? = ""

    @SerializedName(value = "use_page") private var _usePage: Int? = 1

    /**
     * The defaults give a first request of 12 items at page 0, with use_page set to 1.
     * setPagination changes size and page together.
     */
    @SerializedName(value = "size") private var _size: Int? = 12

    @SerializedName(value = "page") private var _page: Int? = 0

    public var reqType: String?
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1219].toInt() shr 2) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListAiReq, 65755)
                if (result.isSupported) {
                    return result.result as String?;
                }
            }
            return _reqType
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            // A setter's proxy receives the new value instead of null. If the proxy handles it,
            // the assignment below is skipped and the old value stays.
            if (switches6 != null && ((switches6[1219].toInt() shr 3) and 1) > 0) {
                result = SwordProxy.proxyOneArg(value, this, 65756)
                if (result.isSupported) {
                    return
                }
            }
            _reqType = value
        }

    public var usePage: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1219].toInt() shr 4) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListAiReq, 65757)
                if (result.isSupported) {
                    return result.result as Int?;
                }
            }
            return _usePage
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1219].toInt() shr 5) and 1) > 0) {
                result = SwordProxy.proxyOneArg(value, this, 65758)
                if (result.isSupported) {
                    return
                }
            }
            _usePage = value
        }

    public var size: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1219].toInt() shr 6) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListAiReq, 65759)
                if (result.isSupported) {
                    return result.result as Int?;
                }
            }
            return _size
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1219].toInt() shr 7) and 1) > 0) {
                result = SwordProxy.proxyOneArg(value, this, 65760)
                if (result.isSupported) {
                    return
                }
            }
            _size = value
        }

    public var page: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            // The page getter is gated by bit 0 of element 1220, so no shift is needed. If that
            // element is 5 (binary 101), 5 and 1 is 1 and the proxy is consulted.
            if (switches6 != null && (switches6[1220].toInt() and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListAiReq, 65761)
                if (result.isSupported) {
                    return result.result as Int?;
                }
            }
            return _page
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1220].toInt() shr 1) and 1) > 0) {
                result = SwordProxy.proxyOneArg(value, this, 65762)
                if (result.isSupported) {
                    return
                }
            }
            _page = value
        }

    /**
     * Switches the request to the full variant by writing all straight into the backing field, so
     * the reqType setter's proxy check does not run.
     */
    public fun convertToFullVersion() {
        val switches6 = SwordSwitches.switches6
        var result: SwordProxyResult
        if (switches6 != null && ((switches6[1220].toInt() shr 2) and 1) > 0) {
            result = SwordProxy.proxyOneArg(null, this@GetSongListAiReq, 65763)
            if (result.isSupported) {
                return
            }
        }
        _reqType = "all"
    }

    public fun setPagination(size: Int, page: Int) {
        val switches6 = SwordSwitches.switches6
        var result: SwordProxyResult
        if (switches6 != null && ((switches6[1220].toInt() shr 3) and 1) > 0) {
            // With two arguments the proxy uses proxyMoreArgs, with size and page packed into one
            // array in that order.
            result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(size, page), this, 65764)
            if (result.isSupported) {
                return
            }
        }
        // Both fields are written directly with no range check, so a negative size or page is
        // stored as given.
        _size = size
        _page = page
    }
}
