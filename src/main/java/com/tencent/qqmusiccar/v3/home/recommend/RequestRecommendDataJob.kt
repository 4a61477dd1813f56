/*
 * Loads recommend data for a RecommendV3ViewModel once previousJob has finished. It first parses
 * any recommendData already held, then, unless sourceType is 1, runs requestRecommendDataOnMain on
 * the main dispatcher. Outside edge mode it defers to requestRecommendDataAfterInit until user
 * init ends; in edge mode it fetches through RecommendDataUseCase and hands the result to
 * invokeNetwork.
 */
package com.tencent.qqmusiccar.v3.home.recommend

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v3.home.repository.RecommendDataUseCase
import com.tencent.qqmusiccar.v3.home.repository.data.RecommendV3BaseRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal suspend fun RecommendV3ViewModel.requestRecommendDataJob(
    previousJob: Job,
    fromCache: Boolean,
    sourceType: Int
) {
    // Wait until the previous job has finished
    previousJob.join()
    // Data already in the view model is parsed before any new request, with fromCache passed
    // through unchanged.
    recommendData?.let { recommendData ->
        MLog.d(tag, "[requestRecommendData] local success ")
        parseRecommendData(recommendData, fromCache)
    }
    if (sourceType != 1) {
        // withContext suspends until the main-thread request returns, so the user-init check below
        // always runs after it.
        withContext(Dispatchers.Main) {
            requestRecommendDataOnMain()
        }
    }
    // In the non-edge branch this is still null when it is passed on, because the fetch below runs
    // only in edge mode.
    var recommendBaseRepo: RecommendV3BaseRepo? = null
    if (!UserHelper.isEdgeMode()) {
        UserHelper.runAfterInitEnd {
            requestRecommendDataAfterInit(recommendBaseRepo, sourceType)
        }
        return
    }
    MLog.d(tag, "[requestRecommendData] request ")
    val requestRecommendDataUseCase = RecommendDataUseCase()
    recommendBaseRepo = requestRecommendDataUseCase.fetchRecommendData()
    invokeNetwork(recommendBaseRepo, sourceType, callbacks)
}
