/*
 * Decides whether a URL names an IPv6 host by checking the host that java.net.URI parses for a
 * colon.
 */
package com.tencent.qqmusic.qplayer.core.speedtest

import com.tencent.qqmusic.qplayer.baselib.util.QLog
import java.net.URI

class SupportIPv6Manager {
    companion object {

        /**
         * 从URL中判断是否是IPv6地址
         **/
        @JvmStatic
        fun isIpv6(url: String?): Boolean {
            if (!url.isNullOrEmpty()) {
                try {
                    val uri = URI(url)
                    val host = uri.host
                    // A bracketed host such as "[::1]" keeps its colons; a null host throws on !!
                    // and, like a parse error, is logged and yields false.
                    return host!!.contains(":")
                } catch (e: Throwable) {
                    QLog.errorThrowable("SupportIPv6Manager", e)
                }
            }

            return false
        }
    }
}
