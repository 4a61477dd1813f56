/*
 * Fetches a further page of recommendations by page number from the repository inside launch and
 * reports the RecommendPage through the listener callback.
 */
package com.tencent.qqmusicpad.usecase.recommend

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.home.RecommendRepo
import recommendmodel.RecommendPage
import cleanbase.UseCaseCallback
import cleanbase.UseCaseParam

class GetMoreRecommend(
    private val repo: RecommendRepo,
) : CoroutineSupportUseCase<GetMoreRecommend.MoreRecommendRequest, GetMoreRecommend.MoreRecommendCallback>() {
    class MoreRecommendRequest(val page: Int) : UseCaseParam

    interface MoreRecommendCallback : UseCaseCallback {
        fun onMoreRecommendLoaded(data: RecommendPage)
    }


    override fun execute(param: MoreRecommendRequest) {
        launch {
            // The page number goes to loadMore unchanged; the caller must track which page comes
            // next, since no paging state is kept here.
            val data = repo.loadMore(param.page)
            listener?.onMoreRecommendLoaded(data)
        }
    }
}
