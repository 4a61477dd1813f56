package cgiconfig

import com.tencent.qqmusiccommon.appconfig.Cgi

/**
 * Where a request goes: the WNS form and the HTTP form of one endpoint, and the flag the request
 * is sent with (-1: the common handling).
 */
class CgiAccessConfig(val wnsUrl: String, val httpUrl: String) {

    var flag: Int = -1
        private set

    fun withFlag(flag: Int): CgiAccessConfig {
        this.flag = flag
        return this
    }

    /** The same endpoint as the network library's Cgi (the flag is its host type). */
    fun toCgi(): Cgi = Cgi(wnsUrl, httpUrl).setHostType(flag)
}
