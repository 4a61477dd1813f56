/*
 * Keeps large-model sound effect data per song in a memory-plus-disk cache keyed by the song id
 * string. It tracks two synchronized id sets: one for requests in flight and one for ids the
 * server has already answered. prepareLargeModelEffectConfig picks the current song, or the next
 * one if the current is already loaded. It gathers up to five unloaded ids near that song and
 * passes them to requestConfig. requestConfig marks the ids pending, sends one request on the IO
 * scope, then moves the ids to loaded and caches every returned entry. getEffectData reads that
 * cache and returns a placeholder for songs that were answered without an entry.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.largeModel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.CacheDiskUtils
import com.tencent.qqmusic.innovation.common.util.CacheDoubleUtils
import com.tencent.qqmusic.innovation.common.util.CacheMemoryUtils
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioEffectListener
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundManager
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.threadcache.PlayerScope
import java.util.Collections

object LargeModelEffectManager {
    private const val TAG = "LargeModelEffectManager"

    /**
     * Upper bound on loadedSongIds, enforced after each successful response.
     */
    private const val MAX_LOADED_SONG_IDS = 150

    /**
     * Ids inside an unfinished request; added before the request is launched and removed on every
     * outcome, so overlapping callers do not ask twice.
     */
    private val pendingSongIds: MutableSet<Long> = Collections.synchronizedSet(mutableSetOf<Long>())
    /**
     * Ids whose request got a non-null response, whether or not it carried data; needsLoad is true
     * exactly when an id is absent here.
     */
    private val loadedSongIds: MutableSet<Long> = Collections.synchronizedSet(mutableSetOf<Long>())

    private var listener: EffectDataChangeListener? = null

    private var largeModelOpen = false

    /**
     * Built on first access and shared by every read and write.
     */
    private val cacheLazy = lazy {
        CacheDoubleUtils.getInstance(
            CacheMemoryUtils.getInstance("largeModelEffect", 256),
            CacheDiskUtils.getInstance(
                FileUtils.getCacheDir("QPlayEdge", "largeModelEffect"),
                10L * 1024 * 1024,
                1024
            )
        )
    }

    fun getLargeModelEffectCache(): CacheDoubleUtils {
        return cacheLazy.value
    }

    fun getEffectData(songId: Long): LMEffectData? {
        return getEffectDataInner(songId)
    }

    /**
     * Null means the song has not been fetched yet. A song that is loaded but uncached, e.g. 42
     * answered without a "42" key, gets an empty LMEffectData that is stored in the background so
     * later reads hit the cache.
     */
    private fun getEffectDataInner(songId: Long): LMEffectData? {
        val cacheData = getLargeModelEffectCache().get(songId.toString()) as? LMEffectData
        if (cacheData != null) {
            return cacheData
        }
        if (!needsLoad(songId)) {
            val tmpData = LMEffectData(songId = songId)
            PlayerScope.launchIO {
                putEffectData(songId, tmpData)
            }
            return tmpData
        }
        return null
    }

    private fun needsLoad(songId: Long): Boolean {
        return !loadedSongIds.contains(songId)
    }

    private fun putEffectData(songId: Long, data: LMEffectData) {
        getLargeModelEffectCache().put(songId.toString(), data)
    }

    fun notifyEffectDataChanged(data: LMEffectData?) {
        if (data == null) return
        listener?.onEffectDataChanged(data)
    }

    fun openLargeModel() {
        largeModelOpen = true
        (SuperSoundManager.sharedInstance().currentListener() as? AudioEffectListener)?.let { listener ->
            MLog.i(TAG, "openLargeModel")
            listener.setLargeModelEffect()
        }
    }


    /**
     * The target is the current song if it is unloaded. Otherwise it is the next song, but only
     * when getEffectDataInner returns null for it; that call may itself cache a placeholder. If
     * neither needs loading, the method returns and function is never called.
     */
    fun prepareLargeModelEffectConfig(songId: Long, function: (success: Boolean, songIdList: List<Long>) -> Unit) {
        var targetSongId = songId
        val needLoadCurrentSong = needsLoad(songId)
        val needLoadNextSong = if (!needLoadCurrentSong) {
            val nextSong = PlayListManager.getInstance().getNextSong()
            if (nextSong != null) {
                val needLoad = getEffectDataInner(nextSong.songId) == null
                targetSongId = nextSong.songId
                needLoad
            } else {
                false
            }
        } else {
            false
        }
        if ((needLoadCurrentSong || needLoadNextSong).not()) {
            return
        }


        val playList = PlayListManager.getInstance().getPlayListInActualPlay()
        val songIdList = mutableListOf<Long>()
        var startIndex = 0
        // Scans a window of 10 songs starting at the target and keeps at most 5 unloaded ids, e.g.
        // target at index 3 covers indices 3 to 12. If the target is not in the list, nothing is
        // collected.
        var range = 10
        // 从目标歌曲开始计数，在范围内最多收集5首需要加载的歌曲
        for (song in playList) {
            if (song.songId == targetSongId) {
                startIndex = 1
            }
            if (range <= 0) {
                break
            }
            if (startIndex != 0) {
                range--
                if (songIdList.size < 5 && needsLoad(song.songId)) {
                    songIdList.add(song.songId)
                }
            }
        }

        // 去掉正在请求中的songId
        val needLoadSongIdList = songIdList.filterNot { tmpSongId ->
           pendingSongIds.contains(tmpSongId)
        }
        if (needLoadSongIdList.isNotEmpty()) {
            // Sends the cached version, for instance one left on disk from earlier, or an empty
            // string when there is none; the order matches the id list.
            val versionList = needLoadSongIdList.map { getEffectDataInner(it)?.version ?: "" }
            requestConfig(needLoadSongIdList, versionList) {
                function.invoke(it, needLoadSongIdList)
            }
        }
    }

    fun requestConfig(
        songIdList: List<Long>,
        tsList: List<String>,
        onResult: (Boolean) -> Unit
    ) {
        // The two lists are parallel, so a size mismatch fails at once.
        if (songIdList.size != tsList.size) {
            MLog.e(TAG, "songIdList.size != tsList.size")
            onResult.invoke(false)
            return
        }

        // 过滤掉已经在pendingSongIds中的songId
        val filteredSongIdList = mutableListOf<Long>()
        val filteredTsList = mutableListOf<String>()
        for (i in songIdList.indices) {
            val songId = songIdList[i]
            // Skips ids already in flight and claims the rest before launching, so a concurrent
            // call filters them out.
            if (pendingSongIds.contains(songId)) {
                continue
            }
            filteredSongIdList.add(songId)
            filteredTsList.add(tsList[i])
            pendingSongIds.add(songId)
        }

        // Everything was already in flight, so success is reported without a new request.
        if (filteredSongIdList.isEmpty()) {
            onResult.invoke(true)
            return
        }


        // trackId and version arrays share one order, index by index.
        val req = JsonObject().apply {
            val trackIds = JsonArray().apply {
                filteredSongIdList.forEach { songId ->
                    add(songId)
                }
            }
            val cacheTs = JsonArray().apply {
                filteredTsList.forEach { ts ->
                    add(ts)
                }
            }
            add("trackId", trackIds)
            add("version", cacheTs)
            addProperty("opi_cmd", "GetModelSoundEffectInfo")
        }

        PlayerScope.launchIO {
            val resp = try {
                QQMusicConfigNew.getHandleUrlRequest()?.handleRequest(req)
            } catch (e: Exception) {
                // On failure the ids stay unloaded, so a later prepare call can retry them.
                for (songId in filteredSongIdList) {
                    pendingSongIds.remove(songId)
                }
                onResult.invoke(false)
                MLog.e(TAG, "requestConfig failed", e)
                return@launchIO
            }
            if (resp == null) {
                MLog.e(TAG, "resp == null")
                for (songId in filteredSongIdList) {
                    pendingSongIds.remove(songId)
                }
                onResult.invoke(false)
                return@launchIO
            }
            // Ids count as loaded before parsing, so a response that cannot be parsed still leads
            // getEffectData to return placeholders for them.
            for (songId in filteredSongIdList) {
                pendingSongIds.remove(songId)
                loadedSongIds.add(songId)
            }
            // 控制 loadedSongIds 大小，超过 150 时移除最早加入的多余部分
            synchronized(loadedSongIds) {
                if (loadedSongIds.size > MAX_LOADED_SONG_IDS) {
                    val removeCount = loadedSongIds.size - MAX_LOADED_SONG_IDS
                    loadedSongIds.removeAll(loadedSongIds.take(removeCount).toSet())
                }
            }
            var trackInfo: Map<String, LMEffectData>? = null
            try {
                // Keys are song id strings; a parse error is logged and leaves trackInfo null.
                trackInfo = resp.getAsJsonObject("trackInfo")?.let {
                    val type = object : TypeToken<Map<String, LMEffectData>>() {}.type
                    GsonHelper.fromJsonElementWithType<Map<String, LMEffectData>>(it, type)
                }
            } catch (tr: Throwable) {
                MLog.e(TAG, "requestConfig", tr)
            }
            if (trackInfo != null) {
                for ((songIdStr, data) in trackInfo) {
                    // The song id comes from the map key, not from the entry body.
                    data.songId = songIdStr.toLong()
                    putEffectData(songIdStr.toLong(), data)
                }
            }
            // Reports true for any non-null response, even one with no trackInfo.
            onResult.invoke(true)
        }
    }

    /**
     * Only one listener is held; a new one replaces the old.
     */
    fun setEffectDataChangeListener(listener: EffectDataChangeListener) {
        this.listener = listener
    }

    interface EffectDataChangeListener {
        fun onEffectDataChanged(data: LMEffectData)
    }
}
