/*
 * Keeps a radio play list fed with songs. When started with songs, playRadio hands them to the
 * caller's play function; otherwise it asks the loader to start over and refreshes the play list
 * with the batch it returns. After register, each mobile or WiFi connection and each
 * play-song-change event during type-5 playback asks the loader for more songs, which are appended
 * after dropping ones already queued. An empty result triggers further requests, counted by
 * retryCount and reset after any successful append or refresh. The loader's radioId and
 * realtimeSongId are set by playRadio and read by getItemId and getProfileJson, and stopRadio
 * destroys the loader.
 */
package com.tencent.qqmusic.qplayer.core.player

import android.content.Context
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.IAPPCallback
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.player.IMusicLoader
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongListItem
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusiccommon.util.ApnManager

object MusicRadioControl {
    private const val TAG = "MusicRadio@Control"

    enum class Action {
        // 追加到播放列表
        Append,

        // 刷新播放列表
        Refresh,

        // 替换播放列表
        Replace
    }

    /**
     * Caps the re-requests made after empty results: retryCount goes 0→1→2→3 over three empty
     * batches, and the fourth empty batch in a row is only logged.
     */
    private var maxRetryCount = 3

    private var retryCount = 0

    /**
     * Seed song id for the "1.1" radio; 0 means there is none, and getProfileJson then returns the
     * profile tag unchanged.
     */
    private var realtimeSongId: Long = 0L

    private val loader = MusicRadioLoader()

    /**
     * Kept in a field so that unregister passes the same instance that register added.
     */
    private var eventHandler = MusicEventHandleInterface { eventId, data ->
        onPlaySongChanged(eventId, data)
    }

    private val networkListener = object : NetworkChangeInterface {
        override fun onDisconnect() {

        }

        // Both connection callbacks request more songs, so a reconnect refills the list; the play
        // list type check happens later, inside requestRadio's callback.
        override fun onConnectMobile() {
            MLog.i(TAG, "[onConnectMobile]")
            requestRadio()
        }

        override fun onConnectWiFi() {
            MLog.i(TAG, "[onConnectWiFi]")
            requestRadio()
        }
    }

    /**
     * The type is checked when the batch arrives, not when it is requested, so a batch that lands
     * after playback has left type 5 is dropped rather than appended.
     */
    private fun requestRadio() {
        loader.loadMore { data ->
            if (!(MusicPlayerHelper.getInstance().getPlayListType() == 5)) {
                MLog.i(TAG, "[doRequestRadio] not radio.. ")
                return@loadMore
            }
            setPlayList(data, Action.Append)
        }
    }

    private fun onPlaySongChanged(eventId: Int, data: Any?) {
        // 202: 当前播放歌曲变化
        if (eventId == 202) {
            // Each song change during type-5 playback fetches another batch, so the queue keeps
            // growing ahead of the current song.
            val isRadio = (MusicPlayerHelper.getInstance().getPlayListType() == 5)
            MLog.i(TAG, "EVENT_PLAY_SONG_CHANGE,radio:$isRadio")
            if (isRadio) {
                requestRadio()
            }
        }
    }

    private fun setPlayList(data: Pair<SongListItem, List<SongInfo>>?, action: Action, autoPlay: Boolean = true) {
        // Null data or an empty batch returns early without changing retryCount and without
        // re-requesting.
        if ((data == null || data.second.isNullOrEmpty())) {
            MLog.i(TAG, "[setPlayList] data is Null")
            return
        }
        val currentPlayList = MusicPlayerHelper.getInstance().getPlayList()
        // Deduplication happens only for Append during type-5 playback: a song whose songId is
        // already in the current list is dropped, e.g. batch [A,B] with A queued yields [B].
        // Refresh uses the batch as it is.
        val songList = if ((MusicPlayerHelper.getInstance().getPlayListType() == 5) && action == Action.Append) {
            data.second.filter { songInfo ->
                if (currentPlayList.isNullOrEmpty()) {
                    true
                } else {
                    currentPlayList.forEach { item ->
                        if (songInfo.songId == item.songId) {
                            MLog.w(TAG, "remove ${songInfo.songId} ${songInfo.songName}")
                            // Leaves the filter lambda for this song at the first matching id,
                            // skipping the rest of the scan.
                            return@filter false
                        }
                    }
                    true
                }
            }
        } else {
            data.second
        }
        val newSize = songList.size
        // Reached when every song in the batch was already queued; the code requests another batch
        // instead of adding nothing.
        if (newSize <= 0) {
            if (retryCount < maxRetryCount) {
                MLog.i(TAG, "[setPlayList] newSize=0,retryGetIndex $retryCount doRequestRadio")
                retryCount++
                requestRadio()
            } else {
                MLog.i(TAG, "[setPlayList] retryGetIndex>3 ,Do not retry.")
            }
            return
        }
        when (action) {
            Action.Append -> {
                MusicPlayerHelper.getInstance().addSongs(songList, -1)
            }

            Action.Refresh -> {
                // Passes 5 and 103, the same values playRadio puts in PlayParam, and autoPlay
                // decides whether playback starts.
                MusicPlayerHelper.getInstance().playSongList(0L, 5, songList, 0, 0, 103, false, autoPlay)
            }

            else -> {

            }
        }
        // Reset only after a non-empty list reaches the player, so the limit counts consecutive
        // empty batches only.
        retryCount = 0
        MLog.i(TAG, "[setPlayList] autoPlay:${autoPlay}, $action, $newSize, size:${currentPlayList.size + newSize}")
    }

