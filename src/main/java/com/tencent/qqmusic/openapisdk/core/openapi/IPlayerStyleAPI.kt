package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.MaskDiagramData
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.model.UploadPicQRData
import com.tencent.qqmusic.openapisdk.model.UploadPicQRStatusData

/**
 * Most callbacks here are nullable but have no default value, so callers must pass them
 * explicitly, even as null. The list fetchers default to start 0 and num 30 and use start/num
 * paging. fetchPlayerStyleById, fetchPlayerStyleInfo and fetchPlayerStyleDetail all take a
 * nullable Long id and yield PlayerStyleData. fetchUploadPicQRStatus takes the String qrId from
 * the UploadPicQRData returned by fetchUploadPicQRCode. In uploadPicForStyle, pkgName is declared
 * Int and bitmap is declared String, and values must match those types.
 */
interface IPlayerStyleAPI {

    /**
     * 根据id获取单个组件的信息
     */
    fun fetchPlayerStyleById(id: Long?, callback: ((OpenApiResponse<PlayerStyleData>) -> Unit)?)

    /**
     * 获取个性化封面
     *
     * @param callback 响应回调，包含样式信息或错误信息。
     */
    fun fetchPlayerStyleList(
        start: Int = 0,
        num: Int = 30,
        callback: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)? = null
    )

    /**
     * 获取样式信息
     *
     * @param callback 响应回调，包含样式信息或错误信息。
     */
    fun fetchPlayerStyleInfo(id: Long?, callback: ((OpenApiResponse<PlayerStyleData>) -> Unit)?)

    /**
     * 获取样式详情
     *
     * @param id 样式ID
     * @param callback 响应回调，包含样式信息或错误信息。
     */
    fun fetchPlayerStyleDetail(id: Long?, callback: ((OpenApiResponse<PlayerStyleData>) -> Unit)?)

    /**
     * 保存封面样式信息
     *
     * @param style 个性化封面设置数据
     * @param callback 保存结果回调
     */
    fun savePlayerStyle(style: StyleData, callback: ((OpenApiResponse<Boolean>) -> Unit)?)

    /**
     * 修改组件前/后台状态
     *
     * @param id 云图id
     * @param state 状态
     * @param callback 修改结果回调
     */
    fun updatePlayerStyleState(id: Long?, state: String?, callback: ((OpenApiResponse<Boolean>) -> Unit)?)

    /**
     * 扫码模式下生成二维码
     *
     * @param callback 二维码数据回调
     */
    fun fetchUploadPicQRCode(callback: ((OpenApiResponse<UploadPicQRData>) -> Unit)?)

    /**
     * 获取上传图片状态接口
     *
     * @param qrId 二维码id
     * @param callback 上传图片回调
     */
    fun fetchUploadPicQRStatus(qrId: String, callback: ((OpenApiResponse<UploadPicQRStatusData>) -> Unit)?)

    /**
     * 获取链接图的色块信息
     *
     * @param id 碟片id
     * @param url 图片链接
     * @param callback 色块信息回调
     */
    fun fetchMaskDiagram(id: Int, url: String, callback: ((OpenApiResponse<MaskDiagramData>) -> Unit)?)

    /**
     * 上传公版图片，获取对应链接
     *
     * @param pkgName 包名
     * @param bitmap 图标
     * @param callback 上传图片回调
     */
    fun uploadPicForStyle(pkgName: Int, bitmap: String, appName: String, callback: ((OpenApiResponse<String>) -> Unit)?)

    /**
     * 获取桌面歌词列表
     *
     * @param callback 响应回调，包含样式信息或错误信息。
     */
    fun fetchDeskLyricDatalist(
        start: Int = 0,
        num: Int = 30,
        callback: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)? = null
    )

    /**
     * 获取播放器沉浸歌词列表
     *
     * @param callback 响应回调，包含样式信息或错误信息。
     */
    fun fetchPlayerImmersiveLyricList(
        start: Int = 0,
        num: Int = 30,
        callback: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)? = null
    )
}
