package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.Radio
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 电台相关接口。
 */
interface IRadioAPI {

    /**
     * 获取所有可用的电台分类列表
     */
    fun fetchCategoryOfPublicRadio(onResult: (OpenApiResponse<List<Category>>) -> Unit)

    /**
     * 获取推荐（随便听听）电台列表
     */
    fun fetchJustListenRadio(onResult: (OpenApiResponse<List<Radio>>) -> Unit)

    /**
     * 获取指定分类的电台列表（只取第一个分类id）
     */
    fun fetchPublicRadioListByCategory(categoryIds: List<Int>, onResult: (OpenApiResponse<List<Radio>>) -> Unit)

    /**
     * 获取推荐电台歌曲列表
     */
    fun fetchSongOfJustListenRadio(numberOfSongs: Int, onResult: (OpenApiResponse<List<SongInfo>>) -> Unit)

    /**
     * 获取指定电台的歌曲列表
     */
    fun fetchSongOfPublicRadio(radioId: Int, numberOfSongs: Int, onResult: (OpenApiResponse<List<SongInfo>>) -> Unit)
}
