/*
 * Resets a HealViewModel after therapy: it reports first if asked, stops the music and therapy
 * API, clears the pause flag, and emits empty values to the scene, item, param, state and title
 * flows.
 */
package com.tencent.qqmusiccar.v3.heal

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusiccar.v3.heal.statics.HealModelReport

/**
 * 释放 HealViewModel 所有状态与资源。
 *
 * @param reportEnd 为 true 时先上报 HealModelReport(1)。
 */
internal suspend fun HealViewModel.releaseHealViewModel(reportEnd: Boolean) {
    if (reportEnd) {
        HealModelReport(1).reportData()
    }
    stopMusic()
    paused = false
    OpenApiSDK.getMusicTherapyApi().stop()
    mutableSceneInfo.emit(null)
    mutableSceneItem.emit(null)
    mutableParamPair.emit(null to 0L)
    mutablePlayState.emit(0)
    mutableSceneTitle.emit(null)
    // The play-time job is cancelled before updateCountDown runs.
    countPlayTimeJob?.cancel()
    updateCountDown()
}
