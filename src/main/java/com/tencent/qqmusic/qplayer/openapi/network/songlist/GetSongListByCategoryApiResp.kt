/*
 * Carries a category's song lists as Folder entries read from the diss_info key, together with an
 * integer has_more flag. hasMore is read-only, while list has a getter and a setter. Each accessor
 * tests one bit of SwordSwitches.switches6, and SwordProxy can supply the value or absorb the
 * write when it reports the call supported.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * [GetSongListByCategoryApiReq]
 * 返回分类下的歌单结果
 */
public class GetSongListByCategoryApiResp : BaseResponse() {
    /**
     * 是否下一页
     * 1代表下一页，0代表不是下一页
     */
    @SerializedName(value = "has_more")
    private var _hasMore: Int = 0
    /**
     * hasMore is an Int here, not a Boolean as in GetSongListAiResp, so it has to be compared with
     * 1. It stays 0 when the key is absent.
     */
    public val hasMore: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1225].toInt() shr 2) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListByCategoryApiResp, 65803)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _hasMore
        }

    /**
     * 分类下的歌单列表
     */
    @SerializedName(value = "diss_info") private var _list: List<Folder> = emptyList()

    public var list: List<Folder>
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            // list uses bit 7 of element 1224 and bit 0 of element 1225, while hasMore uses bit 2
            // of element 1225.
            if (switches6 != null && ((switches6[1224].toInt() shr 7) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListByCategoryApiResp, 65800)
                if (result.isSupported) {
                    return result.result as List<Folder>;
                }
            }
            return _list
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && (switches6[1225].toInt() and 1) > 0) {
                result = SwordProxy.proxyOneArg(value, this, 65801)
                if (result.isSupported) {
                    return
                }
            }
            _list = value
        }
}
