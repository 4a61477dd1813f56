/*
 * Serves the third-party music API from the car app. Each call from an outside app either runs a
 * player command through PlayListProxyManager and maps its result to an integer code, or passes a
 * favourites, folder or auth request to ThirdApiDataSource or OpenIDManager and answers through
 * the caller's IQQMusicApiCallback. Player changes arrive through the PlayEventProxyListener
 * returned by getPlayEventListener and through the public notify methods. Each one becomes a
 * Bundle that fireEvent delivers to every listener registered for that event name. Listener state
 * lives in eventListenerPool and listenersByCaller, which are only changed while holding the
 * eventListenerPool lock; listenersByCaller keeps at most one listener per calling package for
 * each event, so registering again replaces the earlier one.
 */
package com.tencent.qqmusiccar.third.api.apiImpl

import android.content.Intent
import android.os.Binder
import android.os.Bundle
import com.google.gson.Gson
import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayEventProxyListener
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayListProxyManager
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyHelper
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.third.api.contract.Data
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccar.openid.OpenIDManager
import com.tencent.qqmusiccar.third.api.ActiveAppManager
import com.tencent.qqmusiccar.third.api.ApiMethodFlags
import com.tencent.qqmusiccar.third.api.replyWithCode
import com.tencent.qqmusiccar.third.mapErrorCode

object ApiMethodsImpl : OpenApiMethodsImpl {

    private const val TAG = "ApiMethodsImpl"

    /**
     * Shared body of addToFavourite and removeFromFavourite, where isFav picks the direction.
     * Nothing is done when getUserId yields null. The outcome arrives later on the data callback:
     * an error code and message are passed through, a null list becomes error 1, and a list is
     * returned as a boolean array under "data" in a success bundle. The catch only covers
     * exceptions thrown while starting the request, and those are also reported as error 1.
     */
    private fun addOrRemoveFav(songMids: List<String>, callback: IQQMusicApiCallback, isFav: Boolean) {
        getUserId(callback) ?: return
        val currentUser: String? = getUserId(callback) ?: return

        MLog.i(TAG, "[addOrRemoveFav] $isFav, execute on user: $currentUser")

        try {
            ThirdApiDataSource.addOrRemoveFavourite(songMids, isFav, object : QMApiGetDataCallback<Boolean> {
                override fun onError(errCode: Int, errMsg: String?) {
                    callback.reportError(errCode, errMsg)
                }

                override fun onData(data: List<Boolean>?, allSuccess: Boolean) {
                    if (data == null) {
                        MLog.d(TAG, "[addOrRemoveFav] $isFav, onSuccess but result is null!!!")
                        callback.reportError(1, "Failed to get ipc result.")
                    } else {
                        val extra: Bundle = Bundle().buildSuccessBundle()
                        extra.putBooleanArray("data", data.toBooleanArray())
                        callback.onReturn(extra)
                    }
                }
            })
        } catch (e: Exception) {
            MLog.e(TAG, "[addOrRemoveFav] $isFav, exception.", e)
            callback.reportError(1, "Failed to addToFavourite.")
        }
    }

    /**
     * Last song seen by firePlaySongChanged; it is only read for the log line there.
     */
    private var lastPlaySong: SongInfo? = null

    private val gson = Gson()

    /**
     * Sent to listeners in place of a null params bundle by fireEvent.
     */
    private val emptyBundle = Bundle.EMPTY

    /**
     * 事件监听器Map
     */
    private val eventListenerPool = HashMap<String, MutableList<IQQMusicApiEventListener>>()

    /**
     * 同一个app只注册一个的Listener map
     * 用来记录同一个事件下现在对应的是哪一个listener实例,如果有,就先替换
     */
    private val listenersByCaller = HashMap<String, HashMap<String, IQQMusicApiEventListener>>()

    /**
     * Bridge from the player's proxy callbacks to the API events; each callback only forwards its
     * argument to the matching fire method.
     */
    private val mPlayEventListenerImpl = object : PlayEventProxyListener {

        override fun notifyStateChanged(state: Int) {
            firePlayStateChanged(state)
        }

        override fun notifyPlaylistChanged() {
            firePlaylistChanged()
        }

        override fun notifyPlaySongChanged() {
            firePlaySongChanged()
        }

        override fun notifyPlayModeChanged(newMode: Int) {
            firePlayModeChanged(newMode)
        }
    }

