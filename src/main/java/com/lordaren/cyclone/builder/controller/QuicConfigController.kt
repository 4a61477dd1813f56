package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusicplayerprocess.network.base.Request

/**
 * [QUIC 配置]
 */
interface QuicConfigController {
    /**
     * QUIC 是否允许启用
     */
    fun isQuicEnabled(): Boolean {
        // QUIC is off by default at every level, so all three switches need overriding.
        return false
    }

    /**
     * 是否允许使用 QUIC
     */
    fun shouldUseQuic(request: Request): Boolean = false

    /**
     * QUIC 是否允许
     */
    fun isQuicAllowed(): Boolean {
        return false
    }

    /**
     * QUIC 拥塞控制算法
     */
    fun getCongestionAlgorithm(): String = "CUBICBYTES"

    /**
     * QUIC 域名降级
     */
    fun getQuicFallbackDomain(domain: String): String? = null

    /**
     * QUIC 域名覆盖
     */
    fun getQuicDomainOverride(domain: String): String? = null
}
