/*
 * Keeps an in-memory cache of songs with their play URLs, keyed by song id plus the song's extra
 * key, and a separate AI accompaniment cache keyed by song id alone. Player events (song change, a
 * new play list, prefetching upcoming songs) pick songs that are neither cached nor reserved and
 * fetch them in batches of up to 50 on IO. addCache stores fetched songs only for the logged-in
 * openId. Login and VIP changes are compared with the last seen identity; when it differs, both
 * caches are wiped and pending fetch jobs are cancelled. Every cache and the blocked-key set are
 * read and written under the shared lock.
 */
package com.tencent.qqmusic.openapisdk.business_common.songurl

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.business_common.utils.copySongInfo
import com.tencent.qqmusic.openapisdk.business_common.utils.validSongId
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiGlobalAccompanySongRoleList
import com.tencent.qqmusic.qplayer.baselib.extensions.withIO
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay

object SongUrlManager {
    /**
     * Single monitor guarding both caches, blockedKeys, openIdInfo and vipInfo. Methods here nest
     * synchronized blocks on it (canCacheSong calls isCached), which works because JVM monitors
     * are reentrant.
     */
    internal val lock = Any()

    /**
     * 使用[SongInfo.songId]和[SongExtra.key]作为SongUrlInfo的Key
     */
    private val songUrlCacheLazy = lazy { mutableMapOf<SongUrlKey, SongUrlInfo>() }
    /**
     * Created on first access. Every caller here touches it inside synchronized(lock), because a
     * plain mutable map is not thread-safe.
     */
    private fun getSongUrlCache(): MutableMap<SongUrlKey, SongUrlInfo> = songUrlCacheLazy.value

    /**
     * The capacity argument is 200 in low-memory mode and 500 otherwise, fixed when the map is
     * first created. It is keyed by songId only, so all extra-key variants of one song share one
     * entry.
     */
    private val aiAccompanyCacheLazy = lazy { MaxSizeHashMap<Long, AiGlobalAccompanySongRoleList>(if (Global.getConfig().lowMemoryMode) 200 else 500) }
    internal fun getAiAccompanyCache(): MutableMap<Long, AiGlobalAccompanySongRoleList> = aiAccompanyCacheLazy.value

    /**
     * Last openId seen by onLoginStateChange; the next one is compared against it to decide
     * whether the caches belong to another user.
     */
    private var openIdInfo: OpenIdInfo? = null
    /**
     * Last VIP info accepted by onVipInfoChanged or onVipInfoUpdated, used as the baseline for
     * deciding whether a VIP change invalidates cached URLs.
     */
    private var vipInfo: VipInfo? = null

    /**
     * 禁止添加Url到缓存的Key
     */
    private val blockedKeys = mutableSetOf<SongUrlKey>()

    /**
     * True only when the song has no cache entry (valid or expired) and its key is not reserved by
     * a running prefetch. This keeps the song-change, play-list and prefetch paths from requesting
     * the same song at once.
     */
    private fun canCacheSong(songInfo: SongInfo): Boolean {
        return synchronized(lock) { !isCached(songInfo) && !blockedKeys.contains(createKey(songInfo)) }
    }

    private var cacheClearListener: (() -> Unit)? = null

    /**
     * Each field holds the latest launched fetch. A new onSongChange or playSongs call cancels its
     * predecessor, and clearPendingJobs cancels both.
     */
    private var songChangeJob: Job? = null
    private var playSongsJob: Job? = null
    fun setCacheClearListener(listener: (() -> Unit)?) {
        cacheClearListener = listener
    }

    fun getCacheClearListener(): (() -> Unit)? = cacheClearListener

    // Told each time AI accompany data arrives.
    private var aiUrlChangedListener: (() -> Unit)? = null

    fun setAiUrlChangedListener(listener: (() -> Unit)?) {
        aiUrlChangedListener = listener
    }

    /**
     * Does nothing when the player has no current song.
     */
    fun refreshCurrentAiAccompanyUrl() {
        Global.getPlayerApi().getCurrentSongInfo()?.let { refreshAiAccompanyUrl(it) }
    }

    /**
     * Drops songs whose validSongId is not positive, splits the rest into chunks of 50, and runs
     * one fetchSongInfoBatch per chunk concurrently on IO in the caller's scope. For example, 120
     * valid songs give batches of 50, 50 and 20. awaitAll returns results in chunk order and fails
     * if any batch fails.
     */
    internal suspend fun fetchSongInfoListWithUrl(
        scope: CoroutineScope,
        list: List<SongInfo>
    ): List<SongInfo> {
        return list
            .filter { it.validSongId() > 0 }
            .chunked(50)
            .map {
                scope.async(Dispatchers.IO) {
                    fetchSongInfoBatch(it)
                }
            }.awaitAll().flatten()
    }

