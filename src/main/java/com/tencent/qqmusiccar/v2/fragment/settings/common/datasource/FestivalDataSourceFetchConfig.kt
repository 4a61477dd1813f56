/*
 * Fetches the festival skin config after a 20-second delay and decides whether to activate,
 * schedule or drop the festival skin. If the config is already in effect, only the disable
 * countdown starts. Otherwise the skin resources are prepared; when they are ready, the config is
 * saved and its colours and image map are parsed before listeners are notified and a countdown
 * begins. A failed fetch returns silently, and a response that forbids downloading notifies
 * listeners with false.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun FestivalDataSource.fetchFestivalSkinConfig() {
    delay(TimeUnit.SECONDS.toMillis(20))
    val festivalSkinConfigRsp = FestivalSkinRepository().fetch()
    if (festivalSkinConfigRsp?.isSuccess() != true) {
        MLog.e("FestivalDataSource", "fetchFestivalSkinConfig error festivalSkinConfigRsp = $festivalSkinConfigRsp")
        return
    }

    val config = festivalSkinConfigRsp.ornamentConfig
    // Only the else branch can set isSkinResReady, because the first branch always returns.
    val isSkinResReady: Boolean = if (isFestivalConfigEffective(config)) {
        MLog.i("FestivalDataSource", "fetchFestivalSkinConfig isFestivalConfigEffective")
        startDisableFestivalCountdown(config)
        return
    } else {
        if (!festivalSkinConfigRsp.canDownloadSkinRes()) {
            MLog.i("FestivalDataSource", "fetchFestivalSkinConfig notifyFestivalSkinStateChange false")
            notifyFestivalSkinStateChange(false)
            return
        }
        prepareSkinRes(config)
    }
    if (isSkinResReady) {
        MLog.i("FestivalDataSource", "fetchFestivalSkinConfig prepareSkinRes success")
        saveActiveOrnamentConf(config)
        parseFestivalColorData(config)
        parseFestivalImageFileMap(config)
        // A config with remaining time is switched on and scheduled to end. One with only
        // start-remaining time stays off and is scheduled to begin. With neither, nothing is
        // notified.
        if (config.hasRemainTime()) {
            notifyFestivalSkinStateChange(true)
            startDisableFestivalCountdown(config)
        } else if (config.hasStartRemainTime()) {
            notifyFestivalSkinStateChange(false)
            startEnableFestivalCountdown(config)
        }
    } else {
        // Failed preparation still schedules enabling when a start time remains; otherwise it
        // returns without notifying listeners.
        if (config.hasStartRemainTime()) {
            MLog.e("FestivalDataSource", "fetchFestivalSkinConfig prepareSkinRes error is isPreloading")
            notifyFestivalSkinStateChange(false)
            startEnableFestivalCountdown(config)
        } else {
            MLog.e("FestivalDataSource", "fetchFestivalSkinConfig prepareSkinRes error is active")
            return
        }
    }
}
