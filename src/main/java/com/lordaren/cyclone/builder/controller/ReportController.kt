package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.business.CgiRequest
import com.tencent.qqmusicplayerprocess.network.business.ModuleCgiRequest

/**
 * [日志上报回调配置]
 */
interface ReportController {
    /** Sees every raw http response of the request (network interceptor of the OkHttp executor). */
    fun collectResponse(request: Request, response: okhttp3.Response) {}

    /**
     * 上报 CgiRequest 的结果
     */
    fun reportCgi(cgiRequest: CgiRequest, response: CommonResponse) {
    }

    /**
     * 构造 CgiRequest 的上报内容
     */
    fun buildCgiReport(cgiRequest: CgiRequest, response: CommonResponse): String {
        // An empty string is the default report content for every request.
        return ""
    }

    /**
     * 上报 ModuleCgiRequest 的结果
     */
    fun reportModuleCgi(moduleCgiRequest: ModuleCgiRequest, response: CommonResponse) {
    }

    /**
     * 根据 ModuleCgiRequest 和 ModuleRequestItem 构造对应的上报内容
     * resp 可能为 null
     */
    fun buildModuleReport(request: ModuleCgiRequest, requestItem: ModuleRequestItem, resp: ModuleResp.ModuleItemResp?, response: CommonResponse): String {
        // resp may be null when there is no item response; build content without reading it then.
        return ""
    }

    /**
     * 上报请求
     */
    fun reportRequest(request: Request, response: CommonResponse) {
    }

    /**
     * 构造请求的上报内容
     */
    fun buildRequestReport(request: Request, response: CommonResponse): String {
        return ""
    }
}
