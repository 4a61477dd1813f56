package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * Folder ids are Strings everywhere except operSongOfMyLikeSongList, where disstids are Longs.
 * Converting between the two is the caller's job. Paging comes in three forms that are not
 * interchangeable: start/num in fetchFolderSongList, page in fetchFolderSongPage, and offset/limit
 * in fetchFolderListByCategory, which defaults to 0 and 20. In operSongOfMyLikeSongList all three
 * lists default to empty. A call that leaves both songIds and songMids empty breaks the documented
 * rule that one of them must be given. Every result arrives only through the optional callback.
 */
interface IFolderAPI {

    /**
     * 获取我创建和收藏的歌单列表。
     *
     * @param callback 响应回调，包含歌单列表或错误信息。
     */
    fun fetchMyFolderList(callback: ((OpenApiResponse<List<Folder>>) -> Unit)? = null)

    /**
     * 删除指定ID的歌单。
     *
     * @param id 歌单ID。
     * @param callback 响应回调，包含删除结果或错误信息。
     */
    fun deleteFolder(id: String, callback: ((OpenApiResponse<Boolean>) -> Unit)? = null)

    /**
     * 获取我创建的歌单列表。
     *
     * @param callback 响应回调，包含歌单列表或错误信息。
     */
    fun fetchCreatedFolderList(callback: ((OpenApiResponse<List<Folder>>) -> Unit)? = null)

    /**
     * 操作“我喜欢”歌单中的歌曲，支持添加或移除操作。
     *
     * @param isAdd 是否为添加操作。
     * @param disstids 目标歌单ID列表。
     * @param songIds 待操作的歌曲ID列表。
     * @param songMids 待操作的歌曲MID列表，songIds和songMids二者需提供其一。
     * @param callback 响应回调，包含操作结果或错误信息。
     */
    fun operSongOfMyLikeSongList(
        isAdd: Boolean,
        disstids: List<Long> = emptyList(),
        songIds: List<String> = emptyList(),
        songMids: List<String> = emptyList(),
        callback: ((OpenApiResponse<Boolean>) -> Unit)? = null
    )

    /**
     * 获取歌单分类列表。
     *
     * @param callback 响应回调，包含歌单分类列表或错误信息。
     */
    fun fetchFolderCategoryList(callback: ((OpenApiResponse<List<Category>>) -> Unit)? = null)

    /**
     * 根据歌单ID获取歌单内歌曲列表。
     *
     * @param id 歌单ID。
     * @param start 起始位置。
     * @param num 数量。
     * @param callback 响应回调，包含歌曲列表或错误信息。
     */
    fun fetchFolderSongList(
        id: String,
        start: Int,
        num: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)? = null
    )

    /**
     * 获取用户歌单分类标签列表。
     *
     * @param callback 响应回调，包含歌单分类标签列表或错误信息。
     */
    fun fetchCategoryList(callback: ((OpenApiResponse<List<Category>>) -> Unit)? = null)

    /**
     * 根据歌单ID和分页参数获取歌单歌曲，支持按页码分页。
     *
     * @param id 歌单ID。
     * @param page 页码。
     * @param callback 响应回调，包含当前页的歌曲列表或错误信息。
     */
    fun fetchFolderSongPage(
        id: String,
        page: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)? = null
    )

    /**
     * 获取歌单详细信息。
     *
     * 根据歌单ID获取歌单的详细信息。
     *
     * @param id 歌单ID，用于标识要获取详情的歌单。
     * @param callback 响应回调，包含歌单详细信息或错误信息。
     * 成功时返回包含歌单详细信息的Folder对象，失败时返回错误码和错误信息。
     */
    fun fetchFolderDetail(id: String, callback: ((OpenApiResponse<Folder>) -> Unit)? = null)

    /**
     * 根据歌单分类ID列表获取歌单列表
     *
     * @param categoryIds 分类ID列表，用于筛选特定分类下的歌单
     * @param offset 分页偏移量，默认为0，表示从第0条开始获取
     * @param limit 每页返回数量，默认为20，限制单次请求返回的歌单数量
     * @param callback 响应回调函数，包含歌单列表结果或错误信息
     *                 - 成功时：返回OpenApiResponse包含List<Folder>歌单列表
     *                 - 失败时：返回错误码和错误详情
     *
     */
    fun fetchFolderListByCategory(
        categoryIds: List<Int>,
        offset: Int = 0,
        limit: Int = 20,
        callback: ((OpenApiResponse<List<Folder>>) -> Unit)? = null
    )

    /**
     * 关注指定歌单
     *
     * @param folderId 歌单ID
     * @param callback 响应回调，返回操作结果
     */
    fun followFolder(
        folderId: String,
        callback: ((OpenApiResponse<Boolean>) -> Unit)? = null
    )
}
