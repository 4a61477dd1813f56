package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusicplayerprocess.network.base.Request
import java.net.Proxy

/**
 * [Http 代理配置]
 */
interface HttpProxyController {

    /**
     * 获取http代理
     */
    fun getProxyForRequest(request: Request): Proxy? {
        // Null means the request is sent without an http proxy.
        return null
    }

    /**
     * 根据代理改写url
     */
    fun rewriteUrlForProxy(url: String, proxy: Proxy): String {
        // By default the url is kept unchanged for any proxy.
        return url
    }

    /**
     * 代理请求结果: told of the status code a proxied request was answered with.
     */
    fun onProxyResult(proxy: Proxy?, statusCode: Int, url: String) {
    }

    /**
     * 代理请求错误
     */
    fun onProxyError(proxy: Proxy?, errorCode: Int, statusCode: Int, url: String, throwable: Throwable?) {
    }
}
