/*
 * Returns true whatever the switch flag or model list holds.
 */
package com.tencent.qqmusiccar.v3.home.recommend

internal class RecommendV3ViewModelInitAssetLambda2 {
    suspend fun onSwitchChanged(isRecommend: Boolean, models: List<Any?>): Boolean {
        return true
    }
}
