package com.lordaren.cyclone.builder.controller

/**
 * [HTTP/2 配置]
 */
interface Http2RequestController {
    /**
     * 是否允许使用 http2
     */
    fun isHttp2Enabled(): Boolean {
        // Off by default, so HTTP/2 is used only when an implementation overrides this.
        return false
    }

    /**
     * 如果 h2 失败了, 是否允许降级处理
     */
    fun isHttp2Fallback(): Boolean {
        // Only matters when HTTP/2 is enabled; by default no fallback is allowed.
        return false
    }
}
