/*
 * Describes the configuration a network layer reads at startup. It bundles the Cyclone environment
 * and current settings, several Cgi entries and a sub-Cgi list, controllers from the Cyclone
 * builder package, a DNS resolver context, and WNS and Mer adapters. isModuleAllowed receives
 * module requests keyed by string and decides whether they may proceed. domainSwitches and
 * timeoutMillis are nullable, so readers must handle their absence.
 */
package com.tencent.qqmusic.openapisdk.business_common.network

import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusicplayerprocess.network.dns.resolver.DnsResolverContext
import com.lordaren.cyclone.builder.CycloneCurrent
import com.lordaren.cyclone.builder.CycloneEnvironment
import com.lordaren.cyclone.builder.adapter.WnsAdapter
import com.lordaren.cyclone.builder.adapter.mer.MerAdapterBase
import com.lordaren.cyclone.builder.controller.CidController
import com.lordaren.cyclone.builder.controller.CommonHeadersController
import com.lordaren.cyclone.builder.controller.CommonParamsController
import com.lordaren.cyclone.builder.controller.HttpProxyController
import com.lordaren.cyclone.builder.controller.ReportController
import com.lordaren.cyclone.builder.controller.ReqBlockController
import com.lordaren.cyclone.builder.controller.RetryController
import com.lordaren.cyclone.builder.controller.UrlConvertController
import com.lordaren.cyclone.domain.DomainSwitchItem

/**
 * An implementer supplies every member except quicController, which has a default getter; all
 * other properties and isModuleAllowed have no body here.
 */
interface IInitNetworkApi {
    /**
     * 环境
     */
    val cycloneEnvironment: CycloneEnvironment

    /**
     * 当前环境配置
     */
    val cycloneCurrent: CycloneCurrent

    /**
     * 主cgi
     */
    val primaryCgi: Cgi


    /**
     * 旧版cgi
     */
    val legacyCgi: Cgi

    /**
     * 备用cgi
     */
    val backupCgi: Cgi


    /**
     * 子cgi列表
     */
    val cgiList: ArrayList<Cgi>

    /**
     * 判断模块请求是否允许
     */
    fun isModuleAllowed(requests: Map<String, ModuleRequestItem>): Boolean

    /**
     * 自定义请求头
     */
    val commonHeadersController: CommonHeadersController

    /**
     * 公共请求参数
     */
    val commonParamsController: CommonParamsController

    /**
     * 节流
     */
    val reqBlockController: ReqBlockController


    /**
     * CID拼接
     */
    val cidController: CidController

    /**
     * 重试
     */
    val retryController: RetryController


    /**
     * 域名切换
     */
    val domainSwitches: HashMap<String, DomainSwitchItem>?

    /**
     * Dns
     */
    val dnsResolverContext: DnsResolverContext

    /**
     * URL转换
     */
    val urlConvertController: UrlConvertController

    /**
     * HTTP代理
     */
    val httpProxyController: HttpProxyController

    /**
     * QUIC 开关，默认关闭
     */
    val quicController: QuicController
        get() = object : QuicController {
            // Each read of the default quicController builds a new anonymous object whose
            // isEnabled is false, so two reads are never the same instance. Override the property
            // to turn QUIC on.
            override val isEnabled: Boolean
                get() = false
        }

    /**
     * 上报
     */
    val reportController: ReportController

    /**
     * 超时时间
     */
    val timeoutMillis: Long?

    /**
     * isDebug
     */
    val isDebugEnabled: Boolean

    /**
     * 开关
     */
    val isSwitchEnabled: Boolean

    /**
     * userAgent
     */
    val userAgent: String

    /**
     * Base URL
     */
    val baseUrl: String

    /**
     * 模块请求的集合
     */
    val moduleRequests: ArrayList<ModuleRequestItem>

    /**
     * WNS适配
     */
    val wnsAdapter: WnsAdapter

    /**
     * Mer适配
     */
    val merAdapter: MerAdapterBase
}
