package com.tencent.qqmusicplayerprocess.network.base

/**
 * Every property is a mutable var with a default, so QuicReqParam() builds with no arguments and
 * copy() can override any field.
 */
data class QuicReqParam(
    var mPlaintextquic: Int = 0,
    var mEncryptquic: Int = 0,
    var mQuicHost: String? = "",
    var mIp: String? = "",
    var mQuicTestUrl: String? = "",
    var quicReqIpFrom: String = ""
) {
    companion object {
        /**
         * Neither constant equals the empty string that quicReqIpFrom starts with.
         */
        const val IP_FROM_LOCAL_DNS = "IP_FROM_LOCAL_DNS"
        const val IP_FROM_TEST = "IP_FROM_TEST"
    }
}
