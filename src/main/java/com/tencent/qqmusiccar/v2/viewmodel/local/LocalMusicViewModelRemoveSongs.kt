/*
 * Deletes a batch of songs, sending each song down one of two routes by its cache state. Cached
 * songs have their cache files deleted. The other songs go to the local media scanner, which may
 * also delete the files, depending on a preference. A toast then reports the outcome. Removed
 * songs are dropped from downloads, the player and listeners, and a local-refresh broadcast is
 * sent.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.cache.SongCacheFileManager
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

suspend fun LocalMusicViewModel.removeSongs(
    songs: List<SongInfo>
) {
    // The returned list is read by index, so it must line up one-to-one with songs.
    val songCacheCallbackList = OpenApiSDK.getSongCacheApi().querySongsCacheState(songs, true)
    val cacheDeleteList = mutableListOf<SongInfo>()
    val notCachedList = mutableListOf<SongInfo>()
    songs.forEachIndexed { index, songInfo ->
        if (songCacheCallbackList[index]) {
            cacheDeleteList.add(songInfo)
        } else {
            notCachedList.add(songInfo)
        }
    }

    if (cacheDeleteList.isNotEmpty()) {
        SongCacheFileManager.deleteCacheSongs(cacheDeleteList)
    }

    val shouldAlsoDeleteLocalFile = MusicPreferences.getInstance().isDeleteLocalFile
    // deleteResult is treated as the non-cached songs actually removed, and its size is compared
    // with notCachedList below.
    val deleteResult = LocalMediaScanManager.getInstance()
        .filterSongs(notCachedList, shouldAlsoDeleteLocalFile)
    MLog.i(
        "LocalMusicViewModel",
        "deleteResult = ${deleteResult.size}, all songInfo = ${notCachedList.size} " +
            "cacheDeleteList = ${cacheDeleteList.size}"
    )
    if (deleteResult.size == 0 && cacheDeleteList.isEmpty()) {
        ToastBuilder.O("DELETE_FAIL")
    } else if (deleteResult.size < notCachedList.size) {
        ToastBuilder.O("DELETE_LOCAL_SONG_PART_FAIL")
    } else {
        ToastBuilder.H("DELETE_SUC")
    }

    if (deleteResult.size > 0) {
        val downloadApi = OpenApiSDK.getDownloadApi()
        downloadApi.deleteDownloadSongList(deleteResult)
        MusicPlayerHelper.getInstance().deleteSongs(deleteResult)
        notifyDeleteLocalSongs(deleteResult)
        // 刷新本地列表页面
        LocalBroadcastManager.getInstance(UtilContext.getContext()).sendBroadcast(Intent(BroadcastAction.localRefresh))
    }

    // Cached songs skip the download and broadcast steps, so only the player and listeners are
    // told.
    if (cacheDeleteList.isNotEmpty()) {
        MusicPlayerHelper.getInstance().deleteSongs(cacheDeleteList)
        notifyDeleteLocalSongs(cacheDeleteList)
    }
}
