/*
 * Requests the detail of one song list from fcg_music_custom_get_songlist_detail.fcg, identified
 * by the string songListId sent as dissid. The constructor takes that id plus page, page size,
 * source, a passback string and a page mode, all stored in read-only fields; only songListId is
 * required. Each getter tests one bit of SwordSwitches.switches6: bits 3 to 7 of element 1225,
 * then bit 0 of element 1226. It returns a supported SwordProxy result instead of the stored
 * field. The request's own values can only be set at construction.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * With only the id given, GetSongListDetailApiReq(id) asks for page 0, 50 entries, source 0 and
 * page mode 0.
 */
public class GetSongListDetailApiReq(
    songListId: String,
    page: Int = 0,
    num: Int = 50,
    source: Int = 0,
    passBack: String = "",
    pageMode: Int = 0
) : BaseOpiRequest(
    "fcg_music_custom_get_songlist_detail.fcg"
) {
    /**
     * 对应请求中的 `dissid`
     */
    @SerializedName(value = "dissid") private val _songListId: String = songListId
    public val songListId: String
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1225].toInt() shr 3) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListDetailApiReq, 65804)
                if (result.isSupported) {
                    return result.result as String;
                }
            }
            return _songListId
        }

    private val _page: Int = page
    public val page: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1225].toInt() shr 4) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListDetailApiReq, 65805)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _page
        }

    /**
     * 对应请求中的 `page_size`
     */
    @SerializedName(value = "page_size") private val _num: Int = num
    /**
     * num goes into the request as page_size. Its default of 50 is larger than the 20 used by
     * GetSongListByCategoryApiReq.
     */
    public val num: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1225].toInt() shr 5) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListDetailApiReq, 65806)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _num
        }

    /**
     * 对应请求中的 `source`
     */
    @SerializedName(value = "source") private val _source: Int = source
    public val source: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1225].toInt() shr 6) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListDetailApiReq, 65807)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _source
        }

    /**
     * 对应请求中的 `passback`
     */
    @SerializedName(value = "passback") private val _passBack: String = passBack
    /**
     * Like every field here, passBack can only be set through the constructor, so each follow-up
     * request needs a new instance.
     */
    public val passBack: String
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && ((switches6[1225].toInt() shr 7) and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListDetailApiReq, 65808)
                if (result.isSupported) {
                    return result.result as String;
                }
            }
            return _passBack
        }

    /**
     * 对应请求中的 `pagemode`
     */
    @SerializedName(value = "pagemode") private val _pageMode: Int = pageMode
    public val pageMode: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            // The pageMode getter moves on to element 1226 bit 0, after bits 3 to 7 of element
            // 1225 have covered the five getters above.
            if (switches6 != null && (switches6[1226].toInt() and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListDetailApiReq, 65809)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _pageMode
        }
}