    /**
     * Unlike the other methods that check the user, this one also stops when the id is an empty
     * string; otherwise the encrypted string and callback go unchanged to OpenIDManager, and the
     * reply is left to it.
     */
    override fun requestAuth(encryptString: String, callback: IQQMusicApiCallback) {
        MLog.i(TAG, "request openId Auth")

        val userId = getUserId(callback)
        if (userId.isNullOrEmpty()) {
            return
        }

        OpenIDManager.getInstance().requestAuth(encryptString, callback)
    }

    @ApiMethodFlags(flag = 4)
    override fun addToFavourite(midList: List<String>, callback: IQQMusicApiCallback) {
        addOrRemoveFav(midList, callback, true)
    }

    @ApiMethodFlags(flag = 4)
    override fun removeFromFavourite(midList: List<String>, callback: IQQMusicApiCallback) {
        addOrRemoveFav(midList, callback, false)
    }

    /**
     * Drops listeners whose remote binder has died, so fireEvent does not call into them; it runs
     * inside fireEvent under the eventListenerPool lock.
     */
    private fun removeDeadListeners(event: String) {
        val deadListeners = eventListenerPool[event]?.filter { listener -> !listener.asBinder().isBinderAlive }
        if (!deadListeners.isNullOrEmpty()) {
            for (listener in deadListeners) {
                MLog.d(TAG, "listener is dead and event is $event it is $listener")
            }
        }
        eventListenerPool[event]?.removeAll(deadListeners ?: emptyList())
    }

    /**
     * Returns the caller key, which is null when the uid has no packages, together with the
     * listener it replaced. The new listener is always stored when the caller key is not null.
     */
    private fun replaceListenerForCaller(event: String, listener: IQQMusicApiEventListener): Pair<String?, IQQMusicApiEventListener?> {
        // Binder.getCallingUid, used inside, only names the remote app while a binder call is
        // being handled, so this must run on that call's thread before any thread switch.
        val callerKey = getCallingPackageName()
        var oldListener: IQQMusicApiEventListener? = null
        if (callerKey != null) {
            // When the event already has a map, the caller's previous listener is read before
            // being overwritten; a first registration for the event creates the map and leaves
            // oldListener null.
            if (listenersByCaller.containsKey(event)) {
                val findList = listenersByCaller[event]
                if (findList != null) {
                    oldListener = findList[callerKey]
                    findList[callerKey] = listener
                }
            } else {
                val newNode = HashMap<String, IQQMusicApiEventListener>()
                newNode[callerKey] = listener
                listenersByCaller[event] = newNode
            }
        }
        return Pair(callerKey, oldListener)
    }

    /**
     * Runs under the eventListenerPool lock so the pool and the per-caller map change together.
     */
    override fun registerEventListener(eventList: List<String>, listener: IQQMusicApiEventListener) {
        synchronized(eventListenerPool) {
            for (event in eventList) {
                // key is null when the calling uid has no packages; then old is null too and the
                // listener is only added to the pool.
                val (key, old) = replaceListenerForCaller(event, listener)
                var list = eventListenerPool[event]
                if (list == null) {
                    list = ArrayList()
                    eventListenerPool[event] = list
                }
                // 初次注册避免重复调用
                if (old != null && list.contains(old)) {
                    MLog.i(TAG, "remove")
                    list.remove(old)
                }
                // Registering the same listener twice keeps one entry: old equals listener, so it
                // is removed above and added back here, which moves it to the end of the list.
                // Example: with pool [A] where A was this caller's listener, registering a new L
                // leaves [L].
                if (!list.contains(listener)) {
                    MLog.i(TAG, "add")
                    list.add(listener)
                }

                MLog.i(TAG, "register event : $event , key: $key  old: $old  + listener: $listener + eventListenerPool.size: ${eventListenerPool[event]?.size}")
            }
        }
    }

    /**
     * Removes both the listener passed in and whatever listener this caller last registered for
     * each event, which may be a different object.
     */
    override fun unregisterEventListener(eventList: List<String>, listener: IQQMusicApiEventListener) {
        synchronized(eventListenerPool) {
            for (event in eventList) {
                // Removes the caller's stored listener for this event and returns it as old.
                val old = getCallingPackageName()?.let { listenersByCaller[event]?.remove(it) }
                if (old != null) {
                    eventListenerPool[event]?.remove(old)
                }
                eventListenerPool[event]?.remove(listener)
                MLog.i(TAG, "unregister event $event old: $old  + listener: $listener + eventListenerPool.size: ${eventListenerPool[event]?.size}")
            }
        }
    }

