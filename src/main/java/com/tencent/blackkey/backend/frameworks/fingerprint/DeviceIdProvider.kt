package com.tencent.blackkey.backend.frameworks.fingerprint

/**
 * Supplies the device id the device UUID is derived from (set up by the host app).
 */
interface DeviceIdProvider {
    fun deviceId(): String
}
