/*
 * Rewrites https addresses into http form when the TV debug feature flag is on, and applies that
 * rewrite to each entry of a list of server addresses.
 */
package com.tencent.netproxy.proxy

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.utils.FeatureUtils
import java.net.MalformedURLException
import java.net.URL

object NetProxyUtil {
    /**
     * 过滤URL，转换为非https URL
     */
    fun filterHttpsUrl(addr: String?): String? {
        if (addr != null && addr.startsWith("https") && FeatureUtils.isTvDebugEnabled) {
            try {
                val url = URL(addr)
                // Keeps host, path and query (URL.file) but uses the http scheme with port 443, so
                // any port in the original address, such as 8443, is replaced.
                val newUrl = URL("http", url.host, 443, url.file).toString()
                MLog.d("NetProxyUtil", "filter https addr from[$addr] to [$newUrl]")
                return newUrl
            } catch (e: MalformedURLException) {
                return addr
            }
        }
        return addr
    }

    /**
     * The servers' addresses as urls to fetch from, each filtered as filterHttpsUrl does.
     */
    fun toUrlList(hosts: List<String>?): ArrayList<String>? {
        // Null input gives null; since the list elements are non-null, filterHttpsUrl never
        // returns null for them and none are dropped.
        return hosts?.mapNotNullTo(ArrayList()) { filterHttpsUrl(it) }
    }
}
