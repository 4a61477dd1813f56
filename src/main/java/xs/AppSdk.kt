package xs

/**
 * The network SDK's process-wide entry object (handed to CycloneInitiator/CycloneBootstrap when
 * the network stack is set up). Its settings and services are added here as they are written.
 */
object AppSdk {
    /** The entry itself (for callers that reach it as AppSdk.instance). */
    val instance: AppSdk
        get() = this

    /** Ids the network SDK hands out. */
    val idProvider: IdProvider = IdProvider()

    class IdProvider {
        /** The WNS id of this device; 0 while WNS has not handed one out. */
        fun currentId(): Long = com.lordaren.cyclone.Cyclone.adapter.wnsAdapter.getWid()
    }
}
