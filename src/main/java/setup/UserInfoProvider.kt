package setup

/**
 * What the network library asks the app about the user and its settings before it sends.
 */
interface UserInfoProvider {
    /** Whether the user allows the app to use the network. */
    fun isNetworkAllowed(): Boolean

    fun isDebugMode(): Boolean

    /** The server to send to in debug mode; "" for none. */
    fun getDebugServer(): String

    /** The user's choice of server, when the user made one. */
    fun getServerSwitch(): Boolean?

    /** The uin of the logged-in user; "" when no one is logged in. */
    fun getUin(): String
}
