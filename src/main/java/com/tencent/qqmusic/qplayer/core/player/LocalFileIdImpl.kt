/*
 * Hands out local file ids from a counter kept in memory and persisted in MMKV under the key
 * minLocalFileID. The counter is loaded lazily on the first getMinLocalFileId call and defaults to
 * 20160000 when nothing is stored. getLocalFileId then increments it and writes it back before
 * returning it. Both public getters synchronize on this object, and getLocalFileId calls
 * getMinLocalFileId while holding the lock, which works because JVM monitors are reentrant.
 */
package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.openapisdk.business_common.player.ILocalFileIdApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV

object LocalFileIdImpl : ILocalFileIdApi {

    /**
     * Holds the last id handed out, not the next one; it stays 0 until loaded.
     */
    private var minLocalFileId = 0L

    private var loaded = false

    @JvmStatic
    private fun loadMinLocalFileId() {
        val switches5 = SwordSwitches.switches5
        // If the proxy handles the call, loaded stays false, so loading is attempted again on the
        // next getMinLocalFileId call.
        if (switches5 != null && (switches5[810].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, null, 51284).isSupported) {
            return
        }
        loaded = true
        minLocalFileId = SimpleMMKV.mmkv.getLong("minLocalFileID", 20160000L)
    }

    @JvmStatic
    fun saveMinLocalFileId() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[810].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null, null, 51285).isSupported) {
            return
        }
        SimpleMMKV.mmkv.putLong("minLocalFileID", minLocalFileId)
    }

    @Synchronized
    override fun getLocalFileId(): Long {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[810].toInt() shr 1 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 51282)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        // Called for its loading side effect; the returned value is not used.
        getMinLocalFileId()
        // The increment, save and return run under this object's lock, so each caller receives
        // its own id.
        minLocalFileId++
        saveMinLocalFileId()
        // Example: with nothing stored, the first call loads 20160000, then returns and saves
        // 20160001, so the next process continues from there.
        return minLocalFileId
    }

    @Synchronized
    fun getMinLocalFileId(): Long {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[810].toInt() and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 51281)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        if (!loaded) {
            loadMinLocalFileId()
        }
        return minLocalFileId
    }

}
