/*
 * Keeps an in-memory cache of favourite programs and albums for one kind of long audio. Subclasses
 * supply the loaders and the request. requestFavList and requestSubscribeList run on an IO
 * coroutine scope, replace the cached list as a whole, and then notify listeners with a copy.
 * addFavSong and deleteFavSong change the cache and notify at once, then send the request and roll
 * the cache back when the code is not 0. Folder changes are sent without a rollback. Every list
 * field is copy-on-write, so readers and listeners can iterate while coroutines change the lists.
 */
package com.tencent.qqmusiccar.business.userdata

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.data.longradio.impl.FavLongRadioOrPodcastRepositoryImpl
import com.tencent.qqmusiccar.v2.model.longradio.FavLongAudioRespGson
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 长音频（听书）和播客收藏的同步：缓存收藏的节目和专辑，收藏/取消收藏时先更新缓存，再请求服务器，失败时回滚。
 * 子类给出各自的数据来源。
 */
abstract class AbsLongRadioOrPodcastSyncManager {

    /**
     * 收藏节目列表变化。
     */
    interface FavSongListListener {
        fun onFavSongListChanged(list: List<SongInfo>?)
    }

    /**
     * 收藏专辑列表变化。
     */
    interface FavDataListListener {
        fun onFavDataListChanged(list: List<FolderInfo>?)
    }

    /**
     * 单首节目收藏/取消收藏的结果。
     */
    interface AddOrDelFavSongListener {
        fun onAddOrDelFavSuccess(songInfo: SongInfo, isAdd: Boolean)

        fun onAddOrDelFavFail(songInfo: SongInfo, isAdd: Boolean, errorCode: Int)
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Because work runs on
     * Dispatchers.IO, listeners can be called on an IO thread as well as on the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val favSongList = CopyOnWriteArrayList<SongInfo>()
    private val favFolderList = CopyOnWriteArrayList<FolderInfo>()

    private val favSongListListeners = CopyOnWriteArrayList<FavSongListListener>()
    private val favDataListListeners = CopyOnWriteArrayList<FavDataListListener>()
    private val addOrDelFavSongListeners = CopyOnWriteArrayList<AddOrDelFavSongListener>()

    /**
     * Used as the log tag for every message this class writes.
     */
    abstract fun getLogTag(): String

    /**
     * Passed to collectPodcasts when albums are added or deleted.
     */
    abstract fun getDirType(): Int

    /**
     * A null result from a loader counts as a failed load in the request methods.
     */
    abstract suspend fun loadFolderList(): List<FolderInfo>?

    abstract suspend fun loadAlbumFolders(): List<FolderInfo>?

    abstract suspend fun loadFavSongs(): List<SongInfo>?

    abstract suspend fun loadDailySongs(): List<SongInfo>?

    abstract suspend fun requestSongFavOperation(favorite: Boolean, info: SongInfo): FavLongAudioRespGson?

    /**
     * 单例本身，供以实例方式访问的调用方使用。
     */
    val instance: AbsLongRadioOrPodcastSyncManager
        get() = this

    /**
     * 当前缓存的收藏节目。
     */
    val favSongs: List<SongInfo>
        get() = ArrayList(favSongList)

    /**
     * 当前缓存的收藏专辑。
     */
    val favFolders: List<FolderInfo>
        get() = ArrayList(favFolderList)

    /**
     * addIfAbsent keeps a single entry when the same listener is registered twice, so it is
     * notified once per change.
     */
    fun addFavSongListListener(listener: FavSongListListener) {
        favSongListListeners.addIfAbsent(listener)
    }

    fun removeFavSongListListener(listener: FavSongListListener) {
        favSongListListeners.remove(listener)
    }

    fun addFavDataListListener(listener: FavDataListListener) {
        favDataListListeners.addIfAbsent(listener)
    }

    fun removeFavDataListListener(listener: FavDataListListener) {
        favDataListListeners.remove(listener)
    }

