package com.tencent.qqmusic.openapisdk.hologram.service

import org.json.JSONObject

/**
 * Transfers by key; both directions report through the same listener type.
 */
interface ICosService : IService {
    fun uploadFile(key: String, listener: ICosUploadListener)
    fun downloadFile(key: String, listener: ICosUploadListener)
    /**
     * Transfer callbacks; every one has an empty default, so a listener overrides only what it
     * needs.
     */
    interface ICosUploadListener {
        fun onUploadPrepare() {}
        fun onUploadSucc() {}
        fun onUploadFail(ret: ICosResult?, data: JSONObject?) {}
        fun onUploadSliceNum(chunkIndex: Int, total: Int) {}
        fun onUploadHeader(header: MutableMap<String, String>?) {}

        /** The file is stored under filePath (reachable at domainPath, registered at cgiPath). */
        fun onSuccess(filePath: String, domainPath: String, cgiPath: String) {}
        fun onError(code: Int?, msg: String) {}
    }

    /** Result of a failed transfer. */
    open class ICosResult
}
