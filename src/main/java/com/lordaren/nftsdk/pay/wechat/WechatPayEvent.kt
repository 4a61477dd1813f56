/*
 * Holds a WeChat pay event's type, error code and text, transaction id, openId, prepayId,
 * returnKey and extData, and turns them into a readable string. toString defers to SwordProxy when
 * bit 3 of switches6[84] is set and the proxy reports support.
 */
package com.lordaren.nftsdk.pay.wechat

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class WechatPayEvent {
    private var type = 0
    private var errCode = 0
    private var errStr: String = ""

    /**
     * 交易id
     */
    private var transaction: String? = null

    /**
     * openId
     */
    private var openId: String? = null

    /**
     * prepayId
     */
    private var prepayId: String? = null

    private var returnKey: String? = null
    private var extData: String? = null

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[84].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56676)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Null strings print as the word null inside the quotes, so an unset openId shows as
        // openId='null'. errStr starts empty and shows as errStr=''.
        return "WechatPayEvent{" +
                "type=" + type +
                ", errCode=" + errCode +
                ", errStr='" + errStr + '\'' +
                ", transaction='" + transaction + '\'' +
                ", openId='" + openId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", returnKey='" + returnKey + '\'' +
                ", extData='" + extData + '\'' +
                '}'
    }
}
