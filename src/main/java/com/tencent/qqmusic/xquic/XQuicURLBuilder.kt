/*
 * Builds a java.net.URL whose connections are opened by XQuicStreamURLHandler, collecting the
 * settings in an XQuicParamsPack created from the spec. The fluent setters write into that pack,
 * and build() then fills any remaining gaps before wrapping the URL. It takes the host or IP from
 * the spec, resolves an IP from the host, and derives the quic type from the scheme. The steps run
 * in that order because the IP lookup needs the host that the previous step may supply.
 */
package com.tencent.qqmusic.xquic

import com.tencent.qqmusic.xquic.connection.XQuicStreamURLHandler
import com.tencent.qqmusic.xquic.log.QLog
import com.tencent.qqmusic.xquic.utils.HostUtil
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL

class XQuicURLBuilder private constructor(private val spec: String) {
    private val xQuicParamsPack = XQuicParamsPack(spec)

    /**
     * An IP literal in the spec fills ip only if no ip was set (for IPv6 the brackets are
     * stripped). Any other host fills host only if no host was set, so values given to host() or
     * ip() always win.
     */
    private fun preCheckHost(){
        val host = HostUtil.getHost(spec)
        if (host.isNullOrBlank()){
            return
        }
        if (xQuicParamsPack.ip.isNullOrBlank() && HostUtil.isIP(host)){
            xQuicParamsPack.ip = HostUtil.removeIPv6Bracket(host) ?: host
        }else if(xQuicParamsPack.host.isNullOrBlank()){
            xQuicParamsPack.host = host
        }
    }

    /**
     * The DNS proxy is asked only when no ip is known yet. A failed or null lookup is logged and
     * ignored, which leaves ip blank, so canUseQuic in the handler then returns false.
     */
    private fun preCheckIP(){
        try {
            //没有IP则获取IP
            if (xQuicParamsPack.ip.isNullOrBlank()) {
                val ipAddress: InetAddress? = xQuicParamsPack.dnsProxy.getIPAddress(xQuicParamsPack.host)
                ipAddress?.hostAddress?.let {
                    xQuicParamsPack.ip = it
                }
            }
        } catch (e: Exception) {
            QLog.e(TAG, "preCheckIP exception:$e")
        }
    }

    /**
     * This runs only when no type was set: an https spec gives QuicTypeEncrypt, and any other
     * scheme, such as http, gives QuicTypeSelfBuild.
     */
    private fun preCheckPlainText(){
        if(xQuicParamsPack.quicType == null){
            val url = URL(spec)
            xQuicParamsPack.quicType = if(url.protocol == "https") {
                EnumQuicType.QuicTypeEncrypt
            } else { EnumQuicType.QuicTypeSelfBuild }
        }
    }

    @Throws(MalformedURLException::class)
    fun build(): URL {
        preCheckHost()
        preCheckIP()
        preCheckPlainText()
        // The handler passed here replaces the default protocol handler, so openConnection on the
        // returned URL goes through XQuicStreamURLHandler.
        return URL(URL(spec), spec, XQuicStreamURLHandler(xQuicParamsPack))
    }

    fun connTestUrl(connTestFilePath: String?): XQuicURLBuilder{
        xQuicParamsPack.connTestFilePath = connTestFilePath
        return this
    }

    fun dnsProxy(proxy: DnsProxy?): XQuicURLBuilder{
        proxy?.let {
            xQuicParamsPack.dnsProxy = it
        }
        return this
    }

    fun enableQuic(enable: Boolean?): XQuicURLBuilder{
        enable?.let {
            xQuicParamsPack.enableQuic = it
        }
        return this
    }

    fun forceQuic(force: Boolean?): XQuicURLBuilder{
        force?.let {
            xQuicParamsPack.forceQuic = it
        }
        return this
    }

    /**
     * IP literals are ignored here, so host keeps holding a name.
     */
    fun host(host: String?): XQuicURLBuilder{
        if(host != null && !HostUtil.isIP(host)){
            xQuicParamsPack.host = host
        }
        return this
    }

    /**
     * Strings that are not IP literals are ignored.
     */
    fun ip(ip: String?): XQuicURLBuilder{
        ip?.let {
            if (HostUtil.isIP(it)){
                xQuicParamsPack.ip = HostUtil.removeIPv6Bracket(it) ?: it
            }
        }
        return this
    }

    /**
     * Unlike the other setters, null is stored, which clears the type so that build() derives it
     * again from the scheme.
     */
    fun quicType(type: EnumQuicType?): XQuicURLBuilder{
        xQuicParamsPack.quicType = type
        return this
    }

    companion object {
        private const val TAG = "XQuicURLBuilder"

        @JvmStatic
        fun with(spec:String):XQuicURLBuilder{
            return XQuicURLBuilder(spec)
        }
    }
}
