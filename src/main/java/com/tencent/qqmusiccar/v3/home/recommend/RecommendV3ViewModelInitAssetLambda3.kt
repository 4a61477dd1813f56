/*
 * Every switch event re-requests recommendation data from the view model, ignoring isSy.
 */
package com.tencent.qqmusiccar.v3.home.recommend

internal class RecommendV3ViewModelInitAssetLambda3(
    private val model: RecommendV3ViewModel
) {
    suspend fun onSwitch(isSy: Boolean) {
        model.requestRecommendData()
    }
}
