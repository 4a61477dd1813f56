/*
 * Starts a folder create or edit, uploading the cover picture first when a path is given. With a
 * null or empty path the folder call runs at once with no picture; otherwise
 * CreateOrEditFolderUploadListener runs it after the upload ends, so this function returns before
 * the folder call is made.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.EditFolderParam
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.ICosService
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal suspend fun createOrEditFolderCoroutine(
    param: EditFolderParam,
    callback: CreateOrEditFolderCallback,
    impl: FolderAPIImpl,
    isCreate: Boolean
) {
    val folderPicPath = param.folderPicPath
    if (folderPicPath.isNullOrEmpty()) {
        impl.createOrEditFolderInternal(isCreate, param, null, callback)
    } else {
        val service = HologramManager.getService(ICosService::class.java)
        // With no upload service the error goes to the callback and no folder call is made.
        if (service == null) {
            val error = OpenApiResponse.error<String>("Cos服务为空，无法上传封面图")
            NetworkClient.onReturn(callback, error)
            return
        }

        service.uploadFile(folderPicPath, CreateOrEditFolderUploadListener(impl, isCreate, param, callback))
    }
}
