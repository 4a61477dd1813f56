package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.OtherPlatListeningList

/**
 * Every call reports through an optional callback wrapped in OpenApiResponse; passing null sends
 * the request and discards the result.
 */
interface IRecentPlayAPI {

    /**
     * 获取第三方平台听歌列表
     */
    fun fetchOtherPlatListeningList(callback: ((OpenApiResponse<OtherPlatListeningList>) -> Unit)? = null)

    /**
     * 上报最近播放
     *
     * @param songId 歌曲id
     * @param songMid 歌曲mid
     * @param callback 回调
     */
    fun updateRecentPlay(songId: String, songMid: String, callback: ((OpenApiResponse<Boolean>) -> Unit)? = null)

    /**
     * 删除最近播放数据
     *
     * @param songId 歌曲id
     * @param type 歌曲类型 1=歌曲；2=mv
     * @param callback 返回
     */
    fun deleteRecentPlay(songId: String, type: Int, callback: ((OpenApiResponse<Boolean>) -> Unit)? = null)
}
