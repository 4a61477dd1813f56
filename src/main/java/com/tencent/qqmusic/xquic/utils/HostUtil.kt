/*
 * Extracts the host from a URL and adds or strips the square brackets around IPv6 literals.
 * getHost tries a regex first and falls back to java.net.URL. removeIPv6BracketFromUrl builds on
 * getHost and the isIP checks, which pass validation to IPValidator and strip brackets before the
 * IPv6 test.
 */
package com.tencent.qqmusic.xquic.utils

import android.text.TextUtils
import com.tencent.qqmusic.module.common.network.ip.IPValidator
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

object HostUtil {
    private const val DOMAIN_PATTERN = "http[s]?://([A-z0-9]+(\\.[A-z0-9]+)+)"

    private val hostPattern = Pattern.compile(DOMAIN_PATTERN)

    fun getHost(url: String): String {
        var host = ""

        val matcher = hostPattern.matcher(url.trim())
        if (matcher.find()) {
            host = matcher.group(1)
        }

        // Fall back to java.net.URL when the pattern finds no domain
        if (TextUtils.isEmpty(host)) {
            try {
                host = URL(url).host
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }

        }
        return host
    }

    fun formatIPv6Bracket(v6ip: String?): String? {
        if (v6ip == null || TextUtils.isEmpty(v6ip)) {
            return v6ip
        }
        return if (IPValidator.getInstance().isValidIpv6(v6ip)) {
            "[$v6ip]"
        } else v6ip
    }

    fun removeIPv6Bracket(v6ip: String?): String? {
        if (v6ip == null || TextUtils.isEmpty(v6ip)) {
            return v6ip
        }
        // The length check leaves "[]" unchanged.
        return if (v6ip.length > 2 && v6ip.startsWith("[") && v6ip.endsWith("]")) {
            v6ip.substring(1, v6ip.length - 1)
        } else v6ip
    }

    fun removeIPv6BracketFromUrl(url: String): String {
        var url = url
        val host = getHost(url)
        if (isIP(host)) {
            if (!isIPv4(host) && isIPv6(host)) {
                val removeHost = removeIPv6Bracket(host)
                removeHost?.let {
                    url = url.replace(host, removeHost)
                }
            }
        }
        return url
    }

    fun isIP(host: String?): Boolean {
        return isIPv4(host) || isIPv6(host)
    }

    fun isIPv4(host: String?): Boolean {
        return !TextUtils.isEmpty(host) && IPValidator.getInstance().isValidIpv4(host)
    }

    fun isIPv6(host: String?): Boolean {
        return !TextUtils.isEmpty(host) && IPValidator.getInstance().isValidIpv6(removeIPv6Bracket(host))
    }
}
