/*
 * Carries the category response as a list of Category, which Gson fills from the group key. list
 * is readable and writable. Its getter and setter test bits 0 and 1 of SwordSwitches.switches6
 * element 1223. When the bit is set and SwordProxy reports the call supported, the proxy's value
 * is returned or the write is dropped.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * [GetSongListAllCategoryApiReq]
 * 返回歌单标签结果
 */
public class GetSongListAllCategoryApiResp : BaseResponse() {
    /**
     * 标签列表
     */
    @SerializedName(value = "group") private var _list: List<Category> = emptyList()

    /**
     * The empty default means a response without group gives an empty list rather than null.
     */
    public var list: List<Category>
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && (switches6[1223].toInt() and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListAllCategoryApiResp, 65785)
                if (result.isSupported) {
                    return result.result as List<Category>;
                }
            }
            return _list
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1223].toInt() shr 1) and 1) > 0) {
                result = SwordProxy.proxyOneArg(value, this, 65786)
                if (result.isSupported) {
                    return
                }
            }
            _list = value
        }
}
