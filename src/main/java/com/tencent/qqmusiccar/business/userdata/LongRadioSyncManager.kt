/*
 * Supplies the long-radio side of AbsLongRadioOrPodcastSyncManager. As a singleton, it answers
 * each override with a log tag or directory type, or with one call on a shared LongRadioRepository
 * for folders, favourite songs, daily songs and favourite toggles. The suspend hooks do no work of
 * their own beyond forwarding, and any result from the repository, null included, is returned
 * unchanged. In every method, a set bit in SwordSwitches.switches3 together with a supported
 * SwordProxy result replaces the value the body would return.
 */
package com.tencent.qqmusiccar.business.userdata

import android.annotation.SuppressLint
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.longradio.ILongRadioRepository
import com.tencent.qqmusiccar.v2.data.longradio.impl.LongRadioRepository
import com.tencent.qqmusiccar.v2.model.longradio.FavLongAudioRespGson

/**
 * The lint suppression covers the static-field-leak warning on this object, which, being a Kotlin
 * object, holds its repository for the life of the process.
 */
@SuppressLint("StaticFieldLeak")
object LongRadioSyncManager : AbsLongRadioOrPodcastSyncManager() {

    /**
     * Created once when the object is initialised and shared by every call below.
     */
    private val repository: ILongRadioRepository = LongRadioRepository()

    override fun getLogTag(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[182].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23864)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "LongRadioSyncManager"
    }

    override fun getDirType(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[183].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23867)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Returns 30, unlike PodcastSyncManager, which returns 31; keep the two distinct when
        // changing either one.
        return 30
    }

    override suspend fun loadFolderList(): List<FolderInfo>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[183].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23865)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<FolderInfo>?
            }
        }
        return repository.loadFolders()
    }

    /**
     * The names cross over: loadAlbumFolders calls repository.loadFolderList, while loadFolderList
     * above calls repository.loadFolders.
     */
    override suspend fun loadAlbumFolders(): List<FolderInfo>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[183].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23866)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<FolderInfo>?
            }
        }
        return repository.loadFolderList()
    }

    @Throws(InterruptedException::class)
    override suspend fun loadFavSongs(): List<SongInfo>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[183].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23868)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<SongInfo>?
            }
        }
        // Favourite songs come from repository.loadSongList, and daily songs below come from
        // loadDailySongs; both return null as passed up.
        return repository.loadSongList()
    }

    override suspend fun loadDailySongs(): List<SongInfo>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[183].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23869)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<SongInfo>
            }
        }
        return repository.loadDailySongs()
    }

    override suspend fun requestSongFavOperation(favorite: Boolean, info: SongInfo): FavLongAudioRespGson? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[183].toInt() shr 5 and 1) > 0) {
            // The proxy gets a third argument, null, next to favorite and info, although the
            // method takes only two parameters.
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(favorite, info, null), this, 23870)
            if (proxyResult.isSupported) {
                return proxyResult.result as FavLongAudioRespGson?
            }
        }
        // Passes favorite and info to the repository unchanged and returns its response, which may
        // be null.
        return repository.favoriteSong(favorite, info)
    }
}