    fun addAddOrDelFavSongListener(listener: AddOrDelFavSongListener) {
        addOrDelFavSongListeners.addIfAbsent(listener)
    }

    fun removeAddOrDelFavSongListener(listener: AddOrDelFavSongListener) {
        addOrDelFavSongListeners.remove(listener)
    }

    /**
     * 登录后拉取收藏的节目和专辑。
     */
    fun initFavLists() {
        MLog.i(getLogTag(), "[initFavLists]")
        requestFavList()
        requestSubscribeList()
    }

    fun refreshAllFavFolders() {
        requestSubscribeList()
    }

    /**
     * 从服务器重新拉取收藏的节目。
     */
    fun requestFavList() {
        scope.launch {
            try {
                // Each manager asks the server in one of the two loaders and reads the local table
                // in the other (long radio: loadDailySongs, podcast: loadFavSongs).
                val loaded = listOf(loadFavSongs(), loadDailySongs())
                // If either loader returns null, the cache is left as it was. An empty list counts
                // as success and can empty the cache.
                if (loaded.any { it == null }) {
                    MLog.e(getLogTag(), "[requestFavList] load failed")
                    return@launch
                }
                // The first loader's songs come first, and distinctBy keeps the first song of each
                // songId. For example, songId 5 present in both lists stays once, taken from
                // loadFavSongs.
                val songs = loaded.flatMap { it ?: emptyList() }.distinctBy { it.songId }
                favSongList.clear()
                favSongList.addAll(songs)
                MLog.i(getLogTag(), "[requestFavList] size: ${songs.size}")
                notifyFavSongListChanged()
            } catch (e: Exception) {
                MLog.e(getLogTag(), "[requestFavList] ", e)
            }
        }
    }

    /**
     * 从服务器重新拉取收藏（订阅）的专辑。
     */
    fun requestSubscribeList() {
        scope.launch {
            try {
                val albums = loadAlbumFolders()
                val folders = loadFolderList()
                // Unlike requestFavList, one failed loader is tolerated. Only two nulls abort, and
                // a null side is treated as empty.
                if (albums == null && folders == null) {
                    MLog.e(getLogTag(), "[requestSubscribeList] load failed")
                    return@launch
                }
                // Albums come before folders, so when an id is duplicated the album entry is kept.
                val merged = ((albums ?: emptyList()) + (folders ?: emptyList())).distinctBy { it.id }
                favFolderList.clear()
                favFolderList.addAll(merged)
                MLog.i(getLogTag(), "[requestSubscribeList] size: ${merged.size}")
                notifyFavDataListChanged()
            } catch (e: Exception) {
                MLog.e(getLogTag(), "[requestSubscribeList] ", e)
            }
        }
    }

    fun isSongFavorite(song: SongInfo?): Boolean {
        // A null song is never reported as a favourite.
        if (song == null) {
            return false
        }
        return containsSongId(song.songId)
    }

    fun containsSongId(songId: Long): Boolean = favSongList.any { it.songId == songId }

    /**
     * 专辑是否已收藏。
     */
    fun isFavorite(albumId: Long): Boolean = favFolderList.any { it.id == albumId }

    /**
     * 收藏节目：先加入缓存并通知，再请求服务器，失败时从缓存移除。返回0表示已受理。
     */
    fun addFavSong(song: SongInfo, showToast: Boolean): Int {
        // added is false when the song is already cached. In that case nothing is inserted, and a
        // failed request later removes nothing, so a song cached before the call stays.
        val added = !containsSongId(song.songId)
        if (added) {
            // Index 0 puts the newest favourite at the top of the list.
            favSongList.add(0, song)
            notifyFavSongListChanged()
        }
        scope.launch {
            val errorCode = requestFavOperation(true, song)
            if (errorCode == 0) {
                if (showToast) {
                    ToastBuilder.showShortKeyText("COLLECT_SUCCESS")
                }
                addOrDelFavSongListeners.forEach { it.onAddOrDelFavSuccess(song, true) }
            } else {
                if (added) {
                    // Removes by songId, so every cached entry with that id goes.
                    favSongList.removeAll { it.songId == song.songId }
                    notifyFavSongListChanged()
                }
                addOrDelFavSongListeners.forEach { it.onAddOrDelFavFail(song, true, errorCode) }
            }
        }
        // Always 0. The real outcome arrives later through AddOrDelFavSongListener.
        return 0
    }

