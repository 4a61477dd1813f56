package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.SingerDetail
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithFilterByPage
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithRecommend
import com.tencent.qqmusic.openapisdk.model.response.OftenSingerWithAlbum

/**
 * Unset filters default to -100 in fetchHotSingerListWithRecommendSinger, so -100 must stay
 * distinct from any real area, sex or genre id.
 */
interface ISingerAPI {
    /**
     * Singers come back through the nullable callback; genre and index have no defaults and must
     * always be given.
     */
    fun fetchSingerList(
        genre: Int,
        index: Int,
        callback: ((OpenApiResponse<List<Singer>>) -> Unit)?
    )

    /**
     * 获取歌手的歌曲列表
     * @param singerId 歌手id
     * @param singerMid 歌手mid
     * @param begin 拉取开始序号
     * @param num 每页个数
     * @param order 0 按时间，1按热度
     * @param callback 回调
     */
    fun fetchSingerSongList(
        singerId: Int? = null,
        singerMid: String? = null,
        begin: Int,
        num: Int,
        order: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    )

    /**
     * 歌手关注和取消关注
     * @param follow true:关注，false:取消
     * @param singerIds 歌手id列表
     */
    fun followSingers(
        follow: Boolean,
        singerIds: List<Int>,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    )

    /**
     * 热门歌手入口 返回默认推荐歌手
     * @param area 地区ID
     * @param sex 性别
     * @param genre 风格
     * @param page 默认0
     * @param callback 返回
     */
    fun fetchHotSingerListWithRecommendSinger(
        area: Int = -100,
        sex: Int = -100,
        genre: Int = -100,
        page: Int = 0,
        callback: ((OpenApiResponse<HotSingerWithRecommend>) -> Unit)? = null
    )

    /**
     * 获取歌手详情，参数singerId和singerMid至少填一个
     * @param singerId 歌手id
     * @param singerMid 歌手mid
     * @param begin 默认0
     * @param num 默认200
     * @param order 默认0：按时间
     * @param wantSongs true-包含歌曲信息
     * @param wantAlbums true-包含专辑信息
     */
    fun fetchSingerDetail(
        singerId: Int? = null,
        singerMid: String? = null,
        begin: Int = 0,
        num: Int = 200,
        order: Int = 0,
        wantSongs: Boolean = true,
        wantAlbums: Boolean = true,
        callback: ((OpenApiResponse<SingerDetail>) -> Unit)? = null
    )

    /**
     * 热门歌手入口 tab切换时请求列表数据
     * @param key tag key
     * @param area 地区id
     * @param sex 性别id
     * @param genre 风格id
     * @param page 页码
     * @param callback 返回
     */
    fun fetchHotSingerListWithFilter(
        key: String,
        area: Int,
        sex: Int,
        genre: Int,
        page: Int,
        callback: ((OpenApiResponse<HotSingerWithFilterByPage>) -> Unit)?
    )

    /**
     * 获取常用歌手&最新专辑
     * @param callback 回调
     */
    fun fetchOftenSingerWithAlbum(callback: ((OpenApiResponse<OftenSingerWithAlbum>) -> Unit)?)
}
