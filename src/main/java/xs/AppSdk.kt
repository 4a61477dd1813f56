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
}