    @Throws(NoImplFoundException::class)
    fun addCache(songInfoList: List<SongInfo>, uin: String) {
        // Returning early on an empty list also lets the log below read element 0.
        if (songInfoList.isEmpty()) return
        synchronized(lock) {
            // Results for an account that is no longer logged in are dropped. Because synchronized
            // is inline, this return leaves addCache itself.
            if (Global.getLoginManager().getOpenId() != uin) return
            var added = false
            songInfoList.forEach {
                val leftSec = it.vkeyLeftSec ?: 0L
                // Only songs with a positive vkeyLeftSec are stored; null, zero or negative
                // lifetimes are skipped. An existing entry for the same key is overwritten.
                if (leftSec > 0) {
                    // 有效期缺失或为负时按12小时处理
                    val urlValid = it.vkeyLeftSec?.takeIf { t -> t >= 0 } ?: 3600L * 12
                    getSongUrlCache()[createKey(it)] = SongUrlInfo(uin, it.copySongInfo(), urlValid)
                    added = true
                }
            }
            MLog.i(
                "SongUrlManager",
                "addCache $added size:${songInfoList.size}, uin:$uin  first songId:${songInfoList[0].songId} name:${songInfoList[0].songName} key:${createKey(songInfoList[0])}"
            )
        }
    }

    /**
     * Leaves openIdInfo, vipInfo, blockedKeys and running jobs untouched.
     */
    fun clearCache() {
        synchronized(lock) {
            getSongUrlCache().clear()
            getAiAccompanyCache().clear()
        }
        MLog.i("SongUrlManager", "clearCache")
    }

    /**
     * Checks presence only: an expired entry still counts as cached, so canCacheSong keeps such
     * songs out of the automatic fetch paths until the entry is removed or the cache is cleared.
     */
    fun isCached(id: SongInfo): Boolean {
        synchronized(lock) { return getSongUrlCache().containsKey(createKey(id)) }
    }

    /**
     * Looks up by songId alone, ignoring the extra key.
     */
    fun getAiAccompanyRoleList(id: SongInfo): AiGlobalAccompanySongRoleList? {
        synchronized(lock) { return getAiAccompanyCache()[id.songId] }
    }

    /**
     * Returns the stored song only while its entry is valid. A missing entry and an expired entry
     * both give null, and the expired entry stays in the map.
     */
    fun getCachedSongInfo(id: SongInfo): SongInfo? {
        synchronized(lock) {
            val cachedSongInfo = getSongUrlCache()[createKey(id)]
            return when (cachedSongInfo?.isValid()) {
                true -> {
                    cachedSongInfo.songInfo
                }

                else -> {
                    null
                }
            }
        }
    }

    /**
     * True only for an entry that exists and is no longer valid. A song with no entry reports
     * false, so false does not mean the cache can serve it.
     */
    fun isSongExpired(id: SongInfo): Boolean {
        synchronized(lock) {
            val cachedSongInfo = getSongUrlCache()[createKey(id)]
            if (cachedSongInfo != null) {
                val expired = !cachedSongInfo.isValid()
                MLog.d("SongUrlManager", "isSongExpired, song: ${id.songName} cached return $expired key:${createKey(id)}")
                return expired
            } else {
                MLog.d("SongUrlManager", "isSongExpired, song: ${id.songName} not cached return false key:${createKey(id)}")
                return false
            }
        }
    }

    /**
     * Null and empty openIds both become "", so any logout clears the caches, even a repeated one.
     * A switch between two different non-empty ids also clears them. For example, "a" then "a" is
     * ignored, while "a" then null clears.
     */
    fun onLoginStateChange(newOpenIdInfo: OpenIdInfo?) {
        synchronized(lock) {
            val currentOpenId = newOpenIdInfo?.openId ?: ""
            val cacheOpenId = openIdInfo?.openId ?: ""
            if (cacheOpenId != currentOpenId || TextUtils.isEmpty(currentOpenId)) {
                getSongUrlCache().clear()
                getAiAccompanyCache().clear()
                openIdInfo = newOpenIdInfo
                clearPendingJobs()
                MLog.i("SongUrlManager", "[onLoginStateChange] cache cleared!")
            } else {
                MLog.i("SongUrlManager", "[onLoginStateChange] same user. ignore.")
            }
        }
    }