    /**
     * Holds the eventListenerPool lock for the whole delivery, so register and unregister calls
     * wait until every listener's onEvent has returned. A listener that throws is logged and
     * skipped while the rest still receive the event; an event with no list does nothing.
     */
    private fun fireEvent(event: String, params: Bundle?) {
        synchronized(eventListenerPool) {
            removeDeadListeners(event)
            val listeners = eventListenerPool[event]
            MLog.d(TAG, "fireEvent  event is $event and" +
                    "  size is ${listeners?.size}  and eventListenerPool.size is ${eventListenerPool.size}")
            listeners?.forEach { listener ->
                try {
                    listener.onEvent(event, params ?: emptyBundle)
                } catch (e: Throwable) {
                    MLog.e(TAG, "[fireEvent] failed! event: $event, listener: $listener")
                }
            }
        }
    }

    /**
     * 返回调用方包名，uid对应多个包名时为 packageName_${pid}
     */
    private fun getCallingPackageName(): String? {
        val uid = Binder.getCallingUid()
        val packageNameArray: Array<String>? = MusicApplication.getContext().packageManager.getPackagesForUid(uid)
        if (packageNameArray == null || packageNameArray.isEmpty()) {
            MLog.e(TAG, "[getCallingPackageName] null packageNames!")
            return null
        }
        MLog.d(TAG, "[getCallingPackageName] uid: $uid, packageNameArray size: ${packageNameArray.size}")

        // 通常情况下只可能会对应一个包名，多个包名的处理方式暂时用pid去开区分
        var packageName = packageNameArray[0]
        // Example: uid 10123 shared by packages a.b and c.d, with calling pid 4567, gives
        // "a.b_4567"; a uid with a single package gives just its name.
        if (packageNameArray.size > 1) {
            packageName += "_" + Binder.getCallingPid()
        }
        MLog.d(TAG, "[getCallingPackageName] packageName: $packageName")
        return packageName
    }

    /**
     * Maps the player's state code to the API's: 0, 2, 4, 5, 6, 7 and 8 pass through, 101 becomes
     * 10, and any other value, such as 1 or 3, becomes 0.
     */
    private fun toApiPlayState(qmPlayState: Int): Int {
        return when (qmPlayState) {
            0 -> 0
            2 -> 2
            4 -> 4
            5 -> 5
            6 -> 6
            7 -> 7
            8 -> 8
            101 -> 10
            else -> 0
        }
    }

    /**
     * 101 maps to 1, 104 and 105 both map to 2, and every other player mode becomes 0;
     * firePlayModeChanged and getPlayMode both go through here.
     */
    private fun toApiPlayMode(qqmPlayMode: Int): Int {
        return when (qqmPlayMode) {
            101 -> 1
            104, 105 -> 2
            else -> 0
        }
    }

    @ApiMethodFlags(flag = 4)
    override fun getFavouriteFolderId(): String {
        // Read straight from ThirdApiDataSource; no user check is made here.
        return ThirdApiDataSource.mainFolderId
    }

    @ApiMethodFlags(flag = 4)
    override fun getLoginState(): Int {
        return PlayerProcessProxyHelper.getLoginState2()
    }

    /**
     * 调用的是播放服务的playList
     */
    @ApiMethodFlags(flag = 4)
    override fun playSongId(songIdList: List<String>, callback: IQQMusicApiCallback) {
        // Same as playSongIdAtIndex with index -1; what that index selects is decided by
        // PlayerProcessProxyHelper.playSongIdList.
        playSongIdAtIndex(songIdList, -1, callback)
    }

    /**
     * 调用的是播放服务的playList
     */
    @ApiMethodFlags(flag = 4)
    override fun playSongIdAtIndex(songIdList: List<String>, index: Int, callback: IQQMusicApiCallback) {
        // The reply is made before returning: success when playSongIdList returns true, otherwise
        // code 100 through replyWithCode.
        if (PlayerProcessProxyHelper.playSongIdList(songIdList, index)) {
            callback.reportSuccess()
        } else {
            callback.replyWithCode(100)
        }
    }