    /**
     * 取消收藏节目：先从缓存移除并通知，再请求服务器，失败时放回缓存。
     */
    fun deleteFavSong(song: SongInfo): Boolean {
        // The index is kept so that a failed request can put the song back where it was.
        val index = favSongList.indexOfFirst { it.songId == song.songId }
        if (index >= 0) {
            favSongList.removeAt(index)
            notifyFavSongListChanged()
        }
        scope.launch {
            val errorCode = requestFavOperation(false, song)
            if (errorCode == 0) {
                addOrDelFavSongListeners.forEach { it.onAddOrDelFavSuccess(song, false) }
            } else {
                // The song is put back only if it was cached and was not added again meanwhile.
                // coerceAtMost keeps the index valid if the list shrank: index 4 with 2 items left
                // inserts at 2, the end.
                if (index >= 0 && !containsSongId(song.songId)) {
                    favSongList.add(index.coerceAtMost(favSongList.size), song)
                    notifyFavSongListChanged()
                }
                addOrDelFavSongListeners.forEach { it.onAddOrDelFavFail(song, false, errorCode) }
            }
        }
        // Always true. The result reaches AddOrDelFavSongListener once the request returns.
        return true
    }

    /**
     * 收藏专辑：更新缓存，再请求服务器。
     */
    fun addFolder(folder: FolderInfo) {
        if (favFolderList.none { it.id == folder.id }) {
            favFolderList.add(0, folder)
            notifyFavDataListChanged()
        }
        // The collect callback is ignored, so the cache keeps the folder whatever the server
        // answers, until the next requestSubscribeList replaces the list.
        scope.launch { FavLongRadioOrPodcastRepositoryImpl().collectPodcasts(true, listOf(folder), getDirType()) { _, _ -> } }
    }

    /**
     * 取消收藏专辑：更新缓存，再请求服务器。
     */
    fun deleteFolders(folders: List<FolderInfo>) {
        val ids = folders.map { it.id }.toSet()
        // removeAll is true only when at least one folder matched, so a delete of uncached ids
        // notifies no one.
        if (favFolderList.removeAll { it.id in ids }) {
            notifyFavDataListChanged()
        }
        scope.launch { FavLongRadioOrPodcastRepositoryImpl().collectPodcasts(false, folders, getDirType()) { _, _ -> } }
    }

    /**
     * 退出登录时清空缓存。
     */
    fun clearCache() {
        favSongList.clear()
        favFolderList.clear()
        // Both listener kinds are notified, even when the lists were already empty.
        notifyFavSongListChanged()
        notifyFavDataListChanged()
    }

    /**
     * 返回0表示成功，其他为错误码（-1表示请求失败）。
     */
    private suspend fun requestFavOperation(favorite: Boolean, song: SongInfo): Int {
        // A thrown exception is logged and also gives -1, the same code as a null response.
        return try {
            val resp = requestSongFavOperation(favorite, song)
            when {
                resp == null -> -1
                resp.ret != 0 -> resp.ret
                else -> 0
            }
        } catch (e: Exception) {
            MLog.e(getLogTag(), "[requestFavOperation] favorite: $favorite", e)
            -1
        }
    }

    private fun notifyFavSongListChanged() {
        // Each notification passes a fresh copy, so a listener can keep or change it without
        // touching the cache.
        val list = favSongs
        favSongListListeners.forEach { it.onFavSongListChanged(list) }
    }

    private fun notifyFavDataListChanged() {
        val list = favFolders
        favDataListListeners.forEach { it.onFavDataListChanged(list) }
    }
}
