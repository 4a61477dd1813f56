package com.tencent.qqmusiccar.v2.data.mine

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusiccar.v2.model.longradio.ListAudioSongsRsp
import com.tencent.qqmusiccar.v2.model.mine.GetFavRsp
import com.tencent.qqmusiccar.v2.model.mine.MineMusicItem
import com.tencent.qqmusiccar.v2.model.mine.QueryAlbumOrderListRsp
import com.tencent.qqmusiccar.v2.model.mine.RelationResp
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans
import java.util.ArrayList

/**
 * “我的”模块仓库接口
 */
interface IMineRepository {
    /**
     * 获取收藏夹列表
     */
    suspend fun fetchFolderList(): List<FolderInfo>?

    /**
     * 获取已购音乐
     * @param page 页码，默认1
     * @param count 默认为空字符串
     */
    suspend fun fetchPurchaseMusic(
        page: Int = 1,
        count: String = ""
    ): SongListResponseTrans?

    /**
     * 获取我的音乐列表
     */
    suspend fun fetchMineMusicItem(): MineMusicItem?

    /**
     * 获取收藏信息
     */
    suspend fun fetchFavorites(): GetFavRsp?

    /**
     * 获取已购专辑列表
     * @param page 页码，默认1
     * @param pageSize 每页数量，默认1
     */
    suspend fun fetchPurchaseAlbum(
        page: Int = 1,
        pageSize: Int = 1
    ): QueryAlbumOrderListRsp

    /**
     * 获取歌单内歌曲列表
     * @param songListId 歌单ID
     */
    suspend fun fetchSongList(
        songListId: Int
    ): SongListResponseTrans?

    /**
     * 获取关系信息
     * @param uin 用户uin
     * @param mid 目标mid
     * @param type 类型
     * @param subTypes 子类型
     */
    suspend fun fetchRelation(
        uin: String,
        mid: Int,
        type: Int,
        subTypes: String?
    ): RelationResp

    /**
     * 获取媒体文件列表
     */
    suspend fun fetchMediaDetails(): ArrayList<MediaResDetail>?

    /**
     * 获取长音频电台内已购买的单集（一页）
     * @param pageToken 页标记，首页为"1"
     * @param radioId 电台ID
     */
    suspend fun fetchLongRadioPurchaseSongs(pageToken: String, radioId: Long): ListAudioSongsRsp
}
