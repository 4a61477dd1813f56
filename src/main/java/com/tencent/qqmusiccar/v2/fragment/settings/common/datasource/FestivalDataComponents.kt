package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Server side of the festival skin: fetches the festival (ornament) config.
 */
internal object FestivalDataComponents {

    private const val TAG = "FestivalDataComponents"

    /**
     * Fetches the current festival config. When the request fails, the config that is active now
     * is returned, so a failed fetch changes nothing.
     */
    suspend fun getFestivalConfigAwait(): OrnamentConf {
        val rsp = FestivalSkinRepository().fetch()
        if (rsp?.isSuccess() != true) {
            MLog.e(TAG, "getFestivalConfigAwait failed, rsp = $rsp")
            return FestivalDataSource.loadActiveOrnamentConf()
        }
        return rsp.ornamentConfig
    }
}
