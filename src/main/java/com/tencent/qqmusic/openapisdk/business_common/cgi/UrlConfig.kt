/*
 * Resolves request endpoint URLs, picking test or production hosts by an isTest flag. Setters turn
 * a bare host into a full URL kept in nullable fields, and getMusicUrl prefers the stored music
 * URL over its fixed default when not testing.
 */
package com.tencent.qqmusic.openapisdk.business_common.cgi

object UrlConfig {

    /**
     * Matched as substrings by containsQuicHost; isQuicUrl repeats these three names inline, so
     * both must change together.
     */
    private val quicHosts = listOf(
        "gateway-main.example",
        "gateway-south.example",
        "gateway-east.example",
    )

    private var musicDomainUrl: String? = null

    private var statDomainUrl: String? = null

    fun isStatUrl(url: String): Boolean {
        // Prefix match ignores case, against two fixed stat endpoints.
        return url.startsWith("https://stats-a.example/stat/fcgi-bin/sdk.fcg", true) ||
            url.startsWith("https://stats-b.example/sdk/fcgi-bin/sdk.fcg", true)
    }

    fun getMusicUrl(isTest: Boolean): String {
        return if (isTest) {
            "https://devapi.example/cgi-bin/musicu.fcg"
        } else {
            musicDomainUrl ?: "https://webapi.example/cgi-bin/musicu.fcg"
        }
    }

    /** Url of the cgi gateway on [host]; the cgi requests go through the rpc gateway. */
    fun getCgiUrl(host: String, isTest: Boolean): String = selectRpcUrl(isTest, host)

    // Keeps a known gateway url, anything else maps to the main gateway.
    fun selectRpcUrl(
        isTest: Boolean,
        curDomain: String = "https://gateway-main.example/rpc_proxy/fcgi-bin/music_open_api.fcg"
    ): String {
        return if (isTest) {
            "https://staging.example/opentest/rpc_proxy/fcgi-bin/music_open_api.fcg"
        } else {
            // Exact match only: the south URL passes through unchanged, but any other string, even
            // one with a trailing slash, becomes the main gateway URL.
            when (curDomain) {
                "https://gateway-south.example/rpc_proxy/fcgi-bin/music_open_api.fcg" -> {
                    "https://gateway-south.example/rpc_proxy/fcgi-bin/music_open_api.fcg"
                }

                "https://gateway-east.example/rpc_proxy/fcgi-bin/music_open_api.fcg" -> {
                    "https://gateway-east.example/rpc_proxy/fcgi-bin/music_open_api.fcg"
                }

                else -> {
                    "https://gateway-main.example/rpc_proxy/fcgi-bin/music_open_api.fcg"
                }
            }
        }
    }

    fun buildRpcUrl(domain: String, isGw: Boolean): String {
        // isGw does not affect the result; domain "gateway-east.example" yields the east gateway
        // URL.
        return "https://$domain/rpc_proxy/fcgi-bin/music_open_api.fcg"
    }

    fun containsQuicHost(url: String?): Boolean {
        for (host in quicHosts) {
            // A null url yields false, since null == true is false.
            if (url?.contains(host) == true) {
                return true
            }
        }
        return false
    }

    fun isQuicUrl(url: String): Boolean {
        return url.contains("gateway-main.example") ||
            url.contains("gateway-south.example") ||
            url.contains("gateway-east.example")
    }

    fun setMusicHost(host: String) {
        // An empty host keeps the earlier value, or null, so this cannot clear the override.
        if (host.isNotEmpty()) {
            musicDomainUrl = "https://$host/cgi-bin/musicu.fcg"
        }
    }

    fun setStatHost(host: String) {
        if (host.isNotEmpty()) {
            statDomainUrl = "https://$host/stat/fcgi-bin/sdk.fcg"
        }
    }
}
