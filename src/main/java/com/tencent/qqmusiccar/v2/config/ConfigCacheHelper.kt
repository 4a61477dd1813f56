/*
 * Stores objects as JSON text in per-key files inside a "config" folder under the app's data
 * directory, and reads, checks and deletes them. Save, check, clear and read all resolve the
 * folder through getConfigDir, which creates it on demand and returns an empty string when it
 * cannot. They name the file through getCacheFileName, whose version-code prefix means a file
 * written under another version code is never found. Every method except getFromFile and
 * readFromFile may instead answer with a SwordProxy result when its bit in SwordSwitches.switches2
 * is set and the proxy reports isSupported.
 */
package com.tencent.qqmusiccar.v2.config

import android.text.TextUtils
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.util.GsonHelper
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Type

object ConfigCacheHelper {

    /**
     * The name is version code, underscore, key: version code 123 and key "hall" give "123_hall".
     */
    fun getCacheFileName(cacheKey: String): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[888].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(cacheKey, this, 18307)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        return "${QQMusicConfig.getVersionCode()}_$cacheKey"
    }

    fun getConfigDir(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[888].toInt() shr 1 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 18306)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Aims at <dataDir>/config/. An empty result means the folder could not be made, and
        // saveConfig, clearConfig and readFromFile check it with TextUtils.isEmpty and give up.
        var configDir = MusicApplication.getContext().applicationInfo.dataDir + File.separator + "config" + File.separator
        val qFile = QFile(configDir)
        if (qFile.exists()) {
            configDir = if (qFile.isDirectory) {
                qFile.absolutePath
            } else {
                // A plain file occupies the path: replace it with a directory
                if (qFile.deleteFile() && qFile.mkdirsPlain()) {
                    qFile.absolutePath
                } else {
                    ""
                }
            }
        } else if (qFile.mkdirsPlain()) {
            configDir = qFile.absolutePath
        } else {
            configDir = ""
        }
        return configDir
    }

    fun saveConfig(cacheKey: String, obj: Any) {
        val switches2 = SwordSwitches.switches2
        // && short-circuits, so the proxy is called only when bit 6 of switches2[887] is set, and
        // a supported proxy ends the call without writing anything.
        if (switches2 != null && (switches2[887].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(
                cacheKey,
                obj
            ), this, 18303).isSupported
        ) {
            return
        }
        val dir = getConfigDir()
        if (TextUtils.isEmpty(dir)) {
            MLog.e(TAG, "[saveToFile] config cache dir not exist")
            return
        }
        // Serializing runs outside the try, so an exception from GsonHelper reaches the caller
        // instead of being logged; toByteArray and readText both default to UTF-8.
        val data = GsonHelper.objectToString(obj).toByteArray()
        var output: FileOutputStream? = null
        try {
            val cacheName = getCacheFileName(cacheKey)
            // FileOutputStream without append truncates any earlier file of this name, so a save
            // replaces the old content.
            output = FileOutputStream(File(dir, cacheName))
            output.write(data, 0, data.size)
            output.flush()
        } catch (e: Throwable) {
            MLog.e(TAG, "[saveToFile] $e")
        } finally {
            try {
                output?.close()
            } catch (e: Throwable) {
                MLog.e(TAG, "[saveToFile] close output stream failed, $e")
            }
        }
    }

    fun hasConfig(cacheKey: String): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[887].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(cacheKey, this, 18302)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        val dir = getConfigDir()
        // Only checks that the file exists, not that it parses, so this can be true while
        // getFromFile returns null for the same key.
        return QFile(dir, getCacheFileName(cacheKey)).exists()
    }

    fun clearConfig(cacheKey: String) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[887].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(cacheKey, this, 18304).isSupported) {
            return
        }
        val dir = getConfigDir()
        if (TextUtils.isEmpty(dir)) {
            MLog.i(TAG, "[clearConfig] config cache dir not exist")
            return
        }

        try {
            val cacheName = getCacheFileName(cacheKey)
            val file = File(dir, cacheName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Throwable) {
            MLog.e(TAG, "[clearConfig] exception.", e)
        }
    }

    /**
     * Reads back the object saveConfig wrote under [cacheKey]; null when there is none or it
     * cannot be parsed as [T].
     */
    inline fun <reified T> getFromFile(cacheKey: String): T? {
        // The anonymous TypeToken subclass keeps the full reified type, e.g. List<String> rather
        // than a raw List, so Gson can rebuild generic element types.
        return readFromFile(cacheKey, object : TypeToken<T>() {}.type)
    }

    @PublishedApi
    internal fun <T> readFromFile(cacheKey: String, type: Type): T? {
        val dir = getConfigDir()
        if (TextUtils.isEmpty(dir)) {
            MLog.e(TAG, "[getFromFile] config cache dir not exist")
            return null
        }
        val file = File(dir, getCacheFileName(cacheKey))
        if (!file.exists()) {
            return null
        }
        return try {
            // Text that does not match type is logged and reported as null, the same as a missing
            // file.
            GsonHelper.parseStringType<T>(file.readText(), type)
        } catch (e: Throwable) {
            MLog.e(TAG, "[getFromFile] $e")
            null
        }
    }

    private const val TAG = "ConfigCacheHelper"
}
