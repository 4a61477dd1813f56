package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusicplayerprocess.network.business.CgiRequest

/**
 * Request
 * 公共参数接口
 */
interface CommonParamsController
{
    /**
     * 是否启用 Cgi 配置
     *
     * @return 是否启用
     */
    @Deprecated("已废弃")
    fun isSignEnabled(): Boolean = true

    /**
     * 是否启用共轭结构
     *
     * @return 是否启用
     */
    fun isLegacyEnabled(): Boolean = true

    /**
     * 请求缓存开关，默认开启
     *
     * @return 是否启用缓存 <p>true 启用缓存; false 不启用缓存</p>
     */
    fun isCacheEnabled(): Boolean = true

    /**
     * 是否启用域名下的重试机制，默认开启
     *
     * @return 是否启用域名下的重试机制
     */
    fun isRetryEnabled(): Boolean = true

    /**
     * Whether a module request of these items must go to the signed CGI (musics) even when the
     * caller did not ask for signing; by default only explicitly signed requests are.
     */
    fun shouldSign(items: Map<String, ModuleRequestItem>): Boolean = false

    /**
     * 获取HTTP请求公共参数
     */
    fun getCommonParams(): Map<String, String>? = null

    /**
     * 设置 HTTP 公共参数
     *
     * @param key   参数key
     * @param value 参数值
     */
    fun setCommonParam(key: String, value: String?) {}

    /**
     * 在提交前对实际请求报文的某些设置做调整
     *
     * @param cgiRequest CgiRequest 实体类
     */
    fun prepareCgiRequest(cgiRequest: CgiRequest) {}
}