    /**
     * Cancels the previous song-change job so only the latest song drives fetching. The current
     * song is fetched and awaited first, then positions index-2, index-1, index+1 and index+2.
     * getOrNull drops positions outside the list, so at index 0 of a three-song list only
     * positions 1 and 2 are considered.
     */
    fun onSongChange() {
        songChangeJob?.cancel()
        songChangeJob = AppScope.launchBG {
            val songInfo = Global.getPlayerApi().getCurrentSongInfo()
            if (songInfo != null && canCacheSong(songInfo)) {
                MLog.d("SongUrlManager", "[onSongChange] current song no cached. fetch:${songInfo.songName}, index:${Global.getPlayerApi().getPlayPosition()}")
                fetchSongInfoListWithUrl(this, listOf(songInfo))
            }

            val allSongInfoList = Global.getPlayerApi().getPlayList()
            val index = Global.getPlayerApi().getPlayPosition()
            val fetchList = mutableListOf<SongInfo>()
            arrayOf(
                index - 2,
                index - 1,
                index + 1,
                index + 2,
            ).forEach {
                // Neighbours that are already cached or reserved by a prefetch are left out.
                allSongInfoList.getOrNull(it)?.takeIf { song -> canCacheSong(song) }?.also(fetchList::add)
            }

            if (fetchList.isNotEmpty()) {
                MLog.d("SongUrlManager", "[onSongChange] fetch adjacent songs. size ${fetchList.size}, index:${index}")
                fetchSongInfoListWithUrl(this, fetchList)
            }
        }
    }

    /**
     * The first non-null VIP info always clears the caches and becomes the baseline; a null
     * argument never clears. After that, a clear happens only when isSameVip reports a different
     * VIP or isProfitInfoChange reports a change; otherwise the old baseline is kept.
     */
    fun onVipInfoChanged(newVipInfo: VipInfo?) {
        synchronized(lock) {
            val cacheVipInfo = vipInfo
            if (cacheVipInfo == null) {
                newVipInfo?.also {
                    getSongUrlCache().clear()
                    getAiAccompanyCache().clear()
                    vipInfo = it
                    clearPendingJobs()
                    MLog.i("SongUrlManager", "[onVipIndoChanged] cache cleared! 1")
                }
            } else {
                if (newVipInfo != null && !newVipInfo.isSameVip(cacheVipInfo)) {
                    getSongUrlCache().clear()
                    getAiAccompanyCache().clear()
                    vipInfo = newVipInfo
                    clearPendingJobs()
                    MLog.i("SongUrlManager", "[onVipIndoChanged] cache cleared! 2")
                } else if (newVipInfo != null && newVipInfo.isProfitInfoChange(cacheVipInfo)) {
                    getSongUrlCache().clear()
                    getAiAccompanyCache().clear()
                    vipInfo = newVipInfo
                    clearPendingJobs()
                    MLog.i("SongUrlManager", "[onVipIndoChanged] cache cleared! 3")
                }
            }
        }
    }

    /**
     * Unlike onVipInfoChanged, this clears unconditionally and also accepts null, but it leaves
     * the AI accompaniment cache in place.
     */
    fun onVipInfoUpdated(newVipInfo: VipInfo?) {
        synchronized(lock) {
            getSongUrlCache().clear()
            vipInfo = newVipInfo
            clearPendingJobs()
            MLog.i("SongUrlManager", "[onVipIndoChanged] cache cleared! 4")
        }
    }

    /**
     * Called while holding lock. cancel only requests cancellation and does not wait; the fields
     * keep referring to the cancelled jobs.
     */
    private fun clearPendingJobs() {
        songChangeJob?.cancel()
        playSongsJob?.cancel()
    }

    /**
     * isAppend is only logged. The canCacheSong filter runs inside the new job, so it sees the
     * cache state at fetch time rather than at call time.
     */
    fun playSongs(playSongs: List<SongInfo>, isAppend: Boolean = false) {
        MLog.d("SongUrlManager", "[playSongs] isAppend:$isAppend, size:${playSongs.size}")
        playSongsJob?.cancel()
        playSongsJob = AppScope.launchIO {
            fetchSongInfoListWithUrl(this, playSongs.filter { canCacheSong(it) })
        }
    }

    /**
     * A song without extraInfo gets a null extraKey, which forms a key distinct from any non-null
     * extra key of the same song.
     */
    private fun createKey(songInfo: SongInfo) =
        SongUrlKey(
            songId = songInfo.songId,
            extraKey = songInfo.extraInfo?.key,
        )

