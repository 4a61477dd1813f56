/*
 * Gson-mapped body of a WeChat pay request. Each private field binds to the JSON key in its
 * @SerializedName, and keys missing from the input keep the declared defaults, which are empty
 * strings except for the package value. toString prints every field, sign included, unless bit 5
 * of switches6[90] lets SwordProxy supply the text.
 */
package com.lordaren.nftsdk.pay.wechat

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 微信支付发请求实体
 */
class WechatPayInfo {
    /**
     * 公众号ID
     */
    @SerializedName("appid")
    private var appId: String = ""

    /**
     * 商户号
     */
    @SerializedName("partnerid")
    private var partnerId: String = ""

    /**
     * 预支付交易会话ID
     */
    @SerializedName("prepayid")
    private var prepayId: String = ""

    /**
     * 随机字符串
     */
    @SerializedName("nonceStr")
    private var nonceStr: String = ""

    /**
     * The JSON key package binds to packageValue, which defaults to Sign=WXPay when the input
     * lacks it.
     */
    @SerializedName("package")
    private var packageValue: String = "Sign=WXPay"

    /**
     * 签名
     */
    @SerializedName("sign")
    private var sign: String = ""

    /**
     * 签名方式
     */
    @SerializedName("signType")
    private var signType: String = ""

    /**
     * 时间戳
     */
    @SerializedName("timestamp")
    private var timestamp: String = ""

    /**
     * 透传的扩展信息
     */
    @SerializedName("extData")
    private var extData: String = ""

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[90].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56726)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Labels and order differ from the field declarations: appid is lowercase, and timestamp
        // and signType print before sign.
        return "WechatPayInfo{" +
                "appid='" + appId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", signType='" + signType + '\'' +
                ", sign='" + sign + '\'' +
                ", extData='" + extData + '\'' +
                '}'
    }

    private object Key
}
