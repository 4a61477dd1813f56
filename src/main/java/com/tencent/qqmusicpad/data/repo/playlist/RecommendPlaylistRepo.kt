/*
 * Fetches playlist-square recommendations through one remote call and turns each response into a
 * PlaylistPage for paged display. loadInit reads from offset 0 and fills both the recommended
 * blocks and the feed cells. loadMore reads from an offset the caller gives and fills only the
 * cells. Both methods switch to the IO dispatcher, send the same module and method with a Feed
 * paging request, and map each item that has a detail into a PlaylistCard. A null response gives
 * empty lists and hasMore false.
 */
package com.tencent.qqmusicpad.data.repo.playlist

import aj.CgiFetcher
import ap.PlaylistPage
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nn.PlaylistSquareData
import yn.PlaylistCard

/**
 * 功能：歌单广场推荐
 */
class RecommendPlaylistRepo(
    private val fetcher: CgiFetcher,
    private val logger: Logger
) {
    companion object

    /**
     * Paging request sent as FeedReq; Gson serializes its private fields under the names From and
     * Size.
     */
    data class Feed(
        @SerializedName("From") private val from: Int,
        @SerializedName("Size") private val size: Int
    )

    // 首次进入带blocks
    suspend fun loadInit(size: Int): PlaylistPage {
        /**
         * Runs the request and the mapping on the IO dispatcher so the suspending caller's thread
         * is not blocked.
         */
        return withContext(Dispatchers.IO) {
            logger.info("RecommendPlaylist","loadInit: $size")
            // Asks for no head section and for the feed only; from is fixed at 0, so Feed(0, 20)
            // requests the first page of 20.
            val result = fetcher.request<PlaylistSquareData>(
                module = "music.playlist.PlaylistSquare",
                method = "GetRecommendWhole",
                args = *arrayOf(
                    "IsReqHead" to false,
                    "IsReqFeed" to true,
                    "FeedReq" to Feed(
                        from = 0,
                        size = size
                    )
                )
            )
            // A null result is only logged; the null-safe chains below then yield empty lists
            // instead of throwing.
            if (result == null) {
                logger.error("RecommendPlaylist", "NO DATA")
            }

            // 映射推荐区→PlaylistCard
            val recommendCard =
                result?.recommend?.items?.mapNotNull { item ->
                    item.body?.detail?.let {
                        // Items without body or detail are dropped by mapNotNull. Missing fields
                        // default to id 0 and empty strings, and a playCount of 1234 becomes
                        // "1234".
                        PlaylistCard(
                            id = it.id ?: 0,
                            playCount = it.playCount?.toString() ?: "",
                            title = it.title ?: "",
                            subtitle = it.subtitle ?: "",
                            coverUrl = it.cover?.url ?: ""
                        )
                    }
                } ?: ArrayList<PlaylistCard>()

            // 映射主表feed→PlaylistCard
            val playlistCard =
                result?.feed?.items?.mapNotNull { item ->
                    item.body?.detail?.let {
                        PlaylistCard(
                            id = it.id ?: 0,
                            playCount = it.playCount?.toString() ?: "",
                            title = it.title ?: "",
                            subtitle = it.subtitle ?: "",
                            coverUrl = it.cover?.url ?: ""
                        )
                    }
                } ?: ArrayList<PlaylistCard>()
            // A missing hasMore counts as false, which ends paging.
            val hasMoreValue = result?.feed?.hasMore ?: false
            PlaylistPage(blocks = recommendCard, cells = playlistCard, hasMore = hasMoreValue)
        }
    }

    // 后续加载无blocks
    suspend fun loadMore(from: Int, size: Int): PlaylistPage {
        return withContext(Dispatchers.IO) {
            logger.info("RecommendPlaylist","loadMore $from $size")
            // The caller tracks the offset: after a first page of 20, from = 20 and size = 20 ask
            // for the next 20.
            val result = fetcher.request<PlaylistSquareData>(
                module = "music.playlist.PlaylistSquare",
                method = "GetRecommendWhole",
                args = *arrayOf(
                    "IsReqHead" to false,
                    "IsReqFeed" to true,
                    "FeedReq" to Feed(
                        from = from,
                        size = size
                    )
                )
            )
            if (result == null) {
                logger.error("RecommendPlaylist", "NO DATA")
            }

            // Only the first page carries the recommended area, so blocks stay empty here.
            val recommendCard =
                ArrayList<PlaylistCard>()

            // 映射主表feed→PlaylistCard
            val playlistCard =
                result?.feed?.items?.mapNotNull { item ->
                    item.body?.detail?.let {
                        PlaylistCard(
                            id = it.id ?: 0,
                            playCount = it.playCount?.toString() ?: "",
                            title = it.title ?: "",
                            subtitle = it.subtitle ?: "",
                            coverUrl = it.cover?.url ?: ""
                        )
                    }
                } ?: ArrayList<PlaylistCard>()
            val hasMoreValue = result?.feed?.hasMore ?: false
            PlaylistPage(blocks = recommendCard, cells = playlistCard, hasMore = hasMoreValue)
        }
    }
}
