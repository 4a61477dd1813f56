/*
 * Read-only view of one song download: status, progress, speed, optional error and file path.
 */
package com.tencent.qqmusic.openapisdk.core.download

import com.tencent.qqmusic.openapisdk.model.SongInfo

interface DownloadTask {
    val songInfo: SongInfo

    val errInfo: ErrInfo?

    val status: Int

    val speedInfo: DownloadSpeedInfo?

    val progress: Int

    val filePath: String?
}
