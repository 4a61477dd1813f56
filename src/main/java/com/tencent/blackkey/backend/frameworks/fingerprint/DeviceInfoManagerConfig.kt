package com.tencent.blackkey.backend.frameworks.fingerprint

import com.tencent.blackkey.component.storage.Storage

/**
 * Settings of the device-info manager: where the device's identity is kept.
 */
interface DeviceInfoManagerConfig {
    val IdentityStorage: Storage
}
