package xs

/**
 * The network SDK's process-wide entry object (handed to CycloneInitiator/CycloneBootstrap when
 * the network stack is set up). Its settings and services are added here as they are written.
 */
object AppSdk
