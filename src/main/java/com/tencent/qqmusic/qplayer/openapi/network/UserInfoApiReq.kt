/*
 * Describes a request bound through BaseOpiRequest to fcg_music_custom_get_account_info.fcg,
 * carrying an optional enc_uin that is null unless the caller supplies one. getEncUin yields the
 * proxy's answer when its switch bit is set and the proxy supports the call, otherwise the stored
 * value.
 */
package com.tencent.qqmusic.qplayer.openapi.network

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class UserInfoApiReq(
    @SerializedName("enc_uin")
    private val encUinValue: Int? = null
) : BaseOpiRequest("fcg_music_custom_get_account_info.fcg") {
    fun getEncUin(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[977].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63822)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return encUinValue
    }
}
