package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 有声书专用的播放反馈接口
 */
interface ILongAudioAPI {
    /**
     * 获取"播放过"列表数据
     *
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param callback 响应回调，包含歌曲信息列表或错误信息。
     */
    fun fetchLongAudioList(
        pageIndex: Int,
        pageSize: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)? = null
    )

    /**
     * 修改“喜欢”列表数据
     *
     * @param favorite true=添加到喜欢 false=取消喜欢
     * @param ids 对象歌曲
     * @param callback 响应回调，包含操作结果或错误信息。
     */
    fun updateLongAudioFavorite(
        favorite: Boolean,
        ids: List<Long>,
        callback: ((OpenApiResponse<Boolean>) -> Unit)? = null
    )
}
