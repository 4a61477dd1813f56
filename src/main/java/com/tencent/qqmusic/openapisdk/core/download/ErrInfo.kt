/*
 * Mutable pair of an error code and optional message for a task.
 */
package com.tencent.qqmusic.openapisdk.core.download

data class ErrInfo(
    var errCode: Int,
    var errMsg: String?,
)
