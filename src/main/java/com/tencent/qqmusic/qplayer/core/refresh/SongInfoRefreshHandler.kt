/*
 * Refreshes song metadata, both on request and in response to business events. register hooks
 * onBusinessEvent into GlobalEventHandler. Accepted event codes go to refresh, which cancels the
 * previous job and starts a new one that refreshes the play list and, for most codes, the
 * song-list database. refreshPlayList fetches fresh data in batches and merges it with the old
 * entries, so songToken and any non-empty songEKey fields survive. refreshJob is the only mutable
 * state.
 */
package com.tencent.qqmusic.qplayer.core.refresh

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.business_common.utils.songKey
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

object SongInfoRefreshHandler {
    private const val TAG = "SongInfoRefreshHandler"

    // 当前列表刷新Job，只允许有一个
    private var refreshJob: Job? = null
    /**
     * Events are handled only after this has run.
     */
    fun register() {
        MLog.d(TAG, "[init] register")
        GlobalEventHandler.addHandler { onBusinessEvent(it) }
    }
    /**
     * Each chunk of at most 100 songs is fetched concurrently, so 250 songs make three requests of
     * 100, 100 and 50. Chunks append in the order they finish, so chunk order in the result can
     * differ from the input, while order inside a chunk is kept.
     */
    suspend fun refreshPlayList(list: List<SongInfo>): List<SongInfo> {
        MLog.d(TAG, "[refreshPlayList] list size " + list.size)
        // A concurrent list is needed because several async blocks add to it.
        val result = CopyOnWriteArrayList<SongInfo>()
        val startTime = SystemClock.uptimeMillis()
        list.chunked(100)
            .map { batch ->
                AppScope.async {
                    val oldList = batch
                    // suspendCoroutine turns the callback into a suspension that resumes with the
                    // response.
                    val songResponse =
                        suspendCoroutine { continuation ->
                            Global.getOpenApi().fetchSongInfoBatch(batch.map { it.songId }) { continuation.resume(it) }
                        }
                    val newList = mergeSongList(oldList, songResponse)
                    result.addAll(newList)
                }
            }
            .awaitAll()
        MLog.d(TAG, "[refreshPlayList] cost time is ${SystemClock.uptimeMillis() - startTime}")
        return result
    }
    private fun mergeSongList(
        oldList: List<SongInfo>,
        songResponse: OpenApiResponse<List<SongInfo>>,
    ): List<SongInfo> {
        val newList = mutableListOf<SongInfo>()
        // When data is null, the old list becomes the lookup source, so each old song matches
        // itself and still goes through mergeSongInfo with the response's ret.
        val businessSongList = songResponse.data ?: oldList
        for (oldInfo in oldList) {
            // The response's songId is compared with the old songKey. The output keeps oldList's
            // length and order, unmatched songs stay unchanged, and extra response entries are
            // dropped.
            businessSongList.find { it.songId == oldInfo.songKey }?.let {
                val newSongInfo = mergeSongInfo(it, oldInfo, songResponse)
                newList.add(newSongInfo)
            } ?: run {
                newList.add(oldInfo)
            }
        }
        // A size mismatch is only logged and does not change the result.
        if (oldList.size != businessSongList.size) {
            MLog.d(TAG, "[handleSpecialStates] oldList.size(${oldList.size}) != songResponse.size(${businessSongList.size}), old first song: ${oldList.getOrNull(0)?.songId}")
        }
        return newList
    }
    /**
     * @param newSongInfo 业务批量更新的SongInfo：不能保证有songToken
     * @param oldSongInfo: 原先的SongInfo：可能没有歌曲状态(末尾字段)
     */
    private fun mergeSongInfo(
        newSongInfo: SongInfo,
        oldSongInfo: SongInfo?,
        songResponse: OpenApiResponse<List<SongInfo>>,
    ): SongInfo = when {
        // resp.code == 10207表示用户未登录
        songResponse.ret == 10207 -> newSongInfo.copy(
            playable = if (!oldSongInfo?.songToken.isNullOrEmpty() && newSongInfo.vip != 1) newSongInfo.playable else -1,
            unplayableCode = 5,
            unplayableMsg = "用户未登录",
            songToken = oldSongInfo?.songToken,
        )
        // 正常情况，业务更新歌曲状态
        else -> newSongInfo.copy(
            songToken = oldSongInfo?.songToken,
        )
    }.apply {
        // 有可能刷新后songEKey是空，如果为空则代替原本的对应的songEKey，否则替换不影响
        songEKeyHq = songEKeyHq?.takeIf { it.isNotEmpty() } ?: oldSongInfo?.songEKeyHq
        songEKeySq = songEKeySq?.takeIf { it.isNotEmpty() } ?: oldSongInfo?.songEKeySq
        songEKeyDolby = songEKeyDolby?.takeIf { it.isNotEmpty() } ?: oldSongInfo?.songEKeyDolby
        songEKeyHiRes = songEKeyHiRes?.takeIf { it.isNotEmpty() } ?: oldSongInfo?.songEKeyHiRes
        songEKeyStandard = songEKeyStandard?.takeIf { it.isNotEmpty() } ?: oldSongInfo?.songEKeyStandard
        songEKeyLQ = songEKeyLQ?.takeIf { it.isNotEmpty() } ?: oldSongInfo?.songEKeyLQ
        songEKeyGalaxy = songEKeyGalaxy?.takeIf { it.isNotEmpty() } ?: oldSongInfo?.songEKeyGalaxy
        songEKeyAccom = songEKeyAccom?.takeIf { it.isNotEmpty() } ?: oldSongInfo?.songEKeyAccom
    }
    private fun onBusinessEvent(event: BaseBusinessEvent) {
        // 只关心以下case的事件
        if (event.getCode() !in listOf(1000, 1001, 1002, 1005, 1006, 1011, 1012)) {
            return
        }
        // The code is passed on because refresh treats 1012 and 1005 specially.
        MLog.d(TAG, "receive event: $event, need refresh song list")
        refresh(event.getCode())
    }
    /**
     * 列表刷新
     */
    private fun refresh(code: Int) {
        // Under IPC nothing is cancelled or started.
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        // 取消上一次的刷新列表任务
        refreshJob?.cancel()
        // The new job replaces the old one, so only the latest job can be cancelled next time.
        // Cancellation is cooperative, so the old job stops only at a suspension point.
        refreshJob = AppScope.launchIO {
            MLog.i(TAG, "start refresh")
            PlayListRefreshHandler.refreshList()
            // code为1012时不刷新本地歌曲列表
            if (code != 1012) {
                // The flag is true only for code 1005.
                SongListDBRefreshHandler.refresh(code == 1005)
            }
        }
    }
}
