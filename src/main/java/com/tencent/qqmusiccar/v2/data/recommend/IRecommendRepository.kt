package com.tencent.qqmusiccar.v2.data.recommend

import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.tencent.qqmusiccar.v2.model.recommend.RecommendRespWrapper

/**
 * Home page recommend data: the algorithm song list area config, the recommend feed and the whole
 * home page (page config, song list area, banner and feed) in one request.
 */
interface IRecommendRepository {
    /** 获取算法歌单配置 */
    suspend fun fetchAlgorithmData(): QQMusicCarConfigDataGson

    /** 获取推荐列表 */
    suspend fun fetchRecommendData(): QQMusicCarConfigDataGson

    /** 获取首页数据 */
    suspend fun fetchHomePageData(): RecommendRespWrapper
}
