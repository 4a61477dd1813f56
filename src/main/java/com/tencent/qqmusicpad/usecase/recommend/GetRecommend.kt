/*
 * Loads the initial recommendation page from the repository inside launch and delivers it to the
 * listener; RecommendRequest carries no data and only triggers the load.
 */
package com.tencent.qqmusicpad.usecase.recommend

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.home.RecommendRepo
import recommendmodel.RecommendPage
import cleanbase.UseCaseCallback
import cleanbase.UseCaseParam

class GetRecommend(
    private val repo: RecommendRepo
) : CoroutineSupportUseCase<GetRecommend.RecommendRequest, GetRecommend.RecommendCallback>() {
    class RecommendRequest : UseCaseParam

    interface RecommendCallback : UseCaseCallback {
        fun onRecommendLoaded(data: RecommendPage)
    }


    override fun execute(param: RecommendRequest) {
        launch {
            val data = repo.loadInit()
            // Delivery is skipped when no listener is attached.
            listener?.onRecommendLoaded(data)
        }
    }
}
