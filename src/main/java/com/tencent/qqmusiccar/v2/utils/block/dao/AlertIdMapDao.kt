/*
 * Holds the alert-id map config. It starts from the value BlockAlertHelper provides, and
 * applyConfig replaces it with each non-null config delivered from the cache or the network.
 * Cached bytes are parsed as JSON into AlertIdMapConfig. getAlertIdMapConfig returns whichever
 * value was applied last.
 */
package com.tencent.qqmusiccar.v2.utils.block.dao

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v2.model.block.config.AlertIdMapConfig
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper

class AlertIdMapDao : AbsBlockConfigDao<AlertIdMapConfig>() {

    init {
        logTag = "Config#AlertIdMapDao"
    }

    internal var alertIdMapConfig: AlertIdMapConfig = BlockAlertHelper.getAlertIdMapConfig()

    override fun getConfigFileName(): String = ConfigCacheHelper
        .getCacheFileName("AlertIdMapConfig")

    override suspend fun fetchConfig() {
    }

    override fun parseConfig(bs: ByteArray?): AlertIdMapConfig? {
        return GsonHelper.safeFromJsonBytes(bs, AlertIdMapConfig::class.java)
    }

    fun getAlertIdMapConfig(): AlertIdMapConfig {
        return alertIdMapConfig
    }

    /**
     * A null config keeps the previous value and returns false. A non-null one replaces it and
     * returns true, and the result is logged either way.
     */
    override fun applyConfig(o: AlertIdMapConfig?, from: Int): Boolean {
        o?.let {
            alertIdMapConfig = it
        }
        MLog.i(logTag, "[updateAlertIdMapConfig]fromNet: $from, config: $alertIdMapConfig")
        return o != null
    }
}
