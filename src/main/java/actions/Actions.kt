package actions

/** Names of the broadcast actions of the platform modules. */
object Actions {
    private const val PREFIX = "com.tencent.tme.platform.action."

    /** The full action name of [name]. */
    fun create(name: String): String = PREFIX + name
}
