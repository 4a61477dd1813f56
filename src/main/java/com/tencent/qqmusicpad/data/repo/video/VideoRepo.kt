/*
 * VideoRepo loads pages of a video tab from a remote service and keeps a per-tag record of every
 * page received, so later requests can report what the client already holds. loadInit clears the
 * tag's record, requests the first page with an empty vecCache, stores the response through
 * Cache.update and maps its modules to shelves. loadMore summarises the record with getCacheInfo,
 * sends that summary with direction -1, then appends the new response the same way. Cache guards
 * its maps with a read-write lock, and loadMore needs an earlier successful loadInit whose
 * response held at least one module.
 */
package com.tencent.qqmusicpad.data.repo.video

import android.util.Log
import cgi.CgiFetcher
import model.ShelfData
import shelf.ShelfMapper
import fp.VideoPage
import fp.VideoTag
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import response.VideoTabResponse
import request.CachedPage
import request.SpecialArg
import request.VideoBlock
import request.VideoItem

class VideoRepo(private val fetcher: CgiFetcher) {
    companion object {
        /**
         * Builds the cache key from type and id, so a tag with type "mv" and id "12" maps to
         * "mv_12".
         */
        private fun key(tag: VideoTag): String {
            return tag.type + "_" + tag.id
        }
    }

    /*
     * 缓存数据结构
     *  └── filter1
     *      ├── module1
     *      │   ├── block1
     *      │   │   ├── item1
     *      │   │   └── [...]
     *      │   └── [...]
     *      [...]
     *  └── filter2
     *      [...]
     */
    private class Cache {
        /**
         * Pages per key, appended in arrival order; the oldest page is first and the newest is
         * last.
         */
        private val pages: MutableMap<String, MutableList<CachedPage>> = LinkedHashMap()
        /**
         * Last page size reported by the server for each key, used to cap how many pages go into
         * vecDisplay.
         */
        private val sizes: MutableMap<String, Int> = LinkedHashMap()

        /**
         * Lets several getCacheInfo calls read at once, while update and clear take exclusive
         * access.
         */
        private val lock = ReentrantReadWriteLock()

        suspend fun getCacheInfo(tag: VideoTag): CacheInfo {
            return withContext(Dispatchers.Default) {
                val k = key(tag)
                lock.read {
                    // Throws if no page was ever stored for this tag, for example when loadInit
                    // failed after its clear.
                    val p = pages[k]!!
                    val count = sizes[k] ?: 4

                    val vecCache = ArrayList<VideoItem>()
                    val vecDisplay = ArrayList<CachedPage>()
                    for (page in p) {
                        for (block in page.blocks) {
                            vecCache.addAll(block.items)
                        }
                    }

                    // Walks from the newest page backwards, so vecDisplay is newest first. With 6
                    // pages and count 4 it holds pages 5, 4, 3 and 2. A count of 0 or less never
                    // matches, so every page is added.
                    for (i in p.size - 1 downTo 0) {
                        vecDisplay.add(p[i])

                        if (vecDisplay.size == count) {
                            break
                        }
                    }

                    // 获取同一个 key 开始的总数
                    val startKey = p.last().key
                    // With keys A, B, B and counts 3, 2, 5, the walk stops at A and startPos
                    // becomes 7.
                    var startPos = 0
                    for (i in p.size - 1 downTo 0) {
                        if (p[i].key != startKey)  {
                            break
                        }
                        startPos += p[i].count
                    }

                    // Throws if the newest page, its last block or that block's items are empty.
                    val id = p.last().blocks.last().items.last().id

                    CacheInfo(
                        vecCache, vecDisplay, startPos, id,
                    )
                }
            }
        }

