package com.tencent.qqmusiccar.v2.data.musichall

import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerListGson
import com.tencent.qqmusiccar.v2.model.musichall.PlaylistAllCategoriesRspJce

/**
 * Both fetches may return null, so callers must handle a missing result.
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
}
