package com.tencent.qqmusicplayerprocess.network.dns.resolver

/**
 * description: 匹配dns结果接口
 */
interface DnsResultConsumer {

    // source成功解析，返回结果
    fun putResult(
        tag: String,
        domain: String,
        result: List<String>?,
        resultTime: Long,
        index: Int
    ): Boolean

    // source失败返回
    fun putErrorMsg(
        tag: String,
        domain: String,
        errorMsg: String?,
        resultTime: Long,
        index: Int
    )

}
