/*
 * Queries an HTTP DNS service with a signed GET. `requestBody` fetches the response text,
 * `parseIpList` turns its JSON into IP strings, and the resolver's consumer decides whether to
 * accept them. A null body, a rejected list or any throwable, JSON errors included, falls through
 * to the next source.
 */
package com.tencent.qqmusic.qzdownloader.module.common.resolver

import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.module.common.file.MD5
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder
import com.tencent.qqmusic.qzdownloader.module.base.QDLog
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import org.json.JSONObject

class TMEHttpDnsSource : DnsSource {

    override fun resolve(resolver: DnsResolver, domain: String) {
        try {
            val param = String.format("format=json&host=%s", domain)
            // The sign is the MD5 of the same query string followed by the token, so the token is
            // hashed rather than sent in the URL.
            val rspStr: String? = requestBody(
                    "http://httpdns.example/api/v1/d?" + param +
                            "&sign=" + MD5.getStringMd5("$param&token=YOUR_HTTPDNS_TOKEN")
            )
            // A null list from `parseIpList` is still handed to the consumer, which decides what
            // that means.
            if (rspStr != null
                    && resolver.dispatchResult(TAG, parseIpList(rspStr))) {
                return
            }
        } catch (e: Throwable) {
            QDLog.debug(TAG, "[tryHttpDNS] error", e)
        }
        resolver.next()
    }

    /**
     * Returns null when data or data.ips is absent or empty; a non-object entry makes
     * `getJSONObject` throw, which `resolve` catches.
     */
    private fun parseIpList(json: String): List<String>? {
        // Reads the "strIP" of each entry in data.ips
        val jsonObject = JSONObject(json)
        val data = jsonObject.optJSONObject("data")
        val ipsArray = data?.optJSONArray("ips")
        if (ipsArray != null && ipsArray.length() > 0) {
            val list = arrayListOf<String>()
            for (index in 0 until ipsArray.length()) {
                val ips = ipsArray.getJSONObject(index)
                ips?.optString("strIP")?.let {
                    list.add(it)
                }
            }
            return list
        }
        return null
    }

    private fun requestBody(url: String): String? {
        val httpConnectionBuilder = HttpConnectionBuilder()
        httpConnectionBuilder.url = url
        val timeout = httpConnectionBuilder.timeout
        timeout.connectTimeout = 1000
        timeout.readTimeout = 1000
        val conn = httpConnectionBuilder.connectWithMethod("GET")
        try {
            UrlConnectionProxy.connect(conn)
            // A length of -1 means unknown and still passes; only an explicit zero length or a
            // non-200 status yields null.
            if (conn.contentLength != 0 && UrlConnectionProxy.getResponseCode(conn) == HttpURLConnection.HTTP_OK) {
                val stringBuilder = StringBuilder()
                val bufferedReader = BufferedReader(InputStreamReader(conn.inputStream))
                try {
                    while (true) {
                        val readLine = bufferedReader.readLine() ?: break
                        stringBuilder.append(readLine)
                    }
                } finally {
                    bufferedReader.close()
                }
                return stringBuilder.toString()
            } else {
                return null
            }
        } finally {
            // Runs on every exit, including when reading throws.
            conn.disconnect()
        }
    }

    companion object {
        private const val TAG = "TMEHttpDnsSource"
    }
}
