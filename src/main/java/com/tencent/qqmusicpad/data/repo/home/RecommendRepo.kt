/*
 * Loads the recommendation feed page by page and turns its shelves into display data. loadInit and
 * loadMore each send one request through load on the IO dispatcher, passing song keys and shelf
 * ids taken from the shared ShelfCache. Each fails on a missing response or a nonzero code,
 * records every returned shelf in the cache, then maps shelves on the Default dispatcher. The
 * cache only grows, so each call shapes the requests after it.
 */
package com.tencent.qqmusicpad.data.repo.home

import cgi.CgiFetcher
import recommendmodel.RecommendPage
import model.ShelfData
import shelf.ShelfMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings.PlaybackSettings
import on.FeedResponse
import pn.Shelf
import pn.ShelfItem
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

class RecommendRepo(
    private val fetcher: CgiFetcher,
) {
    /**
     * Lives as long as the repo, so every request reports all shelves received so far.
     */
    private val shelfCache = ShelfCache()

    // 首次加载推荐流
    suspend fun loadInit(): RecommendPage {
        val resp = withContext(Dispatchers.IO) {
            load(
                direction = 0,
                page = 1,
                size = 0,
                vSongKeys = shelfCache.getSongKeys(),
                vShelfIds = shelfCache.getShelfIds(),
                debugLabel = "推荐首次",
                getPersonal = PlaybackSettings.getInstance().isPersonalRecommendEnabled(),
            )
        } ?: throw RuntimeException("NO DATA")

        if (resp.code() != 0) throw RuntimeException("Service Error: ${resp.code()}")

        // Cached before mapping, so shelves that ShelfMapper drops are still reported in later
        // requests.
        shelfCache.addShelves(resp.shelves())

        val data = ArrayList<ShelfData>()
        withContext(Dispatchers.Default) {
            resp.shelves()?.forEach { shelf ->
                val item = ShelfMapper.mapShelf(shelf) ?: return@forEach
                data.add(item)
            }
        }

        return RecommendPage(
            shelves = data,
            hasMore = resp.hasMore() == 0
        )
    }

    // 按页码加载更多推荐书架，跳过已缓存的书架
    suspend fun loadMore(pageNo: Int): RecommendPage {
        val resp = withContext(Dispatchers.IO) {
            // Page 1 sends s_num 0 and later pages send the cached shelf count, e.g. 8 after an
            // initial load of 8 shelves; getPersonal stays null, so the personal flag is not sent.
            load(
                direction = 1,
                page = pageNo,
                size = if (pageNo == 1) 0 else shelfCache.size(),
                vSongKeys = shelfCache.getSongKeys(),
                vShelfIds = shelfCache.getShelfIds(),
                debugLabel = "推荐更多",
            )
        } ?: throw RuntimeException("NO DATA")

        if (resp.code() != 0) throw RuntimeException("Service Error: ${resp.code()}")

        // Checked before caching, otherwise every shelf would already be found in the cache
        val newShelves = resp.shelves()?.filter { shelfCache.containsShelf(it) }.orEmpty()
        shelfCache.addShelves(resp.shelves())

        val temp = ArrayList<ShelfData>()
        withContext(Dispatchers.Default) {
            // Only shelves that were uncached before this response and that the mapper accepts are
            // returned; two copies of one new shelf in the same response both pass the filter.
            resp.shelves()?.forEach { shelf ->
                ShelfMapper.mapShelf(shelf)?.let { item ->
                    if (shelf in newShelves) {
                        temp.add(item)
                    }
                }
            }
        }

        return RecommendPage(
            shelves = temp,
            hasMore = resp.hasMore() == 0
        )
    }

    /**
     * Common network load method, used by both loadInit and loadMore.
     */
    private suspend fun load(
        direction: Int,
        page: Int,
        size: Int,
        vSongKeys: List<String>,
        vShelfIds: List<String>,
        debugLabel: String,
        getPersonal: Boolean? = null,
    ): FeedResponse? {
        val pairs = buildList<Pair<String, Any>> {
            add("cmd" to 0)
            add("direction" to direction)
            add("page" to page)
            add("s_num" to size)
            add("v_uniq" to vSongKeys)
            add("v_cache" to vShelfIds)
            // isPersonalRecommendation is only added when a value is given.
            getPersonal?.let { add("isPersonalRecommendation" to it) }
        }.toTypedArray()
        // Any failure (no answer, a nonzero code, no data) is logged by the fetcher and turned into
        // null, which the callers report as "NO DATA".
        return fetcher.request<FeedResponse>("recommend.RecommendFeedServer", "get_recommend_feed", debugLabel, *pairs)
    }

    /**
     * Ordered, append-only list of received shelves behind a read-write lock; getters build copies
     * while holding the read lock, so later adds don't change lists already returned.
     */
    class ShelfCache {
        private val shelves = ArrayList<Shelf>()
        private val lock = ReentrantReadWriteLock()

        fun addShelves(items: List<Shelf>?) {
            if (items == null) return
            val rlock = lock.readLock()
            // A ReentrantReadWriteLock read lock can't be upgraded, so this thread's read holds
            // are released first, or acquiring the write lock would block forever; a thread
            // already holding the write lock releases nothing.
            val rHoldCount =
                if (lock.writeHoldCount == 0) lock.readHoldCount else 0
            repeat(rHoldCount) {
                rlock.unlock()
            }
            val wlock = lock.writeLock()
            wlock.lock()
            try {
                shelves.addAll(items)
            } finally {
                // Read holds are retaken before the write lock is dropped, a downgrade the lock
                // permits, so the caller leaves with the holds it came in with.
                repeat(rHoldCount) {
                    rlock.lock()
                }
                wlock.unlock()
            }
        }

        // true when no cached shelf has the same key
        fun containsShelf(item: Shelf): Boolean {
            lock.readLock().withLock {
                return shelves.all { it.key() != item.key() }
            }
        }

        fun size(): Int {
            lock.readLock().withLock {
                return shelves.size
            }
        }

        fun getShelfIds(): List<String> {
            val ret = arrayListOf<String>()
            lock.readLock().withLock {
                shelves.forEach {
                    ret.add(it.id().toString())
                }
            }
            return ret
        }

        fun getSongKeys(): List<String> {
            val ret = arrayListOf<String>()
            lock.readLock().withLock {
                run {
                    // Walks the newest shelves first, keeping only those with id 203, and reads
                    // their blocks and items in reverse; return@run leaves every loop at 100 keys,
                    // so two such shelves of 60 items give 60 keys from the later one and 40 from
                    // the earlier.
                    shelves.reversed().forEach { shelf ->
                        if (shelf.id() != 203) return@forEach
                        shelf.blocks().reversed().forEach { block ->
                            block.items().reversed().forEach { item ->
                                ret.add(item.toCacheKey())
                                if (ret.size >= 100) {
                                    return@run
                                }
                            }
                        }
                    }
                }
            }
            return ret
        }
    }

    companion object {
        /**
         * Joins kind, category and id with underscores, e.g. kind 1, category 2 and id 3 give
         * "1_2_3".
         */
        fun ShelfItem.toCacheKey(): String {
            return "${kind()}_${category()}_${id()}"
        }
    }
}
