package com.tencent.qqmusic.openapisdk.core.openapi

import androidx.annotation.IntRange
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.AlbumSongData
import com.tencent.qqmusic.openapisdk.model.BuyResult

/**
 * Every method returns Unit and reports only through the optional callback, so passing a null
 * callback drops the result. In fetchAlbumSongList, albumMid and albumId have defaults but the
 * parameters after them do not. A positional call must still pass both ids, so callers normally
 * use named arguments. fetchAlbumDetail defaults both ids to null, and the contract requires at
 * least one of them. fetchAlbumBuyStatus takes an Int album id, while the other album methods take
 * String ids.
 */
interface IAlbumAPI {

    /**
     * 获取专辑详情。
     * 需要提供 albumMid 或 albumId 中的一个来标识专辑。
     *
     * @param albumMid 专辑mid，可选参数，当 albumId 为 null 时必须提供。
     * @param albumId 专辑ID，可选参数，当 albumMid 为 null 时必须提供。
     * @param callback 响应回调，包含专辑详情或错误信息。
     */
    fun fetchAlbumDetail(
        albumMid: String? = null,
        albumId: String? = null,
        callback: ((OpenApiResponse<Album>) -> Unit)? = null
    )

    /**
     * 执行收藏操作。
     *
     * @param favorite 指示收藏操作是添加到还是从收藏中移除。
     * @param addIds 要执行操作的专辑信息，支持本地专辑json字符串和专辑id
     * @param callback 响应回调，参数为响应体
     */
    fun operAlbumFavorite(
        favorite: Boolean,// true表示收藏，false表示取消
        addIds: List<String>,// 支持专辑id和本地专辑字符串
        callback: ((OpenApiResponse<Boolean>) -> Unit)? = null
    )

    /**
     * 获取新专辑列表。
     *
     * @param area 地区ID。
     * @param order 排序方式。
     * @param page 页码。
     * @param callback 响应回调，包含专辑列表或错误信息。
     */
    fun fetchNewAlbumList(
        area: Int,
        order: Int,
        page: Int,
        callback: ((OpenApiResponse<List<Album>>) -> Unit)? = null
    )

    /**
     * 获取歌手的专辑列表。
     *
     * @param singerId 歌手ID，可选参数。
     * @param singerMid 歌手MID，可选参数。
     * @param page 页码。
     * @param num 每页数量。
     * @param order 排序方式。
     * @param callback 响应回调，包含专辑列表或错误信息。
     */
    fun fetchAlbumOfSinger(
        singerId: Int? = null,
        singerMid: String? = null,
        page: Int = 0,
        num: Int = 20,
        order: Int = 0,
        callback: ((OpenApiResponse<List<Album>>) -> Unit)? = null
    )

    /**
     * 获取专辑列表。
     *
     * @param order 排序方式。
     * @param page 页码。
     * @param callback 响应回调，包含专辑列表或错误信息。
     */
    fun fetchAlbumList(
        order: Int,
        page: Int,
        callback: ((OpenApiResponse<List<Album>>) -> Unit)? = null
    )

    /**
     * 获取专辑购买状态。
     *
     * @param albumId 专辑ID。
     * @param albumType 专辑类型。
     * @param callback 响应回调，包含购买结果数据或错误信息。
     */
    fun fetchAlbumBuyStatus(
        albumId: Int,
        albumType: Int,
        callback: ((OpenApiResponse<BuyResult>) -> Unit)? = null
    )

    /**
     * 获取专辑歌曲列表。
     *
     * @param albumMid 专辑MID。
     * @param albumId 专辑ID。
     * @param start 开始索引。
     * @param num 歌曲数量。
     * @param order 排序方式。
     * @param callback 响应回调，包含专辑歌曲数据或错误信息。
     */
    fun fetchAlbumSongList(
        albumMid: String? = null,
        albumId: String? = null,
        start: Int,
        num: Int,
        @IntRange order: Int,
        @IntRange songBegin: Int,
        songNum: Int?,
        timestamp: Long?,
        type: Int?,
        callback: ((OpenApiResponse<AlbumSongData>) -> Unit)? = null
    )
}
