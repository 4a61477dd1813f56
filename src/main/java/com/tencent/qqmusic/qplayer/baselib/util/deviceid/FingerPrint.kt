/*
 * Keeps a device ID in the "fingerprints" shared preferences and mirrors it to a "deviceId" file
 * under identityPath, so either copy can restore the other. getDeviceId stores the path before
 * anything else, and the private helpers depend on that order. Lookup goes to preferences first,
 * then the file, and only then builds a new ID from DeviceInfoManager. Every call rewrites the
 * file copy.
 */
package com.tencent.qqmusic.qplayer.baselib.util.deviceid

import android.annotation.SuppressLint
import android.content.Context

import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.ensureFile

import java.io.File
import java.util.UUID

object FingerPrint {
    /**
     * 获取持久化的设备 ID
     *
     * 将设备 ID 分别在 SharePreference 和外设存储中各存一份，
     * 某部分数据丢失时可使用另一部分自动恢复。
     */
    fun getDeviceId(context: Context, identityPath: String): String {
        this.identityPath = identityPath
        val shp = context.getSharedPreferences("fingerprints", Context.MODE_PRIVATE)
        var deviceId = shp.getString("deviceId", null)
        if (deviceId == null) {
            // Only a first line that parses as a UUID is recovered. Any other content is logged
            // and yields null, which leads to a freshly built ID.
            deviceId = readUuidFromFile()?.toString() ?: buildUniqueId()
            shp.edit().putString("deviceId", deviceId).apply()
        }

        // Runs even when preferences already held the ID, so a deleted file is recreated on the
        // next call.
        saveToExternal(deviceId)
        return deviceId
    }

    private fun readUuidFromFile(): UUID? {
        // Before any getDeviceId call the path is null, so reading finds nothing and writing is
        // skipped.
        val file = File(identityPath ?: return null, "deviceId")
        if (!file.exists()) return null

        return try {
            file.readLines().firstOrNull()?.let { UUID.fromString(it) }
        } catch (e: Exception) {
            QLog.errorWithCause(TAG, "failed to read from external: $file", e)
            null
        }
    }

    @SuppressLint("HardwareIds")
    private fun buildUniqueId(): String {
        val androidId = DeviceInfoManager.androidId
        val uuid2 = DeviceInfoManager.uuid
        QLog.info(TAG, "uniqueId: android id $androidId, uuid $uuid2")
        // An empty Android ID falls back to the DeviceInfoManager uuid.
        return androidId.ifEmpty { uuid2 }
    }

    private fun saveToExternal(uuid: String) {
        val file = File(identityPath ?: return, "deviceId")
        try {
            file.ensureFile()
            file.writeText(uuid)
        } catch (e: Exception) {
            QLog.errorWithCause(TAG, "failed to write to external: $file", e)
        }
    }

    private const val TAG = "FingerPrint"

    private var identityPath: String? = null
}
