/*
 * Holds mutable QUIC connection settings; only spec must be supplied, and every other field has a
 * default.
 */
package com.tencent.qqmusic.xquic

/**
 * Each instance built without a dnsProxy argument gets its own new DefaultDnsProxy.
 */
data class XQuicParamsPack(
    var spec: String,
    var forceQuic: Boolean = false,
    var enableQuic: Boolean = false,
    var host: String = "",
    var ip: String = "",
    var quicType: EnumQuicType? = null,
    var connTestFilePath: String? = "",
    var dnsProxy: DnsProxy = DefaultDnsProxy(),
)
