package xs

import com.tencent.qqmusic.module.common.thread.PriorityThreadPool

/**
 * The network SDK's process-wide entry object (handed to CycloneInitiator/CycloneBootstrap when
 * the network stack is set up). Its settings and services are added here as they are written.
 */
object AppSdk {
    /** The entry itself (for callers that reach it as AppSdk.instance). */
    val instance: AppSdk
        get() = this

    /** Handles the pushes that come through WNS: the WNS adapter in use. */
    val wnsPushHandler: com.lordaren.cyclone.builder.adapter.WnsAdapter
        get() = com.lordaren.cyclone.Cyclone.adapter.wnsAdapter

    /** Holds the WNS client the network library sends over. */
    val wnsHolder: WnsHolder = WnsHolder()

    class WnsHolder {
        /** The WNS client; setting it makes it the network library's WNS adapter. */
        var adapter: filter.RequestFilter = filter.RequestFilter()
            set(value) {
                field = value
                com.lordaren.cyclone.Cyclone.adapter.wnsAdapter = value
            }
    }

    /** The settings the network library runs with, given at set-up; null before. */
    private var networkConfig: setup.NetworkConfig? = null

    /** What the network library asks about the user; null before set-up. */
    private var userProvider: setup.UserInfoProvider? = null

    /** Fills the common request parameters; null before set-up. */
    var paramProvider: params.CommonParamProvider? = null

    fun setConfig(config: setup.NetworkConfig) {
        networkConfig = config
    }

    fun setUserInfoProvider(provider: setup.UserInfoProvider) {
        userProvider = provider
    }

    /** Ids the network SDK hands out. */
    val idProvider: IdProvider = IdProvider()

    class IdProvider {
        /** The WNS id of this device; 0 while WNS has not handed one out. */
        fun currentId(): Long = com.lordaren.cyclone.Cyclone.adapter.wnsAdapter.getWid()
    }

    /** The access CGI the DNS sources ask for the server lists, and its cid. */
    val netConfig: NetConfig = NetConfig()

    class NetConfig {
        /** Address of the access CGI (system property cyclone.access.cgi; this machine by default). */
        var accessCgi: com.tencent.qqmusiccommon.appconfig.Cgi =
            com.tencent.qqmusiccommon.appconfig.Cgi(System.getProperty("cyclone.access.cgi", "http://127.0.0.1/"))

        /** The cid the access CGI's requests carry (system property cyclone.access.cid). */
        var accessCgiCid: Long = System.getProperty("cyclone.access.cid", "0").toLongOrNull() ?: 0L
    }

    /** The pools the DNS sources run their work on. */
    val executors: Executors = Executors()

    class Executors {
        /** Background work such as updating the DNS scheduler: the network library's io pool. */
        fun background(): PriorityThreadPool = com.lordaren.cyclone.Cyclone.async.ioPool()

        /** Blocking network work such as connection tests: the network library's network pool. */
        fun network(): PriorityThreadPool = com.lordaren.cyclone.Cyclone.async.networkPool()

        /** Work that runs one task at a time, in order. */
        fun sequence(): PriorityThreadPool = sequencePool

        private val sequencePool by lazy { PriorityThreadPool("cyclone-sequence", 1) }
    }

    /** Listeners the network SDK tells of its events. */
    val callbacks: Callbacks = Callbacks()

    class Callbacks {
        /** Told when the access CGI hands out new access information. */
        val accessInfoListeners = com.tencent.qqmusic.module.common.event.CallbackProxy<accessinfo.AccessInfoListener>()
    }

    /** The DNS feature's settings; off until the network settings turn it on. */
    val dnsFeature: DnsFeature = DnsFeature()

    class DnsFeature {
        val config: Config = Config()

        class Config {
            /** Whether the DNS feature runs. */
            var isEnabled: Boolean = false

            /** Whether OkHttp's lookups keep only the IPv6 addresses of a host that has some. */
            var isNeedV6OkHttpDnsProxy: Boolean = false
        }
    }

    /** The download settings; all off until the network settings turn them on. */
    val downloadConfig: DownloadConfig = DownloadConfig()

    class DownloadConfig {
        /** Whether requests go by host name only, never to a resolved IP. */
        var isNoIpRequest: Boolean = false

        /** Whether the network has both IPv4 and IPv6. */
        var isSupportV4AndV6: Boolean = false
    }
}
