/*
 * On each setting event, re-reads the stored recommendation switch and refreshes recommendations
 * only when it differs from the view model's cached flag.
 */
package com.tencent.qqmusiccar.v3.home.recommend

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.common.sp.TvPreferences

internal class RecommendV3ViewModelListenSettingStatusLambda(
    private val model: RecommendV3ViewModel
) {
    suspend fun onSettingChanged(isRecommend: Boolean) {
        // The stored preference is compared, not the emitted value
        val enabled = TvPreferences.getInstance().isRecommendSwitch
        // Events that repeat the unchanged preference stop here, so no duplicate request is sent.
        if (enabled != model.personalEnabled) {
            model.personalEnabled = enabled
            MLog.d(
                model.tag,
                "[listenSetting] recommend switch changed to $enabled"
            )
            model.requestRecommendData(requestTag = 2)
        }
    }
}
