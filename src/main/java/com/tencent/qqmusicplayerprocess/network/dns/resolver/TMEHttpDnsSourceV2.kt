/*
 * Resolves a domain through an HTTPS DNS API. simpleHttpConnect builds a GET request and signs it
 * with HMAC-SHA256 using the appid and appToken from the resolver's context. parseDnsAndGetFirst
 * turns the JSON reply into a list of IP strings, and tryHttpDNS hands that list to the resolver.
 * A thrown exception, a null body or a rejected list is reported as an error, and the resolver
 * then moves to its next source.
 */
package com.tencent.qqmusicplayerprocess.network.dns.resolver

import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.module.common.file.MD5Util
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder
import com.lordaren.cyclone.CycloneLog
import java.io.BufferedReader
import java.io.InputStreamReader
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

/**
 * description: HTTP DNS解析
 */
class TMEHttpDnsSourceV2 : DnsSource {

    companion object {
        private const val TAG = "TMEHttpDnsSourceV2"
        private const val PARAM = "format=json&host=%s"
        /**
         * This var lives in the companion object, so it is shared by all instances, and changing
         * it affects every later request.
         */
        var host: String = "httpdns.example"
        private const val UINT_32_MAX: Long = 0xFFFFFFFF //最大32位无符号
        private const val AUTHORIZATION_HEADER_KEY = "Authorization"
    }

    /**
     * Computes the HMAC-SHA256 of singData, keyed by the bytes of key, and formats the MAC with
     * MD5Util.toHexString.
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    private fun getSignResult(key: String?, singData: String): String {
        val sha256_HMAC = Mac.getInstance("HmacSHA256")
        val secret_key = SecretKeySpec(key?.toByteArray(), "HmacSHA256")
        sha256_HMAC.init(secret_key)
        return MD5Util.toHexString(sha256_HMAC.doFinal(singData.toByteArray()))
    }

    /**
     * Expects the shape {data:{ips:[{strIP:...}]}} and returns every strIP in array order. Returns
     * null when data is missing or ips is missing or empty. An entry that is not an object makes
     * getJSONObject throw, and tryHttpDNS catches that.
     */
    private fun parseDnsAndGetFirst(dnsResult: String): MutableList<String>? {
         // 校验返回数据格式
        val jsonResponse = JSONObject(dnsResult)
        val dataResp = jsonResponse.optJSONObject("data")
        if (dataResp != null) {
            val ips = dataResp.optJSONArray("ips")
            if (ips != null && ips.length() > 0) {
                val resultList: MutableList<String> = ArrayList()
                for (i in 0 until ips.length()) {
                    val ipResp = ips.getJSONObject(i)
                    if (ipResp != null) {
                        val ip = ipResp.optString("strIP")
                        if (ip != null) {
                            resultList.add(ip)
                        }
                    }
                }
                return resultList
            }
        }
        return null
    }

    @Throws(Exception::class)
    private fun simpleHttpConnect(domain: String, resolver: DnsResolver): String? {
        // appId log param authorization header
        val params = String.format(PARAM, domain)
        val builder : HttpConnectionBuilder = HttpConnectionBuilder()
        builder.url = "https://$host/api/v2/d?$params" // https
        // Both limits are 1000 ms, which bounds how long this source can hold up the next one.
        builder.timeout.connectTimeout = 1000
        builder.timeout.readTimeout = 1000
        val httpConnection = builder.connectWithMethod("GET")
        // 计算Authorization Header值 uint32_val
        val nc: Long = (1..UINT_32_MAX).random()
        // 精确到秒
        val ts = System.currentTimeMillis() / 1000
        // Joins the method, three empty fields, the algorithm, appid, nc, ts and the path with
        // query, separated by newlines. The header below repeats the same ts, appid and nc values.
        val stringTosign = "GET\n\n\nalgorithm:HMAC-SHA256\nappid:${resolver.dnsResolverContext.appid}\nnc:$nc\nts:$ts\n/api/v2/d?$params"
        val sign = getSignResult(resolver.dnsResolverContext.appToken, stringTosign)
        val headerValue =
            "Digest ts=$ts,algorithm=HMAC-SHA256,appid=${resolver.dnsResolverContext.appid},nc=$nc,sign=$sign"
        httpConnection.setRequestProperty(AUTHORIZATION_HEADER_KEY, headerValue)
        try {
            UrlConnectionProxy.connect(httpConnection)
            // The body is read only when the content length is not 0 and the status is 200. A
            // length of -1, meaning unknown, still passes this check.
            if (httpConnection.contentLength != 0) {
                if (UrlConnectionProxy.getResponseCode(httpConnection) == 200) { // 成功收到响应
                    val sb = StringBuilder()
                    val bs: BufferedReader =
                        BufferedReader(InputStreamReader(httpConnection.inputStream))
                    try {
                        var line: String?

                        while (bs.readLine().also { line = it } != null) {
                            sb.append(line)
                        }
                    } finally {
                        bs.close()
                    }
                    return sb.toString()
                }
            }
            return null
        } finally {
            httpConnection.disconnect()
        }
    }

    override fun tryHttpDNS(resolver: DnsResolver, domain: String) {
        try {
            val dnsResult = simpleHttpConnect(domain, resolver)
            // When the JSON has no usable ips, acceptResult receives null, and the consumer
            // decides what to do with it.
            if (dnsResult != null && resolver.acceptResult(
                    TAG,
                    parseDnsAndGetFirst(dnsResult)
                )
            ) {
                // Returning before toNext ends the chain once a result is accepted.
                return
            }
            resolver.putErrorMsg(TAG, "No Result Accept")
        } catch (e: Throwable) {
            resolver.putErrorMsg(TAG, e.toString())
            CycloneLog.mainLog.error(TAG, "[tryHttpDNS] error$e")
        }
        resolver.toNext()
    }
}
