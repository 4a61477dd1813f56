package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse

/**
 * Result of creating or editing a folder: the folder id on success.
 */
internal typealias CreateOrEditFolderCallback = (OpenApiResponse<String>) -> Unit
