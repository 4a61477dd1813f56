/*
 * Always returns true, ignoring both asset lists.
 */
package com.tencent.qqmusiccar.v3.home.recommend

internal class RecommendV3ViewModelInitAssetLambda1 {
    suspend operator fun invoke(assets: List<Any?>, selectedAssets: List<Any?>): Boolean {
        return true
    }
}
