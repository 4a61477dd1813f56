/*
 * Builds the common request header map from a shared cache guarded by a read/write lock. Each pack
 * asks the controller's header store to put hot headers, and also cold headers when repackColdData
 * is set. It then returns a copy of the cache with per-request values overlaid. update writes one
 * entry under the write lock and can also send it to that store.
 */
package com.tencent.qqmusicplayerprocess.network.param

import android.text.TextUtils
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

object CommonHeaderPacker : CommonHeader {
    private const val TAG = "CommonHeaderPacker"

    private val mHeaderCache = LinkedHashMap<String, String?>()

    @Volatile
    var repackColdData = true

    private val headersLock = ReentrantReadWriteLock()

    /**
     * Every read copies the cache under the read lock, so callers can change the result without
     * affecting the cache or holding the lock.
     */
    private val cachedHeaders: LinkedHashMap<String, String?>
        get() {
            headersLock.readLock().lock()
            return LinkedHashMap(mHeaderCache).also {
                headersLock.readLock().unlock()
            }
        }

    private fun packHeadersCache(): LinkedHashMap<String, String?> {
        if (repackColdData) {
            repackColdData = false
            putColdHeaders()
        }
        putHotHeaders()
        return cachedHeaders
    }

    private fun putColdHeaders() {
        CycloneLog.logger.info(TAG, "[putColdHeaders]")
        Cyclone.controller.commonHeaders.putColdHeaders()
    }

    private fun putHotHeaders() {
        Cyclone.controller.commonHeaders.putHotHeaders()
    }

    /**
     * Per-request values override cached ones, and an empty value removes the key. For example
     * {"a":""} drops "a" from the returned copy only, not from the cache. A null or empty map
     * returns the packed copy unchanged.
     */
    fun packHeaders(map: Map<String, String>?): LinkedHashMap<String, String?> {
        val headers = packHeadersCache()
        map?.takeIf { it.isNotEmpty() }?.apply {
            forEach { (key, value) ->
                if (TextUtils.isEmpty(value)) {
                    headers.remove(key)
                } else {
                    headers[key] = value
                }
            }
        }
        return headers
    }

    fun update(key: String?, value: String?) = update(key, value, true)

    /**
     * A null key is ignored entirely, with no lock and no broadcast. The two-argument overload
     * always broadcasts.
     */
    fun update(key: String?, value: String?, broadcast: Boolean) {
        if (key != null) {
            headersLock.writeLock().lock()
            mHeaderCache[key] = value
            headersLock.writeLock().unlock()
            if (broadcast) {
                Cyclone.controller.commonHeaders.setHeader(key, value)
            }
        }
    }

}
