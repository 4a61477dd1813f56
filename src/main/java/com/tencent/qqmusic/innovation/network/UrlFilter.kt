package com.tencent.qqmusic.innovation.network

/**
 * Picks the request URLs that must not go over WNS (CgiHelper sends them over HTTP only);
 * check(url) is true for such a URL.
 */
fun interface UrlFilter {
    fun check(url: String?): Boolean
}
