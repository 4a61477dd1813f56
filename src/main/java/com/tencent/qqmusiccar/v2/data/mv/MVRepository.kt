/*
 * Gives one entry point for music-video data, backed by the edge MV network taken from the SDK
 * provider. It has three jobs: it pages through the user's favourite MVs, it looks up media
 * details through a per-vid cache that lives for 500 ms, and it passes collect or uncollect
 * commands through. The cache is cleared each time the user's VIP info flow emits. When no
 * provider is available, each call returns an empty list or a failure response instead of reaching
 * the network.
 */
package com.tencent.qqmusiccar.v2.data.mv

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.edgemv.IEdgeMediaNetWork
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.impl.OperateMediaCollectCmd
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.hologram.EdgeMvProvider
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object MVRepository {
    @SuppressLint("StaticFieldLeak")
    private val edgeMvProvider =
        OpenApiSDK.getProviderByClass<EdgeMvProvider>(EdgeMvProvider::class.java)

    /**
     * This is null when the provider lookup returns null, so each method below has a fallback path
     * for a missing network.
     */
    private val edgeMediaNetWork: IEdgeMediaNetWork? = edgeMvProvider?.getNetWork()

    // 缓存，key是vid，value是MediaResDetail，切换用户时清空
    private val mediaResDetailCache = ConcurrentHashMap<String, MediaResDetail>()

    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(), UserViewModel.provideFactory()
    ).get(UserViewModel::class.java)

    /**
     * Each emission of vipInfoSharedFlow empties the cache. After that, the next getMediaInfo call
     * for any vid goes to the network.
     */
    init {
        AppScope.launchBG {
            userViewModel.vipInfoSharedFlow.collectLatest {
                MLog.d("MVRepository", "user changed, clear cache")
                mediaResDetailCache.clear()
            }
        }
    }

    suspend fun getAllFavMvList(): ArrayList<MediaResDetail> {
        val favMvList = arrayListOf<MediaResDetail>()
        withContext(Dispatchers.IO) { // 将整个并发挂起点包裹在 withContext 中
            // Turns the callback API into a suspend call that fetches one page of 80 items. It
            // resumes with null both when there is no network and when the response fails, so
            // callers cannot tell a failure apart from an empty page.
            suspend fun fetchCollectPage(pageIndex: Int) = suspendCancellableCoroutine<List<MediaResDetail>?> { cont ->
                if (edgeMediaNetWork == null) {
                    cont.resume(null)
                    return@suspendCancellableCoroutine
                }
                edgeMediaNetWork?.getCollectList(
                    pageIndex,
                    pageSize = 80
                ) { response: OpenApiResponse<List<MediaResDetail>> ->
                    if (response.isSuccess()) {
                        cont.resume(response.data)
                    } else {
                        cont.resume(null)
                    }
                }
            }

            // Page 0 is fetched alone first. If it is null or empty, the method returns an empty
            // list without requesting any parallel pages.
            val list0 = fetchCollectPage(0)
            if (list0.isNullOrEmpty()) {
                return@withContext
            }
            favMvList.addAll(list0)

            val MAX_PARALLEL = 2
            // Requests pages two at a time: i=1 asks for pages 1 and 2, then i=3 asks for pages 3
            // and 4, and so on. The loop only ends through the break below.
            for (i in 1..Int.MAX_VALUE step MAX_PARALLEL) {
                val start = i
                val end = (start + MAX_PARALLEL)

                // 一次并发请求 MAX_PARALLEL 页数据
                val deferredList = (start until end).map { pageIndex ->
                    async {
                        fetchCollectPage(pageIndex)
                    }
                }

                // 等待这一轮所有页都返回，拿到一个 List<List<MediaResDetail>?>
                val pagesResult = deferredList.awaitAll()

                // One null or empty page in a round stops paging. Data from the other page of that
                // round is still added, so if page 3 is empty and page 4 has items, page 4 is
                // kept. A failed request also ends the listing, and the partial list is returned.
                var hasDataNumLeft = true
                pagesResult.forEach { pageData: List<MediaResDetail>? ->
                    if (pageData.isNullOrEmpty()) {
                        hasDataNumLeft = false
                    }
                    pageData?.let { favMvList.addAll(it) }
                }
                if (!hasDataNumLeft) {
                    break
                }
            }
        }
        return favMvList
    }

    /**
     * 根据视频ID列表获取媒体信息详情。
     *
     * @param mediaIds 全局目标ID列表。
     * @param callback 一个回调函数，接收 `OpenApiResponse<List<MediaResDetail>>`。
     *
     */
    fun getMediaInfo(
        mediaIds: List<String>,
        callback: (OpenApiResponse<List<MediaResDetail>>) -> Unit
    ) {
        // 空列表直接返回错误结果
        if (mediaIds.isEmpty()) {
            NetworkClient.onReturn(callback, OpenApiResponse.error("empty vid"))
            return
        }
        // 尝试从缓存获取
        val tempCacheList = mutableListOf<MediaResDetail>()
        var hasCache = true
        // The cache is used all-or-nothing. An entry created 300 ms ago counts as a hit and one
        // created 600 ms ago as a miss. A single miss sends the whole id list to the network.
        for (vid in mediaIds) {
            val cacheInfo = mediaResDetailCache[vid]
            // 缓存有且未过期（缓存500ms）
            if (cacheInfo != null && System.currentTimeMillis() - cacheInfo.resCrateTime < 500) {
                tempCacheList.add(cacheInfo)
            } else { // 有一个失效就不用缓存，直接请求网络
                hasCache = false
                break
            }
        }
        // 全部命中缓存
        if (hasCache && tempCacheList.isNotEmpty()) {
            NetworkClient.onReturn(callback, OpenApiResponse.success(tempCacheList))
            MLog.d("MVRepository", "getMediaInfo from cache vids: ${mediaIds.joinToString()}")
            return
        }

        // 从网络获取
        edgeMediaNetWork?.getMediaInfo(mediaIds) { response ->
            if (response.isSuccess()) {
                // Entries are keyed by the vid in each returned item, not by the requested ids.
                // Items without a vid are skipped, and a failed response leaves the cache
                // unchanged.
                response.data?.forEach { resDetail ->
                    // 缓存网络请求获取的数据
                    val key = resDetail.vid ?: return@forEach
                    mediaResDetailCache[key] = resDetail
                }
                MLog.d("MVRepository", "getMediaInfo from net vids: ${mediaIds.joinToString()}")
            }
            // 将网络/SDK的响应结果透传给调用方
            NetworkClient.onReturn(callback, response)
        } ?: NetworkClient.onReturn(callback, OpenApiResponse.failure("no edge mv provider"))
    }


    /**
     * 操作媒体收藏状态（收藏/取消收藏）。
     *
     * @param mediaIds 媒体基础信息列表。
     * @param operate 收藏操作命令（收藏或取消收藏）。
     * @param callback 一个回调函数，接收 `OpenApiResponse<Boolean>`。
     */
    fun operateMediaCollectStatus(
        mediaIds: List<MediaResDetail>,
        operate: OperateMediaCollectCmd,
        callback: (OpenApiResponse<Boolean>) -> Unit
    ) {
        // Passes the callback straight through, or answers with a failure when edgeMediaNetWork is
        // null; the vid cache is not updated here.
        edgeMediaNetWork?.operateMediaCollectStatus(mediaIds, operate, callback)
            ?: NetworkClient.onReturn(callback, OpenApiResponse.failure("no edge mv provider"))
    }
}
