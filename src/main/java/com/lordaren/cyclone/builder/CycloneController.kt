/*
 * Holds one replaceable controller object for each part of the network request pipeline: CID
 * resolution, common params and headers, HTTP DNS, proxies, reporting, blocking, retry, timeouts,
 * URL conversion, HTTP/2, config checks, sensitive params, priority, Brotli, network writes and
 * QUIC. Each override reads SwordSwitches.switches6 into a local and tests one bit of one byte. If
 * the bit is set, it offers the call to SwordProxy with a numeric id and returns the result, or
 * ends a Unit call, when the result is flagged isSupported. The controllers share no state with
 * each other, and their only common input is that global array, read afresh on every call.
 * Whenever the array is non-null, each byte index read here lies between 353 and 368, so it must
 * reach index 368.
 */
package com.lordaren.cyclone.builder

import androidx.annotation.CallSuper
import com.google.gson.JsonObject
import com.tencent.qqmusic.module.common.http.HttpTimeout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.zipper.CompressInterface
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.business.CgiRequest
import com.tencent.qqmusicplayerprocess.network.business.ModuleCgiRequest
import com.tencent.qqmusicplayerprocess.network.dns.resolver.DnsResolverContext
import com.lordaren.cyclone.builder.controller.BrotliConfigController
import com.lordaren.cyclone.builder.controller.CidController
import com.lordaren.cyclone.builder.controller.CommonConfigController
import com.lordaren.cyclone.builder.controller.CommonHeadersController
import com.lordaren.cyclone.builder.controller.CommonParamsController
import com.lordaren.cyclone.builder.controller.DnsPriorityController
import com.lordaren.cyclone.builder.controller.Http2RequestController
import com.lordaren.cyclone.builder.controller.HttpDnsController
import com.lordaren.cyclone.builder.controller.HttpProxyController
import com.lordaren.cyclone.builder.controller.NetworkWriteController
import com.lordaren.cyclone.builder.controller.ProcessController
import com.lordaren.cyclone.builder.controller.QuicConfigController
import com.lordaren.cyclone.builder.controller.ReportController
import com.lordaren.cyclone.builder.controller.ReqBlockController
import com.lordaren.cyclone.builder.controller.RequestPriorityController
import com.lordaren.cyclone.builder.controller.RetryController
import com.lordaren.cyclone.builder.controller.SensitiveParamsController
import com.lordaren.cyclone.builder.controller.TimeoutController
import com.lordaren.cyclone.builder.controller.UrlConvertController
import java.net.Proxy

