package com.tencent.qqmusic.openapisdk.model

/**
 * 上传图片用的二维码：qrCode 为二维码内容，qrId 用于查询扫码状态
 */
data class UploadPicQRData(
    val qrCode: String?,
    val qrId: String?,
)
