/*
 * Declares the suspend calls that load the music hall's data: the category tree, singer lists,
 * recommended-tab tags, page config, category and AI-category folders, personalized recommended
 * folders, and new albums, album areas and new songs. Paging differs by call: category folders
 * continue from the last tid of the previous page, AI-category folders take a zero-based page
 * number, and recommended folders and new albums take a starting offset.
 */
package com.tencent.qqmusiccar.v2.data.musichall

import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallFolderListGson
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerListGson
import com.tencent.qqmusiccar.v2.model.musichall.PlayListCategoryContentRspJce
import com.tencent.qqmusiccar.v2.model.musichall.PlaylistAllCategoriesRspJce
import com.tencent.qqmusiccar.v2.model.musichall.RecommendPlayListRspJce
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.MusicHallNewAlbumAreaData
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.MusicHallNewAlbumData
import com.tencent.qqmusiccar.v2.model.musichall.newsong.MusicHallNewSongData

/**
 * Failure is described inside the result rather than by a null: config through a non-zero
 * customCode, new albums, areas and songs through a non-empty errMsg; only the singer list is
 * declared nullable.
 */
interface IMusicHallRepository {

    companion object {}

    /**
     * 【音乐馆全部Tab】请求数据
     */
    suspend fun fetchMusicHallAllTab(): PlaylistAllCategoriesRspJce

    /**
     * 【音乐馆歌手列表】数据
     */
    suspend fun fetchMusicHallSingerList(area: Int, hasTag: Boolean = false): MusicHallSingerListGson?

    /**
     * 【音乐馆推荐Tab】歌单分类标签列表
     */
    suspend fun fetchMusicHallFolderRecommendTabList(): MusicHallFolderListGson

    /**
     * 【音乐馆配置】页面配置，其中 "musichall_tablist_index" 一项给出各模块的顺序；失败时 customCode 非 0
     */
    suspend fun fetchMusicHallConfig(): QQMusicCarConfigDataGson

    /**
     * 【音乐馆分类歌单】从 [lastId]（上一页最后一个歌单的 tid，首页为空串）之后取一页
     */
    suspend fun getCategoryPlayList(categoryId: Int, lastId: String): PlayListCategoryContentRspJce

    /**
     * 【音乐馆AI分类歌单】按页码 [page]（从 0 开始）取一页
     */
    suspend fun getAiCategoryPlayList(categoryId: Int, page: Int): PlayListCategoryContentRspJce

    /**
     * 【音乐馆推荐歌单】从第 [from] 条开始取一页个性化推荐歌单
     */
    suspend fun getRecommendPlayList(from: Int): RecommendPlayListRspJce

    /**
     * 【音乐馆新碟】地区 [areaId] 的新碟，从第 [offset] 张起取 [pageSize] 张；失败时 errMsg 不为空
     */
    suspend fun getNewAlbumData(areaId: Int, offset: Int, pageSize: Int): MusicHallNewAlbumData

    /**
     * 【音乐馆新碟】地区列表；失败时 errMsg 不为空
     */
    suspend fun getNewAlbumAreaData(): MusicHallNewAlbumAreaData

    /**
     * 【音乐馆新歌】语种 [type] 的新歌，附带全部语种列表；失败时 errMsg 不为空
     */
    suspend fun getNewSongData(type: Int): MusicHallNewSongData
}
