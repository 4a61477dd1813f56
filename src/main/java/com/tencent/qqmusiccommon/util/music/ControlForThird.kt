/*
 * Entry points that let an outside controller start or resume playback. playLogic resumes or
 * restarts the current play list. When no list exists, it falls through to resumePlayback, which
 * starts the personal radio on the main thread. playMusic wraps a song list into PlayArgs for
 * PlaySongEngine, and runAfterLastPlayListHasLoad holds work back until SpecialFolderManager
 * signals readiness. Every method starts with the same switch-bit and SwordProxy check, whose
 * supported result replaces its own logic. Player access goes through the playerHelper getter,
 * which yields null instead of throwing.
 */
package com.tencent.qqmusiccommon.util.music

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager
import com.tencent.qqmusiccar.v2.data.album.impl.AlbumRepositoryImpl
import com.tencent.qqmusiccar.v2.data.search.impl.SearchRepository
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccar.v3.home.recommend.radio.PersonRadioNew
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel
import com.tencent.qqmusiccommon.statistics.beacon.PlayerEventFrom
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.util.concurrent.CopyOnWriteArrayList

object ControlForThird {

    private const val TAG = "ControlForThird"

    /**
     * Obtained once, when the object is first initialised, from a ViewModelProvider whose owner is
     * the application instance, so it lives as long as that store.
     */
    private val settingsViewModel = ViewModelProvider(
        MusicApplication.getInstance()
    ).get(SettingsViewModel::class.java)

    /**
     * Public bridge to the private playLogic; the argument is the receiver, so callers such as
     * PlayLogicCallback pass ControlForThird itself.
     */
    fun invokePlayLogic(controlForThird: ControlForThird) = controlForThird.playLogic()

    private fun playLogic(): Boolean {
        if (SwordSwitches.switches1 != null) {
            if (SwordSwitches.switches1!![350].toInt() shr 7 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2808
                )
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
        }
        MLog.i(TAG, "[play] enter playLogic.")
        // A null helper means player access failed, so false is returned to say playback was not
        // started.
        val playerHelper = playerHelper ?: return false

        val playingPlayList = playerHelper.playList
        val playingSongList = playingPlayList?.getSongs()
        // The list counts as empty when it is missing, reports size 0, or its song list is null or
        // empty; any one of these sends control to resumePlayback.
        val playListEmpty = playingPlayList == null || playingPlayList.getSize() == 0 || playingSongList.isNullOrEmpty()
        return if (!playListEmpty) { // playing play list exist
            // A paused player is resumed with play2; in any other state playback is started
            // through playByFrom(2).
            if (MusicPlayerHelper.getInstance().isPaused()) {
                playerHelper.play2()
            } else {
                playerHelper.playByFrom(2)
            }
            // The event is reported only on this branch; the resumePlayback branch sends nothing
            // from here.
            PlayerEventFrom.report(1018554, mapOf("string3" to "3"))
            true
        } else { // no palying play list exist
            resumePlayback()
        }
    }

