package xs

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
