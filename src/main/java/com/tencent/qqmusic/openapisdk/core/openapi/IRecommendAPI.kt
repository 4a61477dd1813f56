/*
 * Declares the recommendation contract: fetching personalized songs, and reading then submitting
 * the user's per-style preferences. All results arrive asynchronously through OpenApiResponse
 * callbacks.
 */
package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendProfileAdjustment
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementResp

/**
 * fetchRecommendRequirement and submitProfileAdjustment declare a nullable callback with no
 * default, so callers must pass it, even if only as null.
 */
interface IRecommendAPI {

    /**
     * 获取个性化推荐歌曲
     * @param type 0:下一曲，1从头开始
     */
    fun fetchPersonalRecommendSong(type: Int? = 0, callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)? = null)

    /**
     * 获取用户对某种风格的喜好情况（喜欢/适中/不喜欢）
     * @param callback
     */
    fun fetchRecommendRequirement(
        callback: ((OpenApiResponse<RecommendRequirementResp>) -> Unit)?
    )

    /**
     * 提交用户对某种风格的喜好情况
     * @param adjustments 用户对某种风格的喜好情况
     */
    fun submitProfileAdjustment(
        adjustments: List<RecommendProfileAdjustment>,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    )
}
