/*
 * Configures request blocking: a switch, off by default, a per-request check that blocks nothing,
 * and two flags, both on, for failing and logging blocked requests.
 */
package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusicplayerprocess.network.RequestArgs

/**
 * [请求拦截配置]
 */
interface ReqBlockController {

    /**
     * 是否需要拦截 CGI 请求
     */
    fun isBlockEnabled(): Boolean {
        return false
    }

    /**
     * 判定请求是否需要拦截
     */
    fun shouldBlockRequest(args: RequestArgs): Boolean = false

    /**
     * 拦截请求后是否返回失败
     */
    fun isBlockFallbackAllowed(): Boolean {
        return true
    }

    /**
     * 拦截请求是否需要记录
     */
    fun isBlockLogEnabled(): Boolean {
        return true
    }
}
