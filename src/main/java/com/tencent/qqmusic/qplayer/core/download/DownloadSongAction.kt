/*
 * Runs one song download request through a chain of checks, then resumes a stored task or creates
 * a new one. Every failed check calls DownloadManager.reportFailure with the originally requested
 * song and a DownloadError code, then returns, so no later step runs. The order is existence,
 * quota and URL-song query, permission, URL resolution, notifyAfterDownload, and finally task
 * start and registration in DownloadManager's task map.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.model.DownloadQuotaInfo
import com.tencent.qqmusic.openapisdk.core.download.DownloadError
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.datastore.DownloadDataStoreManager

private const val TAG = "DownloadManager"

class DownloadSongAction(
    val song: SongInfo,
    val quality: Int,
    val isPlayTop: Boolean
) {
    /**
     * Passes on the captured song, quality and flag, so the action can be stored and invoked
     * later.
     */
    suspend operator fun invoke() {
        downloadSongAction(song, quality, isPlayTop)
    }
}

suspend fun downloadSongAction(
    song: SongInfo,
    quality: Int,
    isPlayTop: Boolean
) {
    suspend fun downloadSong(song: SongInfo, quality: Int, isPlayTop: Boolean) {
        val quotaAndExist = DownloadManager.checkExisting(song, quality)
        // first means the song already exists, and second is the quality found; when second is
        // null, the requested quality is used instead. For example, if highestQualities() ends
        // with q, nothing is reported and q is requested, the result is
        // HAS_DOWNLOAD_HIGHEST_QUALITY.
        if (quotaAndExist.first) {
            val preQuality = quotaAndExist.second ?: quality
            val errorCode = if (preQuality == DownloadManager.highestQualities().last()) {
                DownloadError.HAS_DOWNLOAD_HIGHEST_QUALITY
            } else {
                DownloadError.SONG_HAS_DOWNLOADED
            }
            DownloadManager.reportFailure(song, quality, errorCode)
            return
        }

        var realSong = song
        val queryResult: DownloadQuotaInfo
        // quality 27 skips the quota query and downloads the given song as it is
        if (quality == 27) {
            // queryResult is read again only when quality is not 27, so these values never reach
            // the remain check.
            queryResult = DownloadQuotaInfo(1L, 1L, arrayListOf(song))
        } else {
            val quotaInfo = PayDownloadHelper.queryDownloadQuotaAndUrl(song)
            // The first song of the URL list replaces the requested one for the permission, URL
            // and task steps.
            val listSong = quotaInfo?.getDownloadUrlSongList()?.firstOrNull()
            if (quotaInfo == null || listSong == null) {
                DownloadManager.reportFailure(song, quality, DownloadError.QUERY_SONG_FAIL)
                return
            } else {
                queryResult = quotaInfo
                realSong = listSong
            }
        }

        // check download permission
        val errorCode = DownloadPermissionHelper.checkCanDownload(realSong, quality)
        if (errorCode != DownloadError.OK) {
            DownloadManager.reportFailure(song, quality, errorCode)
            return
        }
        val urlAndKey = DownloadPermissionHelper.getDownloadUrlAndKey(realSong, quality)
        // Rejects both null and empty values, which lets the later !! calls assume a URL is
        // present.
        if (urlAndKey.first == null || urlAndKey.first?.isEmpty() == true) {
            DownloadManager.reportFailure(song, quality, DownloadError.EMPTY_DOWNLOAD_URL)
            return
        }

        // the download only goes on when the quota report answers canDownload == 1
        if (quality != 27) {
            val notifyResult = PayDownloadHelper.notifyAfterDownload(song, quality)
            val canDownload = notifyResult?.canDownload ?: 0
            // A null response counts as canDownload 0. remain then picks the code: 0 or below
            // gives USER_NO_QUOTA, and a positive or null value gives SONG_CANNOT_DOWNLOAD.
            if (notifyResult == null || canDownload != 1) {
                MLog.d(TAG, "startDownload, canDownload: ${notifyResult?.canDownload}, remain: ${queryResult.getRemain()}")
                val remain = queryResult.getRemain()
                if (remain != null) {
                    if (remain <= 0) {
                        DownloadManager.reportFailure(song, quality, DownloadError.USER_NO_QUOTA)
                    } else {
                        DownloadManager.reportFailure(song, quality, DownloadError.SONG_CANNOT_DOWNLOAD)
                    }
                } else {
                    DownloadManager.reportFailure(song, quality, DownloadError.SONG_CANNOT_DOWNLOAD)
                }
                return
            }
        }

        // check exist download task
        val task = DownloadDataStoreManager.findDownloadTask(song)
        // The lookup uses the requested song, but the task is filled with realSong and stored
        // under realSong.songId.
        if (task != null) {
            MLog.d(TAG, "downloadSong(), find an exist task, continue to download: ${realSong.songName}")
            task.setSongInfo(realSong)
            task.setDownloadUrl(urlAndKey.first!!)
            task.setFilePath(urlAndKey.second)
            task.setDownloadQuality(quality)
            // A null file id is stored as an empty string.
            task.setWeiYunFileId(realSong.weiYunFileId() ?: "")
            task.startDownload(isPlayTop)
            // The task is stored after startDownload and replaces any task already kept under that
            // id.
            DownloadManager.taskMap()[realSong.songId] = task
        } else {
            MLog.d(TAG, "downloadSong(), create a new task to download: ${realSong.songName}")
            var newTask = DownloadSongTask(
                song = realSong,
                downloadUrl = urlAndKey.first!!,
                filePath = urlAndKey.second,
                downloadQuality = quality,
                fileDir = DownloadManager.downloadDir(),
                weiYunFileId = realSong.weiYunFileId() ?: ""
            )
            newTask.startDownload(isPlayTop)
            DownloadManager.taskMap()[realSong.songId] = newTask
        }
    }

    // The outer function only runs the local one once, with its own arguments.
    downloadSong(song, quality, isPlayTop)
}
