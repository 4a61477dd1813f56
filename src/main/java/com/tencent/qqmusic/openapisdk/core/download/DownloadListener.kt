/*
 * Receives download notifications: per-task errors, general events whose task may be null, and
 * per-song errors.
 */
package com.tencent.qqmusic.openapisdk.core.download

import com.tencent.qqmusic.openapisdk.model.SongInfo

interface DownloadListener {
    fun onTaskError(task: DownloadTask, error: DownloadError)

    fun onDownloadEvent(
        event: DownloadEvent,
        task: DownloadTask?,
    )

    fun onSongError(song: SongInfo, error: DownloadError)
}
