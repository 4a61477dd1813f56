package com.tencent.qqmusiccar.v2.data.longradio

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.longradio.FavLongAudioRespGson

/**
 * 节目同步仓库接口
 */
interface IPodcastSyncRepository {
    /**
     * 加载节目收藏目录列表
     */
    suspend fun loadFolders(): List<FolderInfo>?

    /**
     * 加载节目目录列表
     */
    suspend fun loadPodcastFolders(): List<FolderInfo>?

    /**
     * 加载节目歌曲
     * @return 歌曲列表
     */
    suspend fun loadSongs(): List<SongInfo>?
    
    /**
     * 收藏/取消收藏歌曲
     * @param like 是否收藏
     * @param songInfo 歌曲信息
     * @return 操作结果
     */
    suspend fun syncFavoriteSong(
        like: Boolean,
        songInfo: SongInfo
    ): FavLongAudioRespGson?

    @Throws(InterruptedException::class)
    suspend fun syncSongs(): List<SongInfo>?
}
