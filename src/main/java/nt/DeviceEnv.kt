package nt

/**
 * Whether the device's telephony identifiers (IMEI, IMSI) may be read. Off until the host turns it
 * on (for example after the user agreed to it).
 */
object DeviceEnv {
    @Volatile
    @JvmStatic
    var enabled: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