    /**
     * Called only from resumePlayback, inside a main-thread job, and hands the work to
     * PersonRadioNew.playOrPause.
     */
    private fun playPersonRadio() {
        if (SwordSwitches.switches1 != null) {
            if (SwordSwitches.switches1!![355].toInt() shr 2 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    null,
                    2843
                )
                if (proxyOneArg.isSupported) {
                    return
                }
            }
        }
        PersonRadioNew.playOrPause()
    }

    /**
     * The value is computed on every access, not cached. An exception from
     * MusicPlayerHelper.getInstance is logged and turned into null, so every caller must handle
     * null.
     */
    val playerHelper: MusicPlayerHelper?
        get() {
            if (SwordSwitches.switches1 != null) {
                if (SwordSwitches.switches1!![350].toInt() shr 4 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                        null,
                        this,
                        2805
                    )
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as MusicPlayerHelper?
                    }
                }
            }
            return try {
                MusicPlayerHelper.getInstance()
            } catch (ex: Exception) {
                MLog.e(TAG, "try to get MusicPlayerHelper but fail", ex)
                null
            }
        }

    /**
     * listType and listId pass unchanged into PlayArgs; search passes 11 with the album id for
     * albums, and 9 with -1 for songs.
     */
    fun playMusic(songInfoList: ArrayList<SongInfo>, listType: Int, listId: Long) {
        if (SwordSwitches.switches1 != null) {
            if (SwordSwitches.switches1!![353].toInt() shr 3 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyMoreArgs(
                    arrayOf(
                        songInfoList,
                        listType,
                        listId
                    ),
                    this,
                    2828
                )
                if (proxyOneArg.isSupported) {
                    return
                }
            }
        }
        // An empty list is logged and ignored, so PlaySongEngine never receives an empty list from
        // this method.
        if (songInfoList.isEmpty()) {
            MLog.e(TAG, "no songInfo in list")
            return
        }
        MLog.i(
            TAG, "playMusic, songSize: " + songInfoList.size +
                ", listType: " + listType + ", listId: " + listId
        )
        try {
            // The constructor copies the songs into a CopyOnWriteArrayList, so later changes the
            // caller makes to songInfoList do not reach the queued list.
            val songListPlayListImpl = SongListPlayListImpl(CopyOnWriteArrayList(songInfoList))
            val playArgs = PlayArgs(listType, listId, songListPlayListImpl)
            PlaySongEngine.play(playArgs)
        } catch (ex: Exception) {
            MLog.e(TAG, "playMusic error = " + ex.message)
        }
    }

    /**
     * Returns false only when the player helper is unavailable. Otherwise it returns true, even
     * though the radio call runs later.
     */
    fun resumePlayback(): Boolean {
        if (SwordSwitches.switches1 != null) {
            if (SwordSwitches.switches1!![351].toInt() and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2809
                )
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
        }
        val playerHelper = playerHelper ?: return false

        // When the player is already playing the default play list, nothing more is done.
        if (MusicPlayerHelper.getInstance().isPlaying3() && playerHelper.isPlayingDefaultPlaylist()) {
            return true
        }
        // The job is posted to the main thread, so the true below is returned before
        // playPersonRadio runs.
        JobDispatcher.doOnMain {
            playPersonRadio()
        }

        return true
    }

    /**
     * @return the block's return value, or null when the block is deferred until the last play list is loaded
     */
    fun <R> runAfterLastPlayListHasLoad(block: () -> R): R? {
        if (SwordSwitches.switches1 != null) {
            if (SwordSwitches.switches1!![350].toInt() shr 5 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    block,
                    this,
                    2806
                )
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as R
                }
            }
        }
        // autoPlayEnabledOnce decides the path. When it is set, block runs now and its value is
        // returned. Otherwise a listener is registered and null is returned at once, so a caller
        // cannot tell a deferred call from a block that itself returned null.
        return if (SpecialFolderManager.autoPlayEnabledOnce) {
            block.invoke()
        } else {
            MLog.i(TAG, "last play list not been load, block lastplay start play.")
            // An anonymous function object is used instead of a lambda, so runCallback can pass
            // the listener itself as this to removeReadyCallback.
            val listener: () -> Unit = object : () -> Unit {
                fun runCallback() {
                    if (SwordSwitches.switches1 != null) {
                        if (SwordSwitches.switches1!![357].toInt() shr 6 and 1 > 0) {
                            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                                null,
                                this,
                                2863
                            )
                            if (proxyOneArg.isSupported) {
                                return
                            }
                        }
                    }
                    // Unregistering before running block makes the listener one-shot, so a later
                    // ready notification does not run the block again.
                    SpecialFolderManager.getInstance().removeReadyCallback(this)
                    block.invoke()
                }

                override operator fun invoke() {
                    runCallback()
                }
            }
            SpecialFolderManager.getInstance().addReadyCallback(listener)
            null
        }
    }

    private suspend fun search(searchType: Int, keyword: String) {
        try {
            val repo = SearchRepository()
            // A searchType of 3 searches albums and plays the first hit's tracks; any other value
            // searches songs and plays every song returned.
            if (searchType == 3) {
                val list: SearchResult? = repo.searchAlbum(keyword).data
                val albumList = list?.albumList ?: emptyList()
                // A missing result, a missing id, or an id of 0 or below all end as a non-positive
                // value and stop here without playback.
                val albumId = albumList.firstOrNull()?.id?.toLong() ?: 0L
                if (albumId <= 0L) {
                    return
                }
                val albumSongList = AlbumRepositoryImpl().fetchAlbumDetail(albumId).toSongInfoList()
                playMusic(ArrayList(albumSongList), 11, albumId)
            } else {
                val list: SearchResult? = repo.searchSong(keyword).data
                val songList = list?.songList ?: emptyList()
                // An empty song result still reaches playMusic, which logs it and returns.
                playMusic(ArrayList(songList), 9, -1)
            }
        } catch (e: Exception) {
            // Errors from either repository call or from playback setup are logged at debug level
            // and not rethrown.
            MLog.d(TAG, "search err: ${e.message}")
        }
    }

}
