package com.lordaren.cyclone.builder

import com.lordaren.cyclone.builder.controller.base.ValueProxy
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.lordaren.cyclone.builder.config.FrozenConfig
import com.lordaren.cyclone.builder.config.MusicDNSConfig
import com.lordaren.cyclone.builder.config.QuicTestUrlProvider
import kotlin.jvm.JvmField

/**
 * Network settings: CGI endpoints, DNS servers, address-family toggles and retry and report flags.
 */
class CycloneConfig {

    @JvmField
    var forceHttp = false

    /** Shorten connect timeouts after failures (NetworkTimeoutStrategy). */
    @JvmField
    var timeoutStrategyEnabled = true

    /** Go through the system http proxy when no proxy of our own is set. */
    @JvmField
    var systemProxyEnabled = true

    /** Count the traffic of requests for the traffic monitor. */
    @JvmField
    var isTrafficEnabled = true

    /** Debug build of the network layer: full stack traces in the network log. */
    @JvmField
    var debug = false

    /** Extra detail (threads, callbacks) in the request log. */
    @JvmField
    var verboseLog = false

    /** Write request urls into the request log. */
    @JvmField
    var logUrl = false

    /** Name part of the network info log files of this process. */
    @JvmField
    var logFileTag: String = "cyclone"

    /** Number part of the network info log file names (e.g. the process id). */
    @JvmField
    var logFileId: Int = 0

    /**
     * The brotli settings the server handed out; a request asks for brotli-compressed answers
     * only while this gives a value.
     */
    @JvmField
    var brotliResponse: ValueProxy<Any?> = object : ValueProxy<Any?> {
        override fun get(): Any? = null
    }

    // 0: zipped response
    @JvmField
    var musicuCgi: Cgi = Cgi("u.cgi.example/cgi-bin/musicu.fcg", "u6.cgi.example/cgi-bin/musicu.fcg")
        .setRespZipSkip(0)

    @JvmField
    var musicsCgi: Cgi = Cgi("u.cgi.example/cgi-bin/musics.fcg", "u6.cgi.example/cgi-bin/musics.fcg")
        .setRespZipSkip(0)

    @JvmField
    var musicwCgi: Cgi = Cgi("u.cgi.example/cgi-bin/musicw.fcg", "u6.cgi.example/cgi-bin/musicw.fcg")
        .setRespZipSkip(0)

    /**
     * The value ends in "uin=", so callers are expected to append the user id.
     */
    val checkUrl: String = "https://c.cgi.example/base/fcgi-bin/fcg_check?cid=205365557&uin="
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[352].toInt() shr 4) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    58821
                )
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    @JvmField
    var logoUrl: String = "https://img.cdn.example/zljk/one.png"

    @JvmField
    var dnsHosts: MutableSet<String> = hashSetOf()

    /**
     * Both read and write may be taken over by the hook on switches6[353] bits 1 and 2; a handled
     * write leaves the field unchanged.
     */
    var isDnsCheckEnabled: Boolean = false
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[353].toInt() shr 1) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    58826
                )
                if (result.isSupported) {
                    return (result.result as Boolean)
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[353].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 58827).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * Public resolver addresses used by default (the system properties cyclone.ipv4.dns and
     * cyclone.ipv6.dns point them elsewhere); ipv4Enabled and ipv6Enabled are kept separate from them.
     */
    @JvmField
    var ipv4Dns: String = System.getProperty("cyclone.ipv4.dns", "223.5.5.5")

    @JvmField
    var ipv6Dns: String = System.getProperty("cyclone.ipv6.dns", "2400:3200::1")

    @JvmField
    var ipv4Enabled = true

    @JvmField
    var ipv6Enabled = true

    /** Third-party urls the network check may probe; set from the remote network config. */
    var thirdTestUrls: MutableList<String> = mutableListOf()

    /**
     * Private and never read in this class.
     */
    private var fallbackEnabled = true

    @JvmField
    var isReportEnabled: Boolean = false

    @JvmField
    var cgiList: ArrayList<Cgi> = arrayListOf()

    @JvmField
    var moduleRequests: ArrayList<ModuleRequestItem> = arrayListOf()

    @JvmField
    var retryEnabled: Boolean = true

    /**
     * A single instance for the config's lifetime; callers mutate its contents rather than replace
     * it.
     */
    @JvmField
    val frozenConfig: FrozenConfig = FrozenConfig()

    @JvmField
    var deviceInfo: IDeviceInfo? = null

    @JvmField
    var quicTestUrlProvider: QuicTestUrlProvider = object : QuicTestUrlProvider {}

    /**
     * Read-only reference, but the hook on switches6[353] bit 0 can return a different instance.
     */
    val musicDnsConfig: MusicDNSConfig = MusicDNSConfig()
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[353].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    58825
                )
                if (result.isSupported) {
                    return (result.result as MusicDNSConfig)
                }
            }
            return field
        }
}
