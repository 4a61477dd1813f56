/*
 * Turns one open-API video response into three emissions on the view model, in order: the load
 * state with detail and sub-return code, then the favourite pair, then the quality list from that
 * detail.
 */
package com.tencent.qqmusiccar.mv.v3

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import kotlinx.coroutines.CoroutineScope

/**
 * Publishes the fetched video detail, its favourite state and its quality list to the view model's flows.
 */
internal class FetchVideoInfoLambda(
    private val response: OpenApiResponse<List<MediaResDetail>>,
    private val viewmodel: MvV3Viewmodel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only the first detail is used; a null or empty list leaves it null.
        val detail = response.data?.firstOrNull()
        val viewmodel = this.viewmodel.videoInfoState
        viewmodel.emit(
            VideInfoUIState(
                if (response.isSuccess) {
                    QQMusicCarUIState.SUCCESS
                } else {
                    QQMusicCarUIState.FAIL
                },
                detail,
                response.subRet,
            )
        )

        val favorState = this.viewmodel.favorState
        // Favourite is true only when isCollect is exactly 1, so a null detail emits false.
        favorState.emit(Pair(detail?.isCollect == 1, false))

        val qualityList = this.viewmodel.buildQualityInfoList(detail)
        val qualityListState = this.viewmodel.qualityList
        qualityListState.emit(qualityList)
    }
}
