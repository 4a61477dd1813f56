package com.lordaren.cyclone.builder

/**
 * Device identifiers the host app supplies to the network library (Cyclone.config.deviceInfo).
 * A null answer lets the library read the value itself.
 */
interface IDeviceInfo {

    fun androidId(): String?

    fun imei(): String?

    fun mcc(): String?

    fun mnc(): String?

    fun model(): String?

    fun uuid(): String?
}
