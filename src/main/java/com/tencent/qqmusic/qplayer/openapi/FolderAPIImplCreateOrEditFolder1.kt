/*
 * Delegates to createOrEditFolderInternal on the given FolderAPIImpl, passing the flag, folder
 * parameters, title and callback through unchanged and suspending until it returns.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.EditFolderParam
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse

private suspend fun createOrEditFolderOnSuccess(
    self: FolderAPIImpl,
    isNew: Boolean,
    folder: EditFolderParam,
    title: String,
    callback: (OpenApiResponse<String>) -> Unit
) {
    self.createOrEditFolderInternal(isNew, folder, title, callback)
}
