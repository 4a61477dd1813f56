/*
 * Receives one DNS lookup outcome: domain, IP, timeout flag, error code and elapsed time.
 */
package com.tencent.qqmusic.qzdownloader.module.common

interface DnsReportProxy {
    fun reportResult(domain : String, ip : String, isTimeout : Boolean, errorCode : Int, time : Long)
}
