package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusicplayerprocess.network.base.Request

/**
 * Request
 * HTTP 请求公共配置，必须遵循接口协议
 */
interface CommonConfigController
{
    /**
     * 是否生效
     *
     * @return true 生效；false 不生效
     */
    fun isEnabled(): Boolean = false

    /** Resolve and connect over IPv4 addresses only. */
    fun onlyUseIpv4(): Boolean = false

    /** Resolve and connect over IPv6 addresses only. */
    fun onlyUseIpv6(): Boolean = false

    /**
     * 跳过下一次请求
     */
    fun isSkipped(): Boolean = false

    /**
     * HTTP请求统一配置检查
     *
     * @param request 待检查的HTTP请求对象
     */
    fun checkRequest(request: Request): Boolean = false

    /**
     * HTTP请求统一配置检查
     *
     * @param requestMap 待检查的HTTP请求对象集合
     */
    fun checkRequestMap(requestMap: Map<String, ModuleRequestItem>): Boolean = false
}