    fun getItemId(): String {
        // Once the play list type is no longer 5, this clears the loader's radio id, so later
        // calls return "" until playRadio sets it again.
        if (loader.radioId.isNotEmpty() && !(MusicPlayerHelper.getInstance().getPlayListType() == 5)) {
            loader.radioId = ""
            MLog.i(TAG, "already exit the radio")
            return ""
        }
        return loader.radioId
    }

    fun getProfileJson(): String {
        val callback: IAPPCallback? = Global.getAppCallback()
        // Falls back to "" when there is no app callback or no profileTag.
        var profile = callback?.profileTag ?: ""
        if (realtimeSongId == 0L) {
            return profile
        }
        // If parsing yields null, a fresh object is used. E.g. with seed 123, the result is
        // pretty-printed JSON holding "realtimesong": "123" beside any parsed fields.
        val gson = GsonUtils.toJsonObject(profile) ?: JsonObject()
        gson.addProperty("realtimesong", realtimeSongId.toString())
        profile = GsonUtils.toPrettyJson(gson)
        return profile
    }

    fun register(context: Context, listener: IMusicLoader.Listener?) {
        // unregister does not clear this listener, so it stays set on the loader.
        loader.listener = listener
        ApnManager.registerNetworkChangeListener(networkListener)
        MusicPlayerHelper.getInstance().registerEventHandleInterface(eventHandler)
    }

    fun unregister() {
        ApnManager.unregisterNetworkChangeListener(networkListener)
        MusicPlayerHelper.getInstance().unregisterEventHandleInterface(eventHandler)
    }

    @Throws(NoImplFoundException::class)
    fun stopRadio(): Int {
        val time = System.currentTimeMillis()
        // The loader is destroyed in both branches, before any stop. With IPC, stop is delegated
        // to the player API and 0 is returned; otherwise the stopPlayback state is returned after
        // the list is cleared.
        loader.destroy()
        if (IPCSdkManager.isUseIpc()) {
            Global.getPlayerApi().stop()
            return 0
        } else {
            // Turned off before stopping so this stop does not save a last play time.
            MusicPlayerHelper.getInstance().setNeedSaveLastPlayTime(false)
            val state = MusicPlayerHelper.getInstance().stopPlayback()
            MusicPlayerHelper.getInstance().clearPlayList()
            MLog.i(TAG, "stopRadio end cost:${System.currentTimeMillis() - time}")
            return state
        }
    }

    fun playRadio(
        data: List<SongInfo>?, itemId: String, autoPlay: Boolean,
        playSongs: (PlayParam) -> Int,
        getRadioItems: ((Pair<SongListItem, List<SongInfo>>?) -> Unit)?
    ): Int {
        // "1.1" 为实时歌曲电台，请求时使用 "1"
        if (itemId == "1.1") {
            // The first song becomes the seed that getProfileJson reports; null or empty data
            // leaves it at 0, which turns the seed off.
            realtimeSongId = data?.elementAtOrNull(0)?.songId ?: 0L
        } else {
            realtimeSongId = 0L
        }
        val loaderItemId = if (itemId == "1.1") {
            "1"
        } else {
            itemId
        }
        // Set before either branch so that getItemId reports this radio even when the caller plays
        // the given songs itself.
        loader.radioId = loaderItemId
        if (data.isNullOrEmpty()) {
            QLog.info(TAG, "[playRadio] startOver")
            // Without songs, the loader's batch refreshes the play list and is also passed to
            // getRadioItems; the method returns 0 whatever that batch turns out to be.
            loader.startOver {
                setPlayList(it, Action.Refresh, autoPlay)
                getRadioItems?.invoke(it)
            }
            return 0
        } else {
            QLog.info(TAG, "[playRadio] playSongs, itemId:$itemId")
            // With songs, the caller's playSongs result is returned as is; no batch is requested
            // here, and later batches come from song-change and network events.
            return playSongs(
                PlayParam(
                    rawPlayListType = 5,
                    rawSongList = data, rawStartPos = 0,
                    rawStartPlay = autoPlay, rawPlayMode = 103
                )
            )
        }
    }
}
