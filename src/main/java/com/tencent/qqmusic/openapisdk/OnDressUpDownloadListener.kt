/*
 * Receives byte counts and a progress value while a style downloads.
 */
package com.tencent.qqmusic.openapisdk

import com.tencent.qqmusic.openapisdk.model.StyleData

interface OnDressUpDownloadListener {
    fun onDownloadProgress(data: StyleData, downloadedBytes: Long, totalBytes: Long, progress: Float)
}
