/*
 * After a successful config update, stores the multiTracksEffect section as VoyageImpl.fileConfig
 * and refreshes the directory only when that section exists; a failed update changes nothing.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager

class InitConfigUpdateCallback : CommonConfigManager.IUpdateCallback {
    override suspend fun onConfigUpdated(success: Boolean) {
        if (success) {
            val config = CommonConfigManager.getConfig()
            VoyageImpl.fileConfig = config?.multiTracksEffect
            MLog.d("VoyageImpl", "配置更新，config=${VoyageImpl.fileConfig}")
            if (VoyageImpl.fileConfig != null) {
                VoyageImpl.updateDir()
            }
        }
    }
}
