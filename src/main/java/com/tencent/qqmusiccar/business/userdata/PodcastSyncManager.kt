/*
 * Supplies the podcast side of AbsLongRadioOrPodcastSyncManager, in the same shape as
 * LongRadioSyncManager but backed by PodcastSyncRepositoryImpl. Each override either returns a
 * constant, such as the log tag or directory type, or forwards to a single repository method and
 * returns its result unchanged. The repository's method names do not line up one to one with the
 * hooks, so the mapping must be checked before either side is renamed. Each method may instead
 * return SwordProxy's result when its bit in SwordSwitches.switches3 is set and the proxy reports
 * the call supported.
 */
package com.tencent.qqmusiccar.business.userdata

import android.annotation.SuppressLint
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.longradio.IPodcastSyncRepository
import com.tencent.qqmusiccar.v2.data.longradio.impl.PodcastSyncRepositoryImpl
import com.tencent.qqmusiccar.v2.model.longradio.FavLongAudioRespGson

@SuppressLint("StaticFieldLeak")
object PodcastSyncManager : AbsLongRadioOrPodcastSyncManager() {

    /**
     * One instance, created at object initialisation and shared by every hook; as an object, this
     * manager keeps it for the whole process.
     */
    private val repository: IPodcastSyncRepository = PodcastSyncRepositoryImpl()

    override fun getLogTag(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[180].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23843)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "PodcastSyncManager"
    }

    override fun getDirType(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[180].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23846)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Returns 31, unlike LongRadioSyncManager, which returns 30; the two managers return
        // different values here.
        return 31
    }

    override suspend fun loadFolderList(): List<FolderInfo>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[180].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23844)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<FolderInfo>?
            }
        }
        // The plain folder list comes from loadFolders, the same repository method name that
        // LongRadioSyncManager uses for this hook.
        return repository.loadFolders()
    }

    override suspend fun loadAlbumFolders(): List<FolderInfo>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[180].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23845)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<FolderInfo>?
            }
        }
        // Album folders come from loadPodcastFolders here, whereas the long-radio manager uses
        // loadFolderList for this hook.
        return repository.loadPodcastFolders()
    }

    @Throws(InterruptedException::class)
    override suspend fun loadFavSongs(): List<SongInfo>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[180].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23847)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<SongInfo>?
            }
        }
        // Favourite songs are fetched through syncSongs, not loadSongs; loadSongs backs
        // loadDailySongs below instead.
        return repository.syncSongs()
    }

    override suspend fun loadDailySongs(): List<SongInfo>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[180].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23848)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<SongInfo>?
            }
        }
        return repository.loadSongs()
    }

    override suspend fun requestSongFavOperation(favorite: Boolean, info: SongInfo): FavLongAudioRespGson? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[181].toInt() and 1) > 0) {
            // As in the long-radio manager, the proxy gets a trailing null argument after favorite
            // and info.
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(favorite, info, null), this, 23849)
            if (proxyResult.isSupported) {
                return proxyResult.result as FavLongAudioRespGson?
            }
        }
        // Forwards to syncFavoriteSong with favorite and info unchanged; a null response is
        // returned as is.
        return repository.syncFavoriteSong(favorite, info)
    }

}
