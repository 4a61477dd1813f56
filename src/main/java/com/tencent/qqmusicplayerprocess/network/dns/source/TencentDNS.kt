/*
 * HTTP DNS client. fetch sends a request to the resolver host given in FetchArgs, with the domain
 * as a query parameter, and returns the valid IPs from the reply. fetchToUpdate returns
 * CgiDnsManager's best entry when one exists. Otherwise it fetches, stores up to updateCount of
 * the returned addresses in CgiDnsManager, triggers LocalDns for the domain and reports the new
 * best entry.
 */
package com.tencent.qqmusicplayerprocess.network.dns.source

import android.text.TextUtils
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager
import com.tencent.qqmusic.module.common.flow.ListUtil
import callbacks.ResultCallback
import network.Network2
import kotlin.jvm.JvmStatic

object TencentDNS : BaseDnsSource {

    private const val GET_DNS_IP_URL = "http://%s/d?dn=%s&ttl=1"
    private const val MAX_HTTP_DNS_COUNT: Int = 2

    private val REGEX_TIME = Regex(",")
    private val REGEX_IP = Regex(";")

    @JvmStatic
    fun fetch(domain: String, callback: ResultCallback<List<String>>) {
        fetch(FetchArgs(domain), callback)
    }

    @JvmStatic
    fun fetch(args: FetchArgs, callback: ResultCallback<List<String>>) {
        val reqUrl = String.format(GET_DNS_IP_URL, args.targetDns, args.domain)
        Network2.newRequest(reqUrl).setMethod(0).setRequestTimeout(1000, 1000).request(object : OnResultListener.Stub() {
            override fun onResult(response: CommonResponse?) {
                // A missing response or an empty body is reported as a null list.
                if (response == null) {
                    callback.onResult(null)
                    return
                }
                val str = response.getResponseData()?.let { String(it) }
                if (TextUtils.isEmpty(str)) {
                    callback.onResult(null)
                    return
                }
                REGEX_TIME.split(str!!, 0).also { part ->
                    ListUtil.where(REGEX_IP.split(part[0], 0), IpValidityFilter).also {
                        callback.onResult(it)
                    }
                }
            }
        })
    }

    @JvmStatic
    fun fetchToUpdate(domain: String, callback: ResultCallback<DomainInfo>) {
        fetchToUpdate(FetchArgs(domain), callback)
    }

    @JvmStatic
    fun fetchToUpdate(args: FetchArgs, callback: ResultCallback<DomainInfo>) {
        val domain = args.domain
        // An existing best entry skips the HTTP lookup entirely.
        CgiDnsManager.best(domain)?.run {
            callback.onResult(this)
            return
        }
        fetch(args, object : ResultCallback<List<String>> {
            override fun onResult(list: List<String>?) {
                // A null or empty result reports null without touching CgiDnsManager.
                if (ListUtil.isNullOrEmpty(list)) {
                    callback.onResult(null)
                    return
                }
                var index = 0
                for (it in list ?: throw NullPointerException()) {
                    CgiDnsManager.setIp(domain, DomainInfo(it).setArea("unknown").setSource("http"))
                    index += 1
                    // With the default updateCount of 2 and three returned addresses, only the
                    // first two are stored.
                    if (index >= args.updateCount) {
                        break
                    }
                }
                LocalDns.fetchToUpdate(domain)
                callback.onResult(CgiDnsManager.best(domain))
            }
        })
    }

    class FetchArgs(val domain: String) {
        /**
         * The resolver host comes from a system property when it is set, otherwise from the
         * built-in default.
         */
        var targetDns: String = System.getProperty("qqmusic.httpdns.server", "119.29.29.29")
        var updateCount: Int = MAX_HTTP_DNS_COUNT
    }
}
