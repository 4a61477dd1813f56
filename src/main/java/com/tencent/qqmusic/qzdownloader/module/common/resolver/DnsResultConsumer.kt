/*
 * Decides whether IPs from a named source are accepted; the shown sources stop on true.
 */
package com.tencent.qqmusic.qzdownloader.module.common.resolver

interface DnsResultConsumer {
    /**
     * @return isSuccess
     */
    fun onResult(source: String, ipList: List<String?>?): Boolean
}