// Each override lets SwordProxy take the call when its switch bit is set, otherwise it falls back to the interface default.
class CycloneController {
    @JvmField
    var cid: CidController = object : CidController {
        // Tests bit 7 of byte 357. A byte of 0x80 reads as -128, toInt keeps -128, shr 7 gives -1
        // and and 1 gives 1, so the proxy is consulted. A byte of 0x7F gives 0 and goes straight
        // to super. Sign extension from toInt never matters, because the mask keeps only the
        // lowest bit after the shift.
        override fun resolveCid(cidFormat: String): Long? {
            // Copying the global into a local means the null check and the index read both use the
            // same array, even if the global is reassigned between them.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[357].toInt() shr 7 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(cidFormat, this, 58864)
                // The nullable cast lets a proxied null come back as-is rather than falling back
                // to super. A result of any other type than Long fails the cast.
                if (data.isSupported) return data.result as Long?
            }

            return super.resolveCid(cidFormat)
        }
    }
    /**
     * Its checks share byte 359 with commonHeaders and commonConfig, each on its own bit. No two
     * overrides in this class test the same byte and bit, so each can be switched alone.
     */
    @JvmField
    var commonParams: CommonParamsController = object : CommonParamsController {
        // Because the override is marked deprecated, Kotlin callers of it get a deprecation
        // warning. The guard works the same as in the other overrides.
        @Deprecated("Deprecated in Java")
        override fun isLegacyEnabled(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[359].toInt() shr 7 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58880)
                // as Boolean is a non-null cast, so a supported result of null throws instead of
                // falling back to super.
                if (data.isSupported) return data.result as Boolean
            }

            return super.isLegacyEnabled()
        }

        override fun isSignEnabled(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[359].toInt() shr 6 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58879)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isSignEnabled()
        }

        // A Unit method has no result to return, so a supported proxy call simply skips
        // super.setCommonParam for that call.
        override fun setCommonParam(key: String, value: String?) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[359].toInt() shr 5 and 1) > 0) {
                // arrayOf keeps the parameter order, key then value, and a null value travels as a
                // null element.
                val data = SwordProxy.proxyMoreArgs(arrayOf(key, value), this, 58878)
                if (data.isSupported) return
            }

            super.setCommonParam(key, value)
        }

        // Tests bit 4 of byte 360. When the proxy claims the call, the request is left as the
        // proxy made it, and super.prepareCgiRequest does not run.
        override fun prepareCgiRequest(request: CgiRequest) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[360].toInt() shr 4 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(request, this, 58885)
                if (data.isSupported) return
            }

            super.prepareCgiRequest(request)
        }

        override fun getCommonParams(): Map<String, String>? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[360].toInt() and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58881)
                // The cast only checks at run time that the object is a Map or null. Generic entry
                // types are erased, so a wrong key or value type would only fail later, where an
                // entry is read.
                if (data.isSupported) return data.result as MutableMap<String, String>?
            }

            return super.getCommonParams()
        }

        override fun isCacheEnabled(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[360].toInt() shr 2 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58883)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isCacheEnabled()
        }

        override fun isRetryEnabled(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[360].toInt() shr 3 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58884)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isRetryEnabled()
        }
    }
    /**
     * Covers header and cookie decisions plus setHeader, on bits 3, 2 and 1 of byte 359.
     */
    @JvmField
    var commonHeaders: CommonHeadersController = object : CommonHeadersController {
        override fun shouldAddHeaders(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[359].toInt() shr 3 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58876)
                if (data.isSupported) return data.result as Boolean
            }

            return super.shouldAddHeaders()
        }

        override fun shouldSendCookie(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[359].toInt() shr 2 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58875)
                if (data.isSupported) return data.result as Boolean
            }

            return super.shouldSendCookie()
        }

        // Like setCommonParam, a supported proxy call bypasses super.setHeader entirely, and a
        // null value is passed through in the array.
        override fun setHeader(key: String, value: String?) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[359].toInt() shr 1 and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(key, value), this, 58874)
                if (data.isSupported) return
            }

            super.setHeader(key, value)
        }
    }
    /**
     * Its four overrides use bits 7, 6, 5 and 2 of byte 361. Bits 1 and 0 of the same byte belong
     * to the http2 controller.
     */
    @JvmField
    var httpDns: HttpDnsController = object : HttpDnsController {
        override fun getShortCacheMillis(): Long {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[361].toInt() shr 6 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58895)
                // The non-null cast to Long needs a boxed Long from the proxy. A boxed Int or a
                // null would fail here instead of falling back.
                if (data.isSupported) return data.result as Long
            }

            return super.getShortCacheMillis()
        }

        override fun getLongCacheMillis(): Long {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[361].toInt() shr 7 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58896)
                if (data.isSupported) return data.result as Long
            }

            return super.getLongCacheMillis()
        }

        // The proxied result must be a non-null DnsResolverContext. There is no null path, unlike
        // getProxyForRequest.
        override fun getResolverContext(): DnsResolverContext {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[361].toInt() shr 5 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58894)
                if (data.isSupported) return data.result as DnsResolverContext
            }

            return super.getResolverContext()
        }

        // The request itself is the single proxied argument, so a proxy implementation can decide
        // per request.
        override fun shouldUseHttpDns(request: Request): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[361].toInt() shr 2 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(request, this, 58891)
                if (data.isSupported) return data.result as Boolean
            }

            return super.shouldUseHttpDns(request)
        }
    }
    /**
     * All three overrides test bits of byte 362: bit 5 for error handling, bit 2 for choosing a
     * proxy and bit 3 for URL rewriting.
     */
    @JvmField
    var httpProxy: HttpProxyController = object : HttpProxyController {
        override fun onProxyError(proxy: Proxy?, errorCode: Int, errorStep: Int, modeInfo: String, throwable: Throwable?) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[362].toInt() shr 5 and 1) > 0) {
                // The Int errorCode and errorStep are boxed into the Array<Any?>, and a null proxy
                // or throwable is passed as a null element, all in parameter order.
                val data = SwordProxy.proxyMoreArgs(arrayOf(proxy, errorCode, errorStep, modeInfo, throwable), this, 58902)
                if (data.isSupported) return
            }

            super.onProxyError(proxy, errorCode, errorStep, modeInfo, throwable)
        }

        // The result is nullable, so a proxied null is returned as no proxy for this request
        // without consulting super.
        override fun getProxyForRequest(request: Request): Proxy? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[362].toInt() shr 2 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(request, this, 58899)
                if (data.isSupported) return data.result as Proxy?
            }

            return super.getProxyForRequest(request)
        }

        // Both the url and the Proxy are non-null here, and the proxy must return a non-null
        // String, or the cast throws.
        override fun rewriteUrlForProxy(url: String, proxy: Proxy): String {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[362].toInt() shr 3 and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(url, proxy), this, 58900)
                if (data.isSupported) return data.result as String
            }

            return super.rewriteUrlForProxy(url, proxy)
        }
    }
    /**
     * Three Unit reporters and three String builders, on bytes 364 and 365. Only reportRequest
     * uses byte 364.
     */
    @JvmField
    var report: ReportController = object : ReportController {
        // On a supported proxy call the default reportCgi is skipped, so nothing from super is
        // reported for that request.
        override fun reportCgi(request: CgiRequest, response: CommonResponse) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[365].toInt() and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(request, response), this, 58921)
                if (data.isSupported) return
            }

            super.reportCgi(request, response)
        }

        override fun reportRequest(request: Request, response: CommonResponse) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[364].toInt() shr 7 and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(request, response), this, 58920)
                if (data.isSupported) return
            }

            super.reportRequest(request, response)
        }

        // Returns the proxied String when supported; otherwise super builds the report text for
        // the same request and response pair.
        override fun buildCgiReport(request: CgiRequest, response: CommonResponse): String {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[365].toInt() shr 1 and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(request, response), this, 58922)
                if (data.isSupported) return data.result as String
            }

            return super.buildCgiReport(request, response)
        }

        override fun reportModuleCgi(request: ModuleCgiRequest, response: CommonResponse) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[365].toInt() shr 2 and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(request, response), this, 58923)
                if (data.isSupported) return
            }

            super.reportModuleCgi(request, response)
        }

        override fun buildRequestReport(request: Request, response: CommonResponse): String {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[365].toInt() shr 4 and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(request, response), this, 58925)
                if (data.isSupported) return data.result as String
            }

            return super.buildRequestReport(request, response)
        }

        // The nullable module result is packed as a possibly null third element of a four-element
        // array, in parameter order.
        override fun buildModuleReport(request: ModuleCgiRequest, item: ModuleRequestItem, result: ModuleResp.ModuleItemResp?, response: CommonResponse): String {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[365].toInt() shr 3 and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(request, item, result, response), this, 58924)
                if (data.isSupported) return data.result as String
            }

            return super.buildModuleReport(request, item, result, response)
        }
    }
    /**
     * Mixes two bytes: isBlockEnabled and shouldBlockRequest test byte 366, while the log and
     * fallback flags test byte 365.
     */
    @JvmField
    var reqBlock: ReqBlockController = object : ReqBlockController {
        override fun isBlockEnabled(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[366].toInt() shr 1 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58930)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isBlockEnabled()
        }

        override fun isBlockLogEnabled(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[365].toInt() shr 5 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58926)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isBlockLogEnabled()
        }

        // The RequestArgs object is the single proxied argument, and the proxied verdict must be a
        // non-null Boolean.
        override fun shouldBlockRequest(args: RequestArgs): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[366].toInt() and 1) > 0) {
                val data = SwordProxy.proxyOneArg(args, this, 58929)
                if (data.isSupported) return data.result as Boolean
            }

            return super.shouldBlockRequest(args)
        }

        override fun isBlockFallbackAllowed(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[365].toInt() shr 7 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58928)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isBlockFallbackAllowed()
        }
    }
    /**
     * Uses bits 4 and 5 of byte 366, which it shares with reqBlock and requestPriorityController
     * on other bits.
     */
    @JvmField
    var retry: RetryController = object : RetryController {
        override fun shouldRetryCgi(request: CgiRequest): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[366].toInt() shr 4 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(request, this, 58933)
                if (data.isSupported) return data.result as Boolean
            }

            return super.shouldRetryCgi(request)
        }

        override fun shouldRetry(request: Request): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[366].toInt() shr 5 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(request, this, 58934)
                if (data.isSupported) return data.result as Boolean
            }

            return super.shouldRetry(request)
        }
    }
    /**
     * Unlike the other controllers, both overrides here return null instead of calling super when
     * the proxy does not take the call.
     */
    @JvmField
    var timeout: TimeoutController = object : TimeoutController {
        // With bit 0 of byte 368 clear, or switches6 null, this returns null for every url, so
        // callers must accept a null timeout.
        override fun getTimeoutForUrl(url: String): HttpTimeout? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[368].toInt() and 1) > 0) {
                val data = SwordProxy.proxyOneArg(url, this, 58945)
                if (data.isSupported) return data.result as HttpTimeout?
            }

            return null
        }

        override fun getTimeoutForType(requestType: Int): HttpTimeout? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[368].toInt() shr 1 and 1) > 0) {
                // The Int requestType is boxed when passed as the single proxied argument, and a
                // null proxied result is returned unchanged.
                val data = SwordProxy.proxyOneArg(requestType, this, 58946)
                if (data.isSupported) return data.result as HttpTimeout?
            }

            return null
        }
    }
    /**
     * A single override on bit 5 of byte 368, the same byte that holds the timeout bits 0 and 1.
     */
    @JvmField
    var urlConvert: UrlConvertController = object : UrlConvertController {
        // The Cgi and its index go to the proxy as a two-element array. A nullable String result,
        // including null, is returned without consulting super.
        override fun convertUrl(cgi: Cgi, cgiIndex: Int): String? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[368].toInt() shr 5 and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(cgi, cgiIndex), this, 58950)
                if (data.isSupported) return data.result as String?
            }

            return super.convertUrl(cgi, cgiIndex)
        }
    }
    /**
     * ProcessController is built with a constructor call, so it is a class, not an interface. The
     * empty object body overrides nothing, so all behaviour comes from that class.
     */
    @JvmField
    var process: ProcessController = object: ProcessController() {

    }
    /**
     * No type is declared, but a public property holding an anonymous object with a single
     * supertype gets that supertype, DnsPriorityController, so any DnsPriorityController can be
     * assigned. The empty body overrides nothing.
     */
    @JvmField
    var dnsPriority = object : DnsPriorityController() {

    }
    /**
     * Uses bits 1 and 0 of byte 361. The order in which callers ask isHttp2Enabled and
     * isHttp2Fallback is up to them, since neither reads the other.
     */
    @JvmField
    var http2: Http2RequestController = object : Http2RequestController {
        override fun isHttp2Enabled(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[361].toInt() shr 1 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58890)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isHttp2Enabled()
        }

        override fun isHttp2Fallback(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[361].toInt() and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58889)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isHttp2Fallback()
        }
    }
    /**
     * Its four checks sit on bits 5, 6 and 7 of byte 358 and bit 0 of byte 359.
     */
    @JvmField
    var commonConfig: CommonConfigController = object : CommonConfigController {
        // The whole request map goes to the proxy as one argument, not spread into an array, and
        // the verdict must be a non-null Boolean.
        override fun checkRequestMap(requestMap: Map<String, ModuleRequestItem>): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[358].toInt() shr 5 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(requestMap, this, 58870)
                if (data.isSupported) return data.result as Boolean
            }

            return super.checkRequestMap(requestMap)
        }

        override fun isEnabled(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[359].toInt() and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58873)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isEnabled()
        }

        // Takes the Request as the one proxied argument, with the same non-null Boolean
        // requirement as checkRequestMap.
        override fun checkRequest(request: Request): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[358].toInt() shr 6 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(request, this, 58871)
                if (data.isSupported) return data.result as Boolean
            }

            return super.checkRequest(request)
        }

        override fun isSkipped(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[358].toInt() shr 7 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(null, this, 58872)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isSkipped()
        }
    }
    /**
     * Both overrides test byte 367, on bits 2 and 1. Either parameter of isParamAllowed may be
     * null and is passed as a null element.
     */
    @JvmField
    var sensitiveParamsController: SensitiveParamsController = object : SensitiveParamsController {
        override fun isParamAllowed(module: String?, method: String?): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[367].toInt() shr 2 and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(module, method), this, 58939)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isParamAllowed(module, method)
        }

        // The proxy may return a different JsonObject from the one given, and that object is used
        // as the sanitized params. It must not be null, or the cast throws.
        override fun sanitizeParams(params: JsonObject, requestItem: ModuleRequestItem): JsonObject {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[367].toInt() shr 1 and 1) > 0) {
                val data = SwordProxy.proxyMoreArgs(arrayOf(params, requestItem), this, 58938)
                if (data.isSupported) return data.result as JsonObject
            }

            return super.sanitizeParams(params, requestItem)
        }
    }
    /**
     * Uses bits 2 and 3 of byte 366, between the block bits 0 and 1 and the retry bits 4 and 5.
     */
    @JvmField
    var requestPriorityController: RequestPriorityController = object : RequestPriorityController {
        override fun isPriorityRequest(args: RequestArgs): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[366].toInt() shr 2 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(args, this, 58931)
                if (data.isSupported) return data.result as Boolean
            }

            return super.isPriorityRequest(args)
        }

        // A supported proxy call returns before super.applyPriority, so whatever the default does
        // to args is skipped for that call.
        override fun applyPriority(args: RequestArgs) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[366].toInt() shr 3 and 1) > 0) {
                val data = SwordProxy.proxyOneArg(args, this, 58932)
                if (data.isSupported) return
            }

            super.applyPriority(args)
        }
    }
    /**
     * Guards on byte 353, bits 6, 3 and 4, and byte 354, bit 0. The local is named
     * swordProxyResult because data is already a parameter name in compress.
     */
    @JvmField
    var brotliConfigController: BrotliConfigController = object : BrotliConfigController {
        // A null input array is passed to the proxy as-is. A supported result may be null, which
        // the nullable cast allows and returns without calling super.
        override fun compress(data: ByteArray?): ByteArray? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[354].toInt() and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(data, this, 58833)
                if (swordProxyResult.isSupported) return swordProxyResult.result as ByteArray?
            }
            return super.compress(data)
        }

        override fun getEncodingName(): CharSequence {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[353].toInt() shr 6 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 58831)
                if (swordProxyResult.isSupported) return swordProxyResult.result as CharSequence
            }
            return super.getEncodingName()
        }

        // The @CallSuper annotation marks this method for lint. Here super.canCompress runs only
        // on the fallback path, when the proxy does not claim the call.
        @CallSuper
        override fun canCompress(args: RequestArgs): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[353].toInt() shr 3 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(args, this, 58828)
                if (swordProxyResult.isSupported) return swordProxyResult.result as Boolean
            }
            return super.canCompress(args)
        }

        // Returns the proxied CompressInterface or null when supported; otherwise super supplies
        // the compressor.
        override fun getCompressor(): CompressInterface? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[353].toInt() shr 4 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 58829)
                if (swordProxyResult.isSupported) return swordProxyResult.result as CompressInterface?
            }
            return super.getCompressor()
        }
    }
    /**
     * The only override uses bit 1 of byte 363; bits 7 and 5 of that byte belong to quicConfig.
     */
    @JvmField
    var networkWrite: NetworkWriteController = object : NetworkWriteController {
        override fun canWriteNetwork(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[363].toInt() shr 1 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 58906)
                if (swordProxyResult.isSupported) return swordProxyResult.result as Boolean
            }
            return super.canWriteNetwork()
        }
    }
    /**
     * Six overrides: bits 7 and 5 of byte 363 for the allow and use checks, and bits 3 to 6 of
     * byte 364 for enablement, congestion, domain override and fallback.
     */
    @JvmField
    var quicConfig: QuicConfigController = object : QuicConfigController {
        // The congestion algorithm name must come back as a non-null String from the proxy;
        // otherwise super supplies it.
        override fun getCongestionAlgorithm(): String {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[364].toInt() shr 4 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 58917)
                if (swordProxyResult.isSupported) return swordProxyResult.result as String
            }

            return super.getCongestionAlgorithm()
        }

        // The host is the one proxied argument. A proxied null is returned directly, so it does
        // not trigger super's lookup.
        override fun getQuicDomainOverride(host: String): String? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[364].toInt() shr 5 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(host, this, 58918)
                if (swordProxyResult.isSupported) return swordProxyResult.result as String?
            }

            return super.getQuicDomainOverride(host)
        }

        override fun isQuicEnabled(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[364].toInt() shr 3 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 58916)
                if (swordProxyResult.isSupported) return swordProxyResult.result as Boolean
            }

            return super.isQuicEnabled()
        }

        override fun isQuicAllowed(): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[363].toInt() shr 7 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 58912)
                if (swordProxyResult.isSupported) return swordProxyResult.result as Boolean
            }

            return super.isQuicAllowed()
        }

        // Takes the full original URL, not only the host, and like getQuicDomainOverride it passes
        // a proxied null straight back.
        override fun getQuicFallbackDomain(originalUrl: String): String? {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[364].toInt() shr 6 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(originalUrl, this, 58919)
                if (swordProxyResult.isSupported) return swordProxyResult.result as String?
            }

            return super.getQuicFallbackDomain(originalUrl)
        }

        // Tests bit 5 of byte 363 and proxies with the Request. The verdict must be a non-null
        // Boolean, or the cast throws.
        override fun shouldUseQuic(request: Request): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[363].toInt() shr 5 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(request, this, 58910)
                if (swordProxyResult.isSupported) return swordProxyResult.result as Boolean
            }

            return super.shouldUseQuic(request)
        }
    }
}
