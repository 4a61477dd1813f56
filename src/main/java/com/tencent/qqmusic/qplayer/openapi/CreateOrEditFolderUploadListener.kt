/*
 * Continues a folder create or edit after the cover picture upload: on success the uploaded file
 * path is passed on, and on failure an error goes to the caller's callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.EditFolderParam
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.hologram.service.ICosService
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

class CreateOrEditFolderUploadListener internal constructor(
    private val impl: FolderAPIImpl,
    private val isCreate: Boolean,
    private val param: EditFolderParam,
    private val callback: CreateOrEditFolderCallback
) : ICosService.ICosUploadListener {
    override fun onSuccess(filePath: String, domainPath: String, cgiPath: String) {
        // Only filePath is forwarded as the picture; domainPath and cgiPath are dropped. The
        // folder call is started through launchOnBg rather than inside this callback.
        NetworkClient.launchOnBg { impl.createOrEditFolderInternal(isCreate, param, filePath, callback) }
    }

    override fun onError(code: Int?, msg: String) {
        // The code is ignored; only msg is added to the error text.
        NetworkClient.onReturn(callback, OpenApiResponse.error("上传文件失败, message: $msg"))
    }
}