    @ApiMethodFlags(flag = 4)
    override fun isFavouriteMid(midList: List<String>, songIdTypes: List<String>?, songMids: List<String>?, callback: IQQMusicApiCallback) {
        // Returns without a reply of its own when getUserId gives null. The reply has the same
        // shape as in addOrRemoveFav: the boolean list under "data" in a success bundle, and error
        // 1 for a null list or a thrown exception.
        getUserId(callback) ?: return
        try {
            ThirdApiDataSource.isFavouriteMid(midList, songMids,
                object : QMApiGetDataCallback<Boolean> {
                    override fun onError(errCode: Int, errMsg: String?) {
                        callback.reportError(errCode, errMsg)
                    }

                    override fun onData(data: List<Boolean>?, allSuccess: Boolean) {
                        if (data == null) {
                            MLog.d(TAG, "[isFavouriteMid] onSuccess but result is null!!!")
                            callback.reportError(1, "Failed to get ipc result.")
                        } else {
                            val extra: Bundle = Bundle().buildSuccessBundle()
                            extra.putBooleanArray("data", data.toBooleanArray())
                            callback.onReturn(extra)
                        }
                    }
                })
        } catch (e: Exception) {
            MLog.e(TAG, "[isFavouriteMid] exception.", e)
            callback.reportError(1, "Failed to addToFavourite.")
        }
    }

    override fun getSongListByFolder(folderId: String, type: Int, page: Int, callback: IQQMusicApiCallback) {
        // Delegates to getSongList with the same arguments, and the reply goes through the
        // callback there.
        getSongList(folderId, type, page, callback)
    }

    override fun getCurrentSong(): Data.Song? {
        // Null when getPlaySong gives null; otherwise the SongInfo is converted with
        // DataTransport's toSong extension.
        return PlayerProcessProxyHelper.getPlaySong()?.let {
            with(DataTransport) { it.toSong() }
        }
    }

    override fun getTotalTime(): Long {
        return PlayListProxyManager.getInstance(MusicApplication.getContext())
                .totalTime
    }

    override fun seek(progress: Long): Long {
        return -1
    }

    override fun hi() {
        return
    }

    override fun openQQMusic() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        val intent = Intent(MusicApplication.getContext(), AppStarterActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        MusicApplication.getContext().startActivity(intent)
    }

    override fun getCurrentSongIndexInList(): Int {
        return 0
    }

    /**
     * Always returns the same object, so registering and unregistering it elsewhere refer to one
     * instance.
     */
    fun getPlayEventListener(): PlayEventProxyListener {
        return mPlayEventListenerImpl
    }

    override fun getLyricIncludeEndTime(songId: String, callback: IQQMusicApiCallback) {
        return
    }

    override fun getLyricWithIdNew(songId: String, trans: Boolean, roma: Boolean, callback: IQQMusicApiCallback) {
        return
    }

    @ApiMethodFlags(flag = 4)
    override fun isQQMusicForeground(): Int {
        // Returns 1 when the helper reports the app is not in the background, else 0.
        return if (!PlayerProcessProxyHelper.isQQMusicBackground()) 1 else 0
    }

    override fun getEncryptedUin(): String {
        return ""
    }

    @ApiMethodFlags(flag = 4)
    override fun playFolderType(folderId: String, folderType: Int, page: Int, callback: IQQMusicApiCallback) {

        // Stops without a reply of its own when getUserId gives null.
        getUserId(callback)
                ?: return

        try {
            ThirdApiDataSource.playFolderType(folderId, folderType, page, object : QMApiGetDataCallback<Any> {
                override fun onError(errCode: Int, errMsg: String?) {
                    callback.reportError(errCode, errMsg)
                }

                // Any data result counts as success; neither the list nor allSuccess is inspected.
                override fun onData(data: List<Any>?, allSuccess: Boolean) {
                    callback.reportSuccess()
                }
            })
        } catch (e: Exception) {
            MLog.e(TAG, "[playFolderType] $folderType, $folderType, $page, exception.", e)
            callback.reportError(1, "Failed to addToFavourite.")
        }
    }

    @ApiMethodFlags(flag = 2)
    override fun skipToPrevious(): Int {
        // The player commands below first check the service connection and return 11 when it is
        // down; otherwise the manager's return value is converted by mapErrorCode.
        if (!QQMusicServiceProxyHelper.isServiceConnected()) return 11

        return mapErrorCode(PlayListProxyManager.getInstance(MusicApplication.getContext())
                .previous(107))
    }

    @ApiMethodFlags(flag = 2)
    override fun skipToNext(): Int {
        if (!QQMusicServiceProxyHelper.isServiceConnected()) return 11
        return mapErrorCode(PlayListProxyManager.getInstance(MusicApplication.getContext())
                .next(107))
    }

