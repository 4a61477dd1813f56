/*
 * Gson response wrapping the ornament_conf object, with a check on whether skin resources may be
 * downloaded.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class FestivalSkinConfigRsp(
    @SerializedName("ornament_conf")
    val ornamentConfig: OrnamentConf = OrnamentConf()
) : QQMusicCarBaseRepo() {

    /**
     * 检查是否可以下载皮肤资源
     */
    fun canDownloadSkinRes(): Boolean {
        val switches1 = SwordSwitches.switches1
        // When this switch bit is set and the proxy reports the call supported, its Boolean result
        // is returned instead.
        if (switches1 != null && (switches1[1292].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 10338)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Otherwise downloading is allowed when either remaining-time check on ornamentConfig
        // passes.
        return ornamentConfig.hasStartRemainTime() || ornamentConfig.hasRemainTime()
    }
}