        suspend fun update(tag: VideoTag, dto: VideoTabResponse) {
            withContext(Dispatchers.Default) {
                lock.write {
                    val k = key(tag)
                    // Overwritten on every update, even when the response has no modules.
                    sizes[k] = dto.size ?: 4
                    if (!pages.containsKey(k)) {
                        pages[k] = ArrayList()
                    }
                    val p = pages[k]!!
                    val bs = dto.modules

                    // Each module becomes one CachedPage and each section becomes one VideoBlock.
                    // Only the id and url of each item are kept.
                    bs?.forEach { b ->
                        val module = b
                        val blocks = ArrayList<VideoBlock>()
                        val video = CachedPage(b.key, blocks)
                        p.add(video)

                        for (b in module.sections) {
                            val items = ArrayList<VideoItem>()
                            val block = VideoBlock(b.title, items)
                            blocks.add(block)

                            Log.i("VideoRepo", "add ${b.items.size} to cache for ${tag.name}")
                            for (v in b.items) {
                                val item = VideoItem(v.id, v.url)
                                Log.i("VideoRepo", "  ${v.title},${v.id}")
                                items.add(item)
                            }
                        }
                    }
                }
            }
        }

        suspend fun clear(tag: VideoTag) {
            withContext(Dispatchers.Default) {
                val k = key(tag)
                lock.write {
                    // Removes only the pages; the sizes entry stays until the next update replaces
                    // it.
                    pages.remove(k)
                }
            }
        }
    }

    private val cache = Cache()

    data class CacheInfo(
        val vecCache: List<VideoItem>,
        val vecDisplay: List<CachedPage>,
        val startPos: Int,
        val id: String,
    )

    suspend fun loadInit(tag: VideoTag): VideoPage {
        Log.i("VideoRepo", "[${tag.name} loadInit")
        // Clears the cache first, so old pages do not reach later vecCache or vecDisplay values.
        // If this request fails, the tag has no pages and loadMore will throw.
        cache.clear(tag)

        val response = withContext(Dispatchers.IO) {
            val name = "music.videoTab.VideoTabServer"
            val method = "DisplayVideoTab"
            val params = arrayOf(
                "secretUin" to 0,
                "tag" to tag,
                "direction" to 1,
                "isAutoRefresh" to 1,
                "vecCache" to arrayOf<VideoItem>(),
            )
            fetcher.request<VideoTabResponse>(name, method, "${tag.name} 首次", *params)
        }

        val dto = response ?: throw Exception("NO DATA")
        val code = dto.code
        if (code != 0) { throw Exception("Service Error: ${dto.code}") }
        // Stores the response before mapping it. Modules that ShelfMapper returns as null are left
        // out of the page, though they stay in the cache. A value of 1 in more marks that further
        // pages exist.
        val result = withContext(Dispatchers.Default) {
            val shelves = ArrayList<ShelfData>()
            cache.update(tag, dto)
            dto.modules?.forEach {
                ShelfMapper.toShelfData(it)?.let { s -> shelves.add(s) }
            }
            VideoPage(shelves, dto.more == 1)
        }
        return result
    }

    suspend fun loadMore(tag: VideoTag): VideoPage {
        Log.i("VideoRepo", "[${tag.name}] loadMore: $tag")
        val response = withContext(Dispatchers.IO) {
            // Runs inside the IO block; getCacheInfo switches to Dispatchers.Default and takes the
            // read lock itself.
            val info = cache.getCacheInfo(tag)
            val name = "music.videoTab.VideoTabServer"
            val method = "DisplayVideoTab"
            val params = arrayOf(
                "secretUin" to 0,
                "tag" to tag,
                "direction" to -1,
                "isAutoRefresh" to 0,
                "vecCache" to info.vecCache,
                "vecDisplay" to info.vecDisplay,
                "specialArg" to SpecialArg(1, info.startPos, info.id),
            )
            fetcher.request<VideoTabResponse>(name, method, "${tag.name} 更多", *params)
        }

        val dto = response ?: throw Exception("NO DATA")
        val code = dto.code
        if (code != 0) { throw Exception("Service Error: ${dto.code}") }
        val result = withContext(Dispatchers.Default) {
            val shelves = ArrayList<ShelfData>()
            // Appends after the existing pages, so the next loadMore counts this response in its
            // startPos and id.
            cache.update(tag, dto)
            dto.modules?.forEach {
                ShelfMapper.toShelfData(it)?.let { s -> shelves.add(s) }
            }
            VideoPage(shelves, dto.more == 1)
        }
        return result
    }
}
