package com.tencent.qqmusic.qplayer.impl.cyclone

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Network settings delivered as JSON by the remote config and applied by [CycloneHelper]. Every
 * part is optional; a missing part leaves Cyclone's own default in force.
 */
@Keep
data class NetworkRemoteConfig(
    @SerializedName("dnsConfig") val dnsConfig: DnsConfig? = null,
    @SerializedName("ipConfig") val ipConfig: IpConfig? = null,
    @SerializedName("quicConfig") val quicConfig: QuicConfig? = null,
    @SerializedName("retryConfig") val retryConfig: RetryConfig? = null,
    @SerializedName("thirdTestUrls") val thirdTestUrls: List<String?>? = null,
    /** Percent (0..100) of requests whose QUIC statistics are reported. */
    @SerializedName("cgiReportPercent") val cgiReportPercent: Int? = null
) {

    /**
     * [dnsCacheTime] in days, [dnsAutoCacheInterval] in minutes, the costs in milliseconds.
     */
    @Keep
    data class DnsConfig(
        @SerializedName("dnsCacheTime") val dnsCacheTime: Int? = null,
        @SerializedName("dnsAutoCacheInterval") val dnsAutoCacheInterval: Int? = null,
        @SerializedName("needHttpDns") val needHttpDns: Boolean? = null,
        @SerializedName("maxTcpCost") val maxTcpCost: Long? = null,
        @SerializedName("maxTlsCost") val maxTlsCost: Long? = null
    )

    /**
     * The test IPs are kept for the next start, where they are handed to Cyclone.
     */
    @Keep
    data class IpConfig(
        @SerializedName("onlyUseIpv4") val onlyUseIpv4: Boolean = false,
        @SerializedName("onlyUseIpv6") val onlyUseIpv6: Boolean = false,
        @SerializedName("testV4Ip") val testV4Ip: String = "",
        @SerializedName("testV6Ip") val testV6Ip: String = ""
    )

    /**
     * QUIC is rolled out to [percent] of users (by the last two digits of their id) when
     * [enable] is set; commands in [disableQuicCmdList] never use it.
     */
    @Keep
    data class QuicConfig(
        @SerializedName("enable") val enable: Boolean = false,
        @SerializedName("percent") val percent: Int = 0,
        @SerializedName("disableQuicCmdList") val disableQuicCmdList: List<String>? = null
    )

    @Keep
    data class RetryConfig(
        @SerializedName("needRetry") val needRetry: Boolean = false
    )
}
