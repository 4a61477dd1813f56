/*
 * Fetches two configuration responses from a remote service, plus a callback wrapper for callers
 * that cannot suspend. Each fetch first checks one bit of SwordSwitches.switches2; if the bit is
 * set and SwordProxy reports the call supported, the proxy's result is returned instead. Otherwise
 * the request runs on Dispatchers.IO with an empty JsonRequest.
 */
package com.tencent.qqmusiccar.v2.data.config.impl

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.config.IUniteConfigRepository
import com.tencent.qqmusiccar.v2.model.config.UniteConfigResponse
import com.tencent.qqmusiccar.v2.model.config.UniteConfigV3Response
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UniteConfigRepository : IUniteConfigRepository {

    override suspend fun fetchUniteConfig(): UniteConfigResponse {
        val swordSwitches = SwordSwitches.switches2
        // Tests bit 7 of entry 303, so a value of 128 gives 128 shr 7 = 1, and 1 with 1 is 1, and
        // the proxy is consulted.
        if (swordSwitches != null && (swordSwitches[303].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 13632)
            if (result.isSupported) {
                return result.result as UniteConfigResponse
            }
        }
        // withContext runs the request on the IO pool and resumes the caller with its result.
        return withContext(Dispatchers.IO) {
            val module = "music.qqmusicCar.UniteConfSvr"
            val method = "GetUniteConf"
            QQMusicCarCGIRequestRepo.request<UniteConfigResponse>(module, method, JsonRequest())
        }
    }

    override suspend fun fetchUniteV3Config(): UniteConfigV3Response {
        val swordSwitches = SwordSwitches.switches2
        // Same check as above, but on bit 1 of entry 304.
        if (swordSwitches != null && (swordSwitches[304].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 13634)
            if (result.isSupported) {
                return result.result as UniteConfigV3Response
            }
        }
        return withContext(Dispatchers.IO) {
            val module = "music.qqmusicCar.UniteConfSvr"
            val method = "GetUniteConfV3"
            QQMusicCarCGIRequestRepo.request<UniteConfigV3Response>(module, method, JsonRequest())
        }
    }

    // Callback-based entry point for Java callers; the fetch runs in a coroutine.
    fun fetchUniteConfigByJava(callback: (UniteConfigResponse?) -> Unit) {
        // GlobalScope is not bound to any lifecycle, and with no dispatcher given the block runs
        // on Dispatchers.Default.
        GlobalScope.launch {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && (swordSwitches[306].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 13652)
                if (result.isSupported) {
                    // When the proxy handles the call, the callback is never invoked.
                    return@launch
                }
            }
            val response = fetchUniteConfig()
            // If fetchUniteConfig throws, this line is skipped and the callback is not called.
            callback(response)
        }
    }
}