    /**
     * @param songInfo 为空时，刷新缓存中所有歌曲的AI伴唱信息
     */
    @Throws(NoImplFoundException::class)
    fun refreshAiAccompanyUrl(songInfo: SongInfo? = null) {
        // With no song given, this copies the song ids of every url-cache entry under the lock, so
        // the request can be built outside it. An id appears once per extra-key variant.
        val idList = if (songInfo == null) {
            synchronized(lock) { getSongUrlCache().keys.map { it.songId } }
        } else {
            listOf(songInfo.songId)
        }
        // No request is sent when the url cache is empty.
        if (idList.isEmpty()) return

        // Only ids present in response.data replace their AI entry; ids missing from the response
        // keep their old entry. The listener fires even when data is null.
        Global.getOpenApiModule().getGlobalAiAccompanySongPlayUrl(idList) { response ->
            val roleListMap = response.data
            idList.forEach { id ->
                roleListMap?.get(id)?.let { synchronized(lock) { getAiAccompanyCache()[id] = it } }
            }
            aiUrlChangedListener?.invoke()
        }
    }

    /**
     * Waits 200 ms, then goes on only if at least one of the current play songs is neither cached
     * nor reserved.
     */
    suspend fun prefetchUpcomingSongUrls() {
        delay(200)
        val currentSong = Global.getPlayerModuleApi().getCurrentPlaySongs().firstOrNull { canCacheSong(it) }
            ?: return

        // Reserves up to 50 cacheable songs out of the next 60 in blockedKeys so the other paths
        // skip them. filter and map on a List run eagerly, so every key is blocked before the
        // first request.
        val list = Global.getPlayerModuleApi().getNextPlaySongs(60)
            .filter { canCacheSong(it) }
            .take(50)
            .map { song ->
                synchronized(lock) { blockedKeys.add(createKey(song)) }
                song
            }.toList()
        if (list.isEmpty()) {
            return
        }

        MLog.d("SongUrlManager", "start fetchSongInfoListWithUrl size:${list.size}")
        try {
            // With fetching enabled, this is a first pass followed by a retry of the songs still
            // not cached. With fetching disabled, the retry call is the only fetch and covers the
            // whole list.
            if (Global.getConfig().isFetchEnabled()) {
                withIO {
                    fetchAndCacheSongInfo(list)
                }
            }
            withIO {
                fetchSongsWithUrlRetry(list)
            }
        } catch (e: Exception) {
            // Failures are only logged, never rethrown to the caller.
            MLog.e("SongUrlManager", "onSongChange", e)
        } finally {
            // Release the keys reserved above, whether or not the fetch succeeded
            synchronized(lock) { blockedKeys.removeAll(list.map { createKey(it) }.toSet()) }
        }
    }

    /** The second pass of a prefetch: fetches again the songs of [list] that are still not cached (no url came for them). */
    private suspend fun CoroutineScope.fetchSongsWithUrlRetry(list: List<SongInfo>) {
        // isCached counts expired entries too, so only songs that received no entry at all are
        // fetched again.
        val retryList = list.filter { !isCached(it) }
        if (retryList.isNotEmpty()) {
            fetchAndCacheSongInfo(retryList)
        }
    }

    /**
     * A null song is ignored. The url entry is removed for the exact key, but the AI entry is
     * removed by songId, so removing one extra-key variant also drops the accompaniment data
     * shared by the others.
     */
    fun removeCache(songInfo: SongInfo?) {
        synchronized(lock) {
            songInfo?.run {
                val removedSongUrlInfo = getSongUrlCache().remove(createKey(songInfo))
                getAiAccompanyCache().remove(this.songId)
                MLog.i("SongUrlManager", "[removeCache] cache removed: $removedSongUrlInfo")
            }
        }
    }

    /**
     * SongUrlInfo 中的key内容
     */
    class SongUrlKey(val songId: Long, private val extraKey: Int?) {

        /**
         * Keys match when songId and extraKey are both equal, with null equal only to null. This
         * lets separately created keys find the same map entry.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SongUrlKey) return false
            if (this.songId != other.songId) return false
            if (this.extraKey != other.extraKey) return false

            return true
        }

        /**
         * Equal keys hash alike. For example, songId 5 with a null extraKey gives 5 * 31 + 0 =
         * 155, and with extraKey 2 it gives 157.
         */
        override fun hashCode(): Int {
            return songId.hashCode() * 31 + (extraKey?.hashCode() ?: 0)
        }

        /**
         * Shown in the log lines above to identify which entry was touched.
         */
        override fun toString(): String =
            "SongUrlKey(songId=$songId, extraKey=$extraKey)"
    }
}
