/*
 * Builds a play list from the local songs in one directory. loadPlayList asks LocalMusicViewModel
 * for the folder's songs and passes them through LocalSongRefreshHelper to refresh their details.
 * It then records the count, next offset and finished state and appends the result to the shared
 * songList. The getters only read the fields that loadPlayList writes, so they report zero, false
 * or empty until a load completes. Each method first tests a bit in SwordSwitches.switches2, and
 * if SwordProxy reports the call as supported, it returns the proxy result instead.
 */
package com.tencent.qqmusiccar.v2.utils.music.playlist.impl

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.userdata.songcontrol.LocalSongRefreshHelper
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("MemberVisibilityCanBePrivate")
class LocalDirSongPlayListImpl(private val dirPath: String) : IPlayListAbility {

    /**
     * currentPosition keeps its initial 0; nothing in this class changes it.
     */
    private var currentPosition = 0
    private var nextOffset = 0
    private var totalCount = 0
    private var finished = false
    /**
     * Nullable; getFolderInfo falls back to a new empty FolderInfo while this is null, and this
     * class never assigns it.
     */
    private var folderInfo: FolderInfo? = null
    private var enabled = true// 总是允许加载新的
    /**
     * A CopyOnWriteArrayList lets readers iterate while loadPlayList appends; getSongList hands
     * out this same instance rather than a copy.
     */
    private var songList:CopyOnWriteArrayList<SongInfo> = CopyOnWriteArrayList()

    override fun getSongList(): CopyOnWriteArrayList<SongInfo> {
        val switches2 = SwordSwitches.switches2
        return if (switches2 != null && (switches2[658].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16466)
            if (proxyOneArg.isSupported) proxyOneArg.result as CopyOnWriteArrayList<SongInfo> else songList
        } else songList
    }

    override fun getFolderInfo(): FolderInfo {
        val switches2 = SwordSwitches.switches2
        return if (switches2 != null && (switches2[658].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16467)
            if (proxyOneArg.isSupported) proxyOneArg.result as FolderInfo else folderInfo ?: FolderInfo()
        } else folderInfo ?: FolderInfo()
    }

    override fun getCurrentPosition(): Int {
        val switches2 = SwordSwitches.switches2
        return if (switches2 != null && (switches2[657].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16461)
            if (proxyOneArg.isSupported) proxyOneArg.result as Int else currentPosition
        } else currentPosition
    }

    override fun isFinished(): Boolean {
        val switches2 = SwordSwitches.switches2
        return if (switches2 != null && (switches2[657].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16464)
            if (proxyOneArg.isSupported) proxyOneArg.result as Boolean else finished
        } else finished
    }

    override fun isEnabled(): Boolean {
        val switches2 = SwordSwitches.switches2
        return if (switches2 != null && (switches2[658].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16465)
            if (proxyOneArg.isSupported) proxyOneArg.result as Boolean else enabled
        } else enabled
    }

    override fun getTotalCount(): Int {
        val switches2 = SwordSwitches.switches2
        return if (switches2 != null && (switches2[657].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16463)
            if (proxyOneArg.isSupported) proxyOneArg.result as Int else totalCount
        } else totalCount
    }

    /**
     * Without a proxy result, this defers to the interface default, which reads
     * UniteConfig.getPlayListBatchSize().
     */
    override fun getDefaultPageSize(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[658].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16472)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return super.getDefaultPageSize()
    }

    override fun getNextOffset(): Int {
        val switches2 = SwordSwitches.switches2
        return if (switches2 != null && (switches2[657].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16462)
            if (proxyOneArg.isSupported) proxyOneArg.result as Int else nextOffset
        } else nextOffset
    }


    /**
     * Returns a non-null response whenever the proxy does not take over.
     */
    override suspend fun loadPlayList(offset: Int, pageSize: Int, isFirst: Boolean): PlayListResp? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[658].toInt() shr 4 and 1) > 0) {
            val proxyMoreArgs =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(offset, pageSize, isFirst), this, 16469)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as PlayListResp?
            }
        }
        // The whole folder is read in one call; offset and pageSize do not limit which songs are
        // fetched.
        val songInfoList = ArrayList<SongInfo>()
        // The view model is fetched with MusicApplication as the store owner, so it is scoped to
        // the application rather than to a screen.
        ViewModelProvider(
            MusicApplication.getInstance(),
            LocalMusicViewModel.provideFactory()
        )[LocalMusicViewModel::class.java].let {
            songInfoList.addAll(it.loadLocalFolderSong(Bundle().apply {
                putString("data_folder_path", dirPath)
            }))
        }

        // Suspends until the refresh listener answers; the coroutine stays suspended if neither
        // callback runs, and only cancellation releases it early.
        val songInfoResult = suspendCancellableCoroutine<List<SongInfo>> { continuation ->
            LocalSongRefreshHelper.refreshSongInfos(
                songInfoList,
                object : SongInfoQuery.SongInfoQueryArrayListener {

                    override fun onError() {
                        val listenerSwitches = SwordSwitches.switches2
                        if (listenerSwitches != null && (listenerSwitches[660].toInt() shr 6 and 1) > 0) {
                            val proxyOneArg2 = SwordProxy.proxyOneArg(null, this, 16487)
                            if (proxyOneArg2.isSupported) {
                                return
                            }
                        }
                        // On error the songs are still returned, just without refreshed details,
                        // so a failed refresh does not empty the list.
                        continuation.resume(songInfoList)
                    }

                    override fun onSuccess(songInfoArray: Array<out SongInfo>) {
                        val listenerSwitches = SwordSwitches.switches2
                        if (listenerSwitches != null && (listenerSwitches[660].toInt() shr 5 and 1) > 0) {
                            val proxyOneArg2 = SwordProxy.proxyOneArg(songInfoArray, this, 16486)
                            if (proxyOneArg2.isSupported) {
                                return
                            }
                        }
                        // Copies the array into a list so the suspended call resumes with a
                        // List<SongInfo>.
                        continuation.resume(ArrayList(songInfoArray.toList()))
                    }

                })
        }
        // Example: offset 0, pageSize 100 and 30 songs give totalCount 30 and nextOffset 30, and
        // since 0 + 100 >= 30 the list is marked finished; finished is never set back to false
        // here.
        totalCount = songInfoResult.size
        nextOffset = songInfoResult.size + offset
        if (offset + pageSize >= getTotalCount()) {
            finished = true
        }
        // Results are appended rather than replacing earlier ones, so songList accumulates across
        // loads.
        songList.addAll(songInfoResult)
        val playListResult = PlayListResp(songInfoResult, songInfoResult.size)
        // The response is always stamped as a success with code 0 and the current time, even after
        // a refresh error.
        playListResult.customCode = 0
        playListResult.customErrorMsg = "success"
        playListResult.customTimestamp = System.currentTimeMillis()
        return playListResult
    }
}
