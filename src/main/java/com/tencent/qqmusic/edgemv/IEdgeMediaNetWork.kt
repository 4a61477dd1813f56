package com.tencent.qqmusic.edgemv

import com.tencent.qqmusic.edgemv.data.KTVMvInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.impl.OperateMediaCollectCmd
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse

/**
 * All calls report through callbacks rather than return values.
 */
interface IEdgeMediaNetWork {
    /**
     * 批量获取MV信息
     * @param ids MV ID列表
     * @param callback 结果回调
     */
    fun getKTVMVInfo(ids: List<Long>, callback: (OpenApiResponse<List<KTVMvInfo>>) -> Unit)
    /**
     * 获取用户收藏的MV列表
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param callback 结果回调
     */
    fun getCollectList(pageIndex:Int,pageSize:Int,callback: (OpenApiResponse<List<MediaResDetail>>) -> Unit)

    /**
     * 批量获取MV/音频信息
     *
     * @param mediaFlags 媒体标识列表
     * @param callback 结果回调
     */
    fun getMediaInfo(mediaFlags: List<String>,callback: (OpenApiResponse<List<MediaResDetail>>) -> Unit)


    /**
     * 收藏/取消收藏媒体资源
     * @param mediaInfos 媒体资源列表
     * @param operateType 操作类型
     * @param callback 结果回调
     */
    fun operateMediaCollectStatus(
        mediaInfos: List<MediaResDetail>,
        operateType: OperateMediaCollectCmd,
        callback: (OpenApiResponse<Boolean>) -> Unit
    )
}
