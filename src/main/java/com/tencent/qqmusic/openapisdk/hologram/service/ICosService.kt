package com.tencent.qqmusic.openapisdk.hologram.service

/**
 * Transfers by key; both directions report through the same listener type.
 */
interface ICosService : IService {
    fun uploadFile(key: String, listener: ICosUploadListener)
    fun downloadFile(key: String, listener: ICosUploadListener)
    /**
     * Declares no callbacks, so it carries no progress or result data by itself.
     */
    interface ICosUploadListener {}
}