    @ApiMethodFlags(flag = 2)
    override fun playMusic(): Int {
        if (!QQMusicServiceProxyHelper.isServiceConnected()) return 11
        return mapErrorCode(PlayListProxyManager.getInstance(MusicApplication.getContext())
                .play(107))
    }

    @ApiMethodFlags(flag = 2)
    override fun pauseMusic(): Int {
        if (!QQMusicServiceProxyHelper.isServiceConnected()) return 11
        // pauseMusic, resumeMusic and stopMusic set ActiveAppManager's isDefaultAllowed to true
        // before the command is sent, whatever the command then returns.
        ActiveAppManager.getInstance().isDefaultAllowed = true

        return mapErrorCode(PlayListProxyManager.getInstance(MusicApplication.getContext())
                .pause(false))
    }

    @ApiMethodFlags(flag = 2)
    override fun resumeMusic(): Int {
        if (!QQMusicServiceProxyHelper.isServiceConnected()) return 11
        ActiveAppManager.getInstance().isDefaultAllowed = true

        return mapErrorCode(PlayListProxyManager.getInstance(MusicApplication.getContext())
                .resume(false))
    }

    @ApiMethodFlags(flag = 2)
    override fun stopMusic(): Int {
        if (!QQMusicServiceProxyHelper.isServiceConnected()) return 11
        ActiveAppManager.getInstance().isDefaultAllowed = true

        return mapErrorCode(PlayListProxyManager.getInstance(MusicApplication.getContext())
                .stop(false))
    }

    @ApiMethodFlags(flag = 2)
    override fun getPlaybackState(): Int {
        if (!QQMusicServiceProxyHelper.isServiceConnected()) return 11
        // When disconnected this returns 11, which lies outside the values toApiPlayState can
        // produce (0, 2, 4 to 8 and 10).
        return toApiPlayState(PlayListProxyManager.getInstance(MusicApplication.getContext())
                .playState)
    }

    override fun getCurrTime(): Long {
        return PlayListProxyManager.getInstance(MusicApplication.getContext())
                .currentTime
    }

    override fun seekForward(time: Long): Int {
        // Reads position and duration from the manager without a connection check. It seeks only
        // when the target stays before the end. With current 30000, time 10000 and total 35000 the
        // target is 40000, which is not below total, so nothing is sent and 4 is returned; with
        // total 60000 it seeks to 40000 and returns 0.
        val current = PlayListProxyManager.getInstance(MusicApplication.getContext())
                .currentTime
        val total = PlayListProxyManager.getInstance(MusicApplication.getContext())
                .totalTime
        val seek = current + time

        return if (seek < total) {
            PlayListProxyManager.getInstance(MusicApplication.getContext())
                    .seekTo(seek, 107)

            0
        } else {
            4
        }
    }

    override fun seekBack(time: Long): Int {
        val current = PlayListProxyManager.getInstance(MusicApplication.getContext())
                .currentTime
        // Clamps at zero: current 5000 and time 8000 seek to 0. The result is 0 whatever seekTo
        // does.
        val seek = if (current - time < 0) 0L else current - time
        PlayListProxyManager.getInstance(MusicApplication.getContext())
                .seekTo(seek, 107)

        return 0
    }

    override fun getPlayMode(): Int {
        return toApiPlayMode(PlayListProxyManager.getInstance(MusicApplication.getContext())
                .playMode)
    }

    override fun setPlayMode(mode: Int) {
        ThirdApiDataSource.setPlayMode(mode)
    }

    /**
     * Returns ThirdApiDataSource's result, which setPlayMode discards.
     */
    override fun setPlayModeWithRet(mode: Int): Int {
        return ThirdApiDataSource.setPlayMode(mode)
    }

