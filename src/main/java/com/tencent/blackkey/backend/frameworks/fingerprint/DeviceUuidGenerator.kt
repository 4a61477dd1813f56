package com.tencent.blackkey.backend.frameworks.fingerprint

import android.content.Context
import java.util.UUID

/**
 * Makes the device's UUID once and keeps it in the app's preferences, so it stays the same across
 * starts: derived from the device id when there is one, random otherwise.
 */
class DeviceUuidGenerator private constructor() {

    @Synchronized
    fun create(context: Context, deviceId: String?): UUID {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.getString(KEY_UUID, null)?.let { saved ->
            runCatching { UUID.fromString(saved) }.getOrNull()?.let { return it }
        }
        val uuid = if (!deviceId.isNullOrEmpty()) {
            UUID.nameUUIDFromBytes(deviceId.toByteArray(Charsets.UTF_8))
        } else {
            UUID.randomUUID()
        }
        prefs.edit().putString(KEY_UUID, uuid.toString()).apply()
        return uuid
    }

    companion object {
        private const val PREFS_NAME = "device_identity"
        private const val KEY_UUID = "device_uuid"

        @JvmStatic
        val instance: DeviceUuidGenerator by lazy { DeviceUuidGenerator() }
    }
}
