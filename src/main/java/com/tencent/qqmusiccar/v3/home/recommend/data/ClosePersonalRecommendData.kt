/*
 * A data item with no backing node; its only own behavior is reporting the ClosePersonalRecommend
 * view type.
 */
package com.tencent.qqmusiccar.v3.home.recommend.data

import com.tencent.qqmusiccar.v3.home.basecomponet.BaseViewV3Type
import com.tencent.qqmusiccar.v3.home.basecomponet.RecommendViewType

/**
 *@Title: ClosePersonalRecommendData.kt
 *@Package com.tencent.qqmusiccar.v3.home.recommend.data
 *@Description: 个性化关闭推荐数据项
 */
class ClosePersonalRecommendData : RecommendBaseV3Data(recommendNode = null) {
    override fun getViewType(): BaseViewV3Type = RecommendViewType.ClosePersonalRecommend
}
