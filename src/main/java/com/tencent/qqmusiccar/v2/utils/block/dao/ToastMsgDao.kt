/*
 * Keeps toast message texts from block configuration, indexed by message id. The config is read
 * from a cache file named through ConfigCacheHelper and parsed from JSON bytes with GsonHelper. It
 * can also be fetched through BlockRepository in fetchConfig, which passes the response on with
 * source 100. applyConfig accepts a successful response only when its list is non-empty and its
 * hash is new, and then rebuilds the map. In each method, when the SwordSwitches bit is set and
 * SwordProxy reports the call supported, the proxy's result replaces the method's own work.
 */
package com.tencent.qqmusiccar.v2.utils.block.dao

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v2.data.block.impl.BlockRepository
import com.tencent.qqmusiccar.v2.model.block.toast.ToastConfigResp

class ToastMsgDao : AbsBlockConfigDao<ToastConfigResp>() {

    /**
     * Set when a response from source 100 is null or unsuccessful; nothing in this class clears
     * it.
     */
    private var hasErrorFlag = false

    /**
     * Hash of the last successful response. It is updated even when that response's list was
     * empty, so a later response with the same hash is skipped.
     */
    private var lastHash: String = ""

    override fun getConfigFileName(): String {
        if ((SwordSwitches.switches2?.get(713)?.toInt()?.shr(4)?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16909)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return ConfigCacheHelper.getCacheFileName("ToastConfig")
    }

    override fun parseConfig(bs: ByteArray?): ToastConfigResp? {
        if ((SwordSwitches.switches2?.get(713)?.toInt()?.shr(5)?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(bs, this, 16910)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as ToastConfigResp?
            }
        }
        return GsonHelper.safeFromJsonBytes(bs, ToastConfigResp::class.java)
    }

    /**
     * Maps message id to message text. It is cleared before each refill, so ids missing from the
     * new list disappear.
     */
    private val vecMsgMap = HashMap<Int, String>()

    /**
     * Returns true only when the map was rebuilt. Example: a success with hash "h1" and three
     * messages rebuilds the map and returns true. The same "h1" again returns false. A failure
     * from a source other than 100 returns false without setting the error flag.
     */
    override fun applyConfig(resp: ToastConfigResp?, fromWhere: Int): Boolean {
        var result = false
        if ((SwordSwitches.switches2?.get(713)?.toInt()?.shr(1)?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(resp, Integer.valueOf(fromWhere)), this, 16906)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // 100 marks a config fetched from the server
        if (fromWhere == 100 && (resp == null || !resp.isSuccess())) {
            MLog.i(logTag, "[parseConfig] server config err: $resp")
            hasErrorFlag = true
            return false
        }
        if (resp?.isSuccess() == true) {
            MLog.i(
                "BlockRepository",
                "fetchToastConfig success, mode: $fromWhere, hash: ${resp.hash}, lastHash: $lastHash"
            )
            // An empty list leaves the previous messages in place rather than clearing them.
            if (resp.vecMsgList.isNotEmpty() && resp.hash != lastHash) {
                result = true
                updateConfig(resp)
            } else {
                MLog.i("BlockRepository", "fetchToastConfig, mode: server, list is empty, no update")
            }
            lastHash = resp.hash
        }
        return result
    }

    override suspend fun fetchConfig() {
        if ((SwordSwitches.switches2?.get(713)?.toInt()?.shr(3)?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16908)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i(logTag, "loadConfigFromServer.")
        val blockRepository = getBlockRepository()
        val fetchToastConfig: ToastConfigResp? = blockRepository.fetchToastConfig()
        if (fetchToastConfig == null || !fetchToastConfig.isSuccess()) {
            // requesting is reset here only for a null or failed response; on success this method
            // leaves it unchanged.
            requesting.set(false)
        }
        // The two-argument updateConfig comes from the base class; 100 is the source value that
        // applyConfig treats as a server fetch.
        updateConfig(fetchToastConfig, 100)
    }

    private fun updateConfig(resp: ToastConfigResp) {
        if ((SwordSwitches.switches2?.get(713)?.toInt()?.shr(2)?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(resp, this, 16907)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        this.vecMsgMap.clear()
        // When ids repeat, the text of the last entry with that id wins.
        resp.vecMsgList.forEach {
            this.vecMsgMap[it.id] = it.msg
        }
        MLog.i(logTag, "toast config updated")
    }

    init {
        logTag = "Config#ToastMsgDao"
    }

    /**
     * Renaming the getter on the JVM avoids a signature clash with getBlockRepository() below. The
     * repository is created once, on first access.
     */
    @get:JvmName("getBlockRepositoryLazy")
    private val blockRepository by lazy {
        if ((SwordSwitches.switches2?.get(712)?.toInt()?.shr(6)?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16903)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as BlockRepository
            }
        }
        BlockRepository()
    }

    private fun getBlockRepository(): BlockRepository {
        if ((SwordSwitches.switches2?.get(712)?.toInt()?.shr(7)?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16904)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as BlockRepository
            }
        }
        return blockRepository
    }

}
