package com.lordaren.cyclone.builder

/**
 * Device facts the host app hands to the network library (CycloneConfig.deviceInfo), read when
 * requests are signed and reported. The short forms (androidId(), imei(), ...) read the same
 * facts; a null tells the reader to look the value up itself.
 */
interface IDeviceInfo {

    fun getDeviceId(): String

    fun getQimei(): String

    fun getAndroidId(): String

    fun getDeviceModel(): String

    fun getImei(): String

    fun getOsVersion(): String

    fun androidId(): String? = getAndroidId().ifEmpty { null }

    fun imei(): String? = getImei().ifEmpty { null }

    /** Mobile country code; not supplied by default. */
    fun mcc(): String? = null

    /** Mobile network code; not supplied by default. */
    fun mnc(): String? = null

    fun model(): String? = getDeviceModel().ifEmpty { null }

    fun uuid(): String? = getDeviceId().ifEmpty { null }
}
