/*
 * Requests fcg_music_custom_get_songlist_meta.fcg with a cmd field held constant at 1, since it is
 * a val set at declaration. cmdReq returns that field unless bit 0 of SwordSwitches.switches6
 * element 1221 is set and SwordProxy supplies a supported result.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

public class GetSongListAllCategoryApiReq : BaseOpiRequest(
    "fcg_music_custom_get_songlist_meta.fcg"
) {
    /**
     * 固定1
     */
    @SerializedName(value = "cmd") private val _cmdReq: Int = 1

    /**
     * fcg_music_custom_get_songlist_meta.fcg 1 获取歌单分类接口
     * fcg_music_custom_get_songlist_meta.fcg 2 获取分类下的歌单
     */
    public val cmdReq: Int
        get() {
            val switches6 = SwordSwitches.switches6
            var result: SwordProxyResult
            if (switches6 != null && (switches6[1221].toInt() and 1) > 0) {
                result = SwordProxy.proxyOneArg(null, this@GetSongListAllCategoryApiReq, 65769)
                if (result.isSupported) {
                    return result.result as Int;
                }
            }
            return _cmdReq
        }
}
