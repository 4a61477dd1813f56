/*
 * Holds a response whose playlists array Gson maps into a list of Folder, alongside a boolean
 * has_more flag. Both properties read and write private backing fields. First they test a bit of
 * SwordSwitches.switches6 element 1220, and when SwordProxy reports the call supported it replaces
 * the value or the write is skipped.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

public class GetSongListAiResp : BaseResponse() {
    /**
     * Defaults to false, so a response without has_more reads as false.
     */
    @SerializedName(value = "has_more")
    private var _hasMore: Boolean = false
    public var hasMore: Boolean
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1220].toInt() shr 6) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListAiResp, 65767)
                if (result.isSupported) {
                    return result.result as Boolean;
                }
            }
            return _hasMore
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1220].toInt() shr 7) and 1) > 0) {
                result = SwordProxy.proxyOneArg(value, this, 65768)
                if (result.isSupported) {
                    return
                }
            }
            _hasMore = value
        }

    /**
     * The JSON key is playlists while the Kotlin property is named list. The empty default means a
     * missing key yields an empty list rather than null.
     */
    @SerializedName(value = "playlists")
    private var _list: List<Folder> = emptyList()

    public var list: List<Folder>
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            // The list accessors use bits 4 and 5 and the hasMore accessors use bits 6 and 7, so
            // the bits follow the proxy ids rather than declaration order.
            if (switches6 != null && ((switches6[1220].toInt() shr 4) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListAiResp, 65765)
                if (result.isSupported) {
                    return result.result as List<Folder>;
                }
            }
            return _list
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1220].toInt() shr 5) and 1) > 0) {
                result = SwordProxy.proxyOneArg(value, this, 65766)
                if (result.isSupported) {
                    return
                }
            }
            _list = value
        }
}
