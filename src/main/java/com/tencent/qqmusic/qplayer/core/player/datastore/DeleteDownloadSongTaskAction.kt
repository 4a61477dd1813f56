/*
 * Clears the file path on a download task's song, then hands the task to the optional callback.
 */
package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusic.qplayer.core.download.DownloadSongTask

internal class DeleteDownloadSongTaskAction constructor(
    private val task: DownloadSongTask,
    private val songCallback: ((DownloadSongTask) -> Unit)?,
) : Function0<Unit> {
    override operator fun invoke() {
        task.getSongInfo().filePath = null
        songCallback?.invoke(task)
    }
}
