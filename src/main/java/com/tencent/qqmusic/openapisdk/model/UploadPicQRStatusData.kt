package com.tencent.qqmusic.openapisdk.model

/**
 * 上传图片二维码的扫码状态；qrText 为上传任务id或状态说明
 */
data class UploadPicQRStatusData(
    val qrStatus: CodeStatus,
    val qrText: String?,
)
