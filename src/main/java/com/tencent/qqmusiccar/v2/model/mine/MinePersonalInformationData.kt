package com.tencent.qqmusiccar.v2.model.mine

import androidx.annotation.Keep

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusiccar.v2.model.config.JoinVipConfigV3Response
import com.tencent.qqmusiccar.v2.model.config.UniteConfigInfo

@Keep
data class MinePersonalInformationData(
    /**
     * vip信息
     */
    var user: VipInfo? = null,
    /**
     * 用户等级、头像信息
     */
    var userIcon: ArrayList<UserIcon> = arrayListOf(),

    /**
     * 是否是车联网用户，以及VIP信息
     */
    var uniteConfigInfo: UniteConfigInfo = UniteConfigInfo(),

    /**
     * 开启Vip弹窗标签
     */
    var joinVipConfig : JoinVipConfigV3Response? = null
) {
    /**
     * If hashing the properties throws, the failure is logged and the hash of toString() is used
     * instead, so hashing never propagates an Exception.
     */
    override fun hashCode(): Int {
        return try {
            listOf(user, userIcon, uniteConfigInfo, joinVipConfig).hashCode()
        } catch (e: Exception) {
            // The log tag is the receiver's name, not this class's name.
            MLog.e("LoginBroadcastReceiver", "hashCode failed", e)
            toString().hashCode()
        }
    }
}
