/*
 * Requests the song lists inside one category from the same meta path as
 * GetSongListAllCategoryApiReq, with cmd held at 2. The constructor takes the category id plus an
 * optional page and page size, all stored in read-only fields; Gson uses the keys category_id,
 * size and cmd. Each getter checks one bit of SwordSwitches.switches6: bit 7 of element 1223, then
 * bits 0 to 2 of element 1224. A supported SwordProxy result is returned in place of the stored
 * value.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Only categoryId is required, so GetSongListByCategoryApiReq(7) asks for page 0 with 20 items.
 */
public class GetSongListByCategoryApiReq(
    categoryId: Int,
    page: Int = 0,
    num: Int = 20
) : BaseOpiRequest(
    "fcg_music_custom_get_songlist_meta.fcg"
) {
    /**
     * 上一级分类返回的 id
     */
    @SerializedName(value = "category_id") private val _categoryId: Int = categoryId
    public val categoryId: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1223].toInt() shr 7) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListByCategoryApiReq, 65792)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _categoryId
        }

    /**
     * 从0开始
     */
    private val _page: Int = page
    public val page: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            // The page getter moves on to element 1224 bit 0, right after the bit 7 of element
            // 1223 that gates categoryId.
            if (switches6 != null && (switches6[1224].toInt() and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListByCategoryApiReq, 65793)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _page
        }

    /**
     * 每页数量
     */
    @SerializedName(value = "size") private val _num: Int = num
    /**
     * The num property goes into the request under the key size, not num.
     */
    public val num: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1224].toInt() shr 1) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListByCategoryApiReq, 65794)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _num
        }

    /**
     * 固定2
     */
    @SerializedName(value = "cmd") private val _cmdReq: Int = 2

    /**
     * fcg_music_custom_get_songlist_meta.fcg 1 获取歌单分类接口
     * fcg_music_custom_get_songlist_meta.fcg 2 获取分类下的歌单
     */
    public val cmdReq: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1224].toInt() shr 2) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListByCategoryApiReq, 65795)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _cmdReq
        }
}
