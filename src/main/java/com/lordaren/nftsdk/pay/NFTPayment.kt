/*
 * Abstract payment base whose Error enum pairs each numeric code with a message: 0 for OK, and
 * 5100 to 5103 for failures.
 */
package com.lordaren.nftsdk.pay

/**
 * 支付基类
 */
abstract class NFTPayment {

    /**
     * 支付错误码
     */
    enum class Error(private val code: Int, private val message: String) {
        OK(0, "OK"),
        PAY_PAY_NOT_SUPPORT(5100, "不支持的支付方式"),
        PAY_WECHAT_NOT_INSTALL(5101, "未安装微信客户端"),
        PAY_WECHAT_INIT_FAILED(5102, "微信支付初始化失败"),
        PAY_WECHAT_PAY_FAILED(5103, "发起微信支付失败");

        companion object
    }
}