    /**
     * Turns "key=value" strings into a map for the report API. Strings without "=" are dropped,
     * and the split with limit 2 keeps any later "=" in the value, so "a=b=c" gives a -> "b=c". A
     * repeated key keeps its last value. _key and openudid2 always overwrite what the caller sent,
     * while a caller's car_player_appid wins over the channel id. Success is reported right after
     * reportApi.report returns, without checking its outcome.
     */
    override fun report(reportData: List<String>, callback: IQQMusicApiCallback?) {
        val reportApi = OpenApiSDK.getReportApi()
        val result: MutableList<String> = mutableListOf()
        for (param in reportData) {
            if (param.contains(("="))) {
                result.add(param)
            }
        }
        val mapList = result.map {
            it.split(("="), limit = 2)
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        for (item in mapList) {
            map[item[0]] = item[1]
        }
        map["_key"] = "qqmusic_car_behavior"
        map["openudid2"] = SessionHelper.getOpenUdid()
        if (!map.containsKey("car_player_appid")) {
            map["car_player_appid"] = ChannelConfig.getChannelId()
        }
        reportApi.report(map, true)
        callback?.reportSuccess()
    }

    /**
     * 播放服务的播放列表主动变更通知
     */
    private fun firePlaylistChanged() {
        MLog.d(TAG, "[notifyPlaylistChanged] ..")
        val playListProxyManager = PlayListProxyManager.getInstance(MusicApplication.getContext())
        val params = Bundle()
        // Sends 0 when the manager reports empty, otherwise its size.
        params.putInt("playListSize", if (playListProxyManager.isEmpty) 0 else playListProxyManager.size)
        fireEvent("API_EVENT_PLAY_LIST_CHANGED", params)
    }

    /**
     * 播放服务当前播放歌曲改变主动通知
     */
    private fun firePlaySongChanged() {
        val song = PlayerProcessProxyHelper.getPlaySong()
        MLog.d(TAG, "[notifyPlaySongChanged] curPlaySong: ${lastPlaySong?.songName}, playSong: ${song?.songName}")
        lastPlaySong = song
        val params = Bundle()
        // With no current song, info is null and Gson writes the JSON text "null" for it, so
        // "playSong" is always present in the bundle.
        val info = if (song != null) with(DataTransport) { song.toSong() } else null
        params.putString("playSong", gson.toJson(info))
        fireEvent("API_EVENT_PLAY_SONG_CHANGED", params)
    }

    /**
     * 切换播放模式
     * @param mode 本地播放模式
     */
    private fun firePlayModeChanged(mode: Int) {
        // mode is the player's code; listeners receive the mapped value, so 104 arrives as 2.
        val playMode = toApiPlayMode(mode)
        MLog.d(TAG, "[notifyPlayModeChanged] qmPlayMode: $mode, newPlayMode: $playMode")
        val params = Bundle()
        params.putInt("playMode", playMode)
        fireEvent("API_EVENT_PLAY_MODE_CHANGED", params)
    }

    private fun firePlayStateChanged(state: Int) {
        // The state argument is only logged. The value sent is read again from the manager and
        // mapped, so 101 there goes out as 10.
        val playState = PlayListProxyManager.getInstance(MusicApplication.getContext()).playState
        MLog.d(TAG, "[notifyStateChanged] state: $state, playState: $playState")
        val params = Bundle()
        params.putInt("playState", toApiPlayState(playState))
        fireEvent("API_EVENT_PLAY_STATE_CHANGED", params)
    }

    fun notifyAudioFocusChanged(focusChange: Int) {
        MLog.i(TAG, "notifyAudioFocusChanged focusChange = $focusChange")
        val bundle = Bundle()
        // focusChange is passed through unmapped under "code".
        bundle.putInt("code", focusChange)
        fireEvent("API_EVENT_AUDIO_FOCUS_CHANGED", bundle)
    }

    fun notifyLoginStatusChanged(login: Boolean) {
        MLog.i(TAG, "notifyLoginStatusChanged isLogin = $login")
        val bundle = Bundle()
        bundle.putBoolean("isLogin", login)
        fireEvent("API_EVENT_LOGIN_STATE_CHANGED", bundle)
    }

    fun notifyFavoriteStateChanged(songInfo: SongInfo?, isFavorite: Boolean) {
        // A null song sends nothing; otherwise the song is sent as JSON under "song" together with
        // the isFavorite flag.
        if (songInfo == null) {
            MLog.e(TAG, "notifyFavoriteStateChange error song == null")
            return
        }
        MLog.i(TAG, "notifyFavoriteStateChange songid:${songInfo.songId} isFav:$isFavorite")
        val bundle = Bundle()
        bundle.putString("song", gson.toJson(with(DataTransport) { songInfo.toSong() }))
        bundle.putBoolean("isFavorite", isFavorite)
        fireEvent("API_EVENT_SONG_FAVORITE_STATE_CHANGED", bundle)
    }

    fun isMainServiceReady(): Boolean {
        // The stub discards anything getUserId sends back, so this only tests whether a user id is
        // available.
        return this.getUserId(object : IQQMusicApiCallback.Stub() {
            override fun onReturn(extra: Bundle?) {}
        }) != null
    }

    fun isQQMusicServiceReady(): Boolean {
        return QQMusicServiceProxyHelper.isServiceConnected()
    }
}
