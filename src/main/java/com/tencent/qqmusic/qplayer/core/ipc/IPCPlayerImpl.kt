/*
 * Implements the player API by forwarding calls to a separately running music app over IPC through
 * QQMusicBindHelper, and translating that app's result codes, play states, play modes and song
 * JSON into local values. Every request goes through requestBundleWithCallback, which answers code
 * 227 without contacting the remote side when not bound, and which registers the event listener
 * after the first synchronous reply or the first async callback. Once registered, remote events
 * are converted and republished through Global.getPlayerModuleApi().updatePlayEvent, and the
 * current mode and song are replayed at once. songCache holds the SongInfo objects from the last
 * successful playSongs or getPlayList, and toSongInfo returns those cached objects in preference
 * to rebuilding them. Many methods return fixed values such as 230 and make no IPC call.
 */
package com.tencent.qqmusic.qplayer.core.ipc

import android.os.Bundle
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.ipc.IQPlayIPCPlayerApi
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayLyricCallback
import com.tencent.qqmusic.openapisdk.core.player.visualizer.VisualizerStrategy
import com.tencent.qqmusic.openapisdk.model.PayAccessInfo
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.player.PlayerTransitionItem
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.third.api.contract.Data
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

class IPCPlayerImpl : IQPlayIPCPlayerApi {

    companion object {}

    /**
     * Keyed by the decimal string of songId, so lookups in toSongInfo must use songId.toString().
     * cacheSongs replaces the whole content, and both playSongs replies and getPlayList replies
     * write it from IPC callbacks, hence the concurrent map.
     */
    private val songCache: ConcurrentMap<String, SongInfo> = ConcurrentHashMap()
    private var listenerRegistered = false

    /**
     * Used only to format event extras for the debug log; lists are reduced to their size so large
     * payloads stay short, and null values print as "null".
     */
    fun Bundle.toPrintableString(): String {
        return keySet().joinToString("\n") { key ->
            val value = get(key)
            val text = when (value) {
                is String -> value
                is Int -> value.toString()
                is Long -> value.toString()
                is Boolean -> value.toString()
                is ArrayList<*> -> "[ArrayList ${value.size}]"
                else -> value?.toString() ?: "null"
            }
            "  $key = $text"
        }
    }

    /**
     * When not bound, returns a new Bundle holding only code 227 and never invokes the callback.
     * When bound, a synchronous request registers the listener after the reply returns, and an
     * async one does so inside the reply callback before the caller's callback runs, so any first
     * successful exchange attaches the event listener.
     */
    private fun requestBundleWithCallback(
        abilityName: String,
        params: Bundle?,
        isAsync: Boolean,
        callback: Function1<Bundle, Unit>?
    ): Bundle {
        val result: Bundle
        if (!QQMusicBindHelper.isBound) {
            result = Bundle()
            result.putInt("code", 227)
        } else {
            result = sendAction(abilityName, params, isAsync) { bundle: Bundle ->
                registerListener()
                callback?.invoke(bundle)
            }

            if (!isAsync) {
                registerListener()
            }
        }
        return result
    }

    /**
     * 启动同步的执行
     *
     * @param abilityName 方法名
     * @param params 参数
     * @param isAsync 是否异步
     */
    private fun executeAction(
        abilityName: String,
        params: Bundle?,
        isAsync: Boolean,
        callback: Function1<Bundle, Unit>?
    ): Int {
        // Example: raw 0 gives 0; raw 1030 maps to 200; raw 227 or 228 is returned unchanged; raw
        // 500 has no mapping and becomes 229. For async calls this is the code of the immediate
        // send result, not of the later callback.
        val rawCode = requestBundleWithCallback(abilityName, params, isAsync, callback).getInt("code")
        val code = mapErrorCode(rawCode, rawCode)
        val ret = if (rawCode == 0) {
            // 成功
            0
        } else {
            if (code != rawCode) {
                code // 有映射
            } else {
                when (rawCode) {
                    227, 228 -> rawCode // 直接返回原始错误码
                    else -> 229 // 未知错误
                }
            }
        }
        MLog.i("IPCPlayerImpl", "execute action:$abilityName ret:$ret, ipc code:$rawCode")
        return ret
    }

    private fun executeSimpleAction(abilityName: String, params: Bundle?): Int {
        return executeAction(abilityName, params, isAsync = false, callback = null)
    }

    /**
     * mapErrorCode tries the raw code first and falls back to the given default, so a raw 1032
     * reports code 216 while a raw 500 reports the default (232 from playSongs); subcode always
     * keeps the raw value.
     */
    private fun reportPlayError(mappedErrorCode: Int, errorCode: Int) {
        val mapped = mapErrorCode(errorCode, mappedErrorCode)
        Global.getPlayerModuleApi().updatePlayEvent(
            "API_EVENT_SONG_PLAY_ERROR",
            Bundle().apply {
                putInt("code", mapped)
                putInt("subcode", errorCode)
            }
        )
    }

    /**
     * 在注册/准备完成后回放必要的状态，保证外部可以立即拿到当前值
     */
    private fun fireInitialEvents() {
        // Two IPC round trips: the mode is always published, while the song event is only sent
        // when the current song can be converted to a SongInfo.
        val playMode = getPlayMode()
        QLog.i("IPCPlayerImpl", "[fireEvent] :EVENT_PLAY_MODE_CHANGE, mode: $playMode")
        Global.getPlayerModuleApi().updatePlayEvent(
            "API_EVENT_PLAY_MODE_CHANGED",
            Bundle().apply {
                putInt("playMode", playMode)
            }
        )

        getCurrentSongInfo()?.let {
            QLog.i("IPCPlayerImpl", "[fireEvent] :API_EVENT_KEY_PLAY_SONG, song: ${it.songName}")
            Global.getPlayerModuleApi().updatePlayEvent(
                "API_EVENT_PLAY_SONG_CHANGED",
                Bundle().apply {
                    putParcelable("playSong", it)
                }
            )
        }
    }

    /**
     * 将主进程的状态码映射为新的状态码
     */
    private fun mapPlayState(state: Int): Int {
        // Keys 9, 10, 11 and 12 are remote-process states translated to local values; any other
        // state passes through unchanged, including the 0 that getPlayState reads when the service
        // is not bound.
        return when (state) {
            9, 12 -> 6
            10 -> 101
            11 -> 5
            else -> state
        }
    }

    /**
     * 将 AIDL 返回的 [Data.Song] 转换成本地的 [SongInfo]
     */
    private fun Data.Song?.toSongInfo(): SongInfo? {
        // The remote id may carry extra parts after a "|"; only the leading number is used, so
        // "12345|1" gives 12345, and a non-numeric or zero id yields null so no event or list
        // entry is produced.
        if (this == null) return null
        val songId = id.split("|").firstOrNull()?.toLongOrNull() ?: 0L
        if (songId == 0L) {
            return null
        }

        // A cached entry wins, so a SongInfo passed to playSongs keeps all of its fields instead
        // of the smaller set rebuilt from the remote data below.
        if (songCache.containsKey(songId.toString())) {
            return songCache[songId.toString()]
        }

        return SongInfo(
            songId = songId,
            songMid = mid,
            songName = title,
            albumName = album.title,
            albumId = album.id.toInt(),
            albumPic = album.coverUri,
            duration = (duration / 1000).toInt(),
            singerName = singer.title,
            singerId = singer.id.toInt()
        )
    }

    /**
     * Applied to already mapped states, since callers pass the result of getPlayState.
     */
    private fun isPausedState(state: Int): Boolean {
        return PlayStateHelper.isPausedForUI(state)
    }

    /**
     * 注册事件监听，只会成功注册一次
     */
    @Synchronized
    private fun registerListener() {
        if (listenerRegistered) {
            return
        }

        // Registration happens on the first request reply; if the result is null or its code is
        // not 0 the flag stays false and the next request tries again.
        val registerResult = registerEvents(
            listOf(
                "API_EVENT_PLAY_SONG_CHANGED",
                "API_EVENT_PLAY_STATE_CHANGED",
                "API_EVENT_PLAY_LIST_CHANGED",
                "API_EVENT_PLAY_LIST_CHANGED",
                "API_EVENT_LOGIN_STATE_CHANGED",
                "API_EVENT_PLAY_MODE_CHANGED",
            ),
            eventListener
        )

        if (registerResult?.getInt("code") == 0) {
            // The flag is set before syncEncryptedUin and fireInitialEvents because both issue
            // requests that call registerListener again; the monitor is reentrant on the same
            // thread, so that nested call reaches the early return instead of recursing.
            listenerRegistered = true
            MLog.i("IPCPlayerImpl", "registerListener suc")
            syncEncryptedUin()
            fireInitialEvents()
        }
    }

    private fun registerEvents(events: List<String>, listener: IQQMusicApiEventListener): Bundle? {
        return QQMusicBindHelper.registerListener(events, listener)
    }

    private fun unregisterEvents(events: List<String>, listener: IQQMusicApiEventListener) {
        QQMusicBindHelper.unregisterListener(events, listener)
    }

    fun sendAction(
        action: String,
        params: Bundle?,
        isAsync: Boolean,
        callback: Function1<Bundle, Unit>?
    ): Bundle {
        return QQMusicBindHelper.execute(action, params, isAsync, callback)
    }

    private fun syncEncryptedUin() {
        val data = requestBundleWithCallback("getEncryptedUin", null, isAsync = false, callback = null)
        // Code 0 stores the returned uin, or an empty string if the reply has none; code 1 marks
        // uin as unsupported; any other code, including 227 when not bound, leaves the earlier
        // values as they were.
        when (data.getInt("code")) {
            0 -> {
                IPCSdkManager.setApkUin(data.getString("data").orEmpty())
            }
            1 -> {
                IPCSdkManager.setNotSupportUin(true)
            }
        }
    }

    /**
     * Receives remote events and republishes the handled ones under the same event names with
     * locally translated payloads; song play errors and any unlisted event are ignored.
     */
    private val eventListener = object : IQQMusicApiEventListener.Stub() {
        override fun onEvent(event: String, extra: Bundle) {
            MLog.d("IPCPlayerImpl", "event:$event,${extra.toPrintableString()}")
            when (event) {
                "API_EVENT_SONG_PLAY_ERROR" -> {
                }
                "API_EVENT_PLAY_SONG_CHANGED" -> {
                    // The song arrives as JSON; if its id does not parse to a non-zero number,
                    // toSongInfo returns null and no song change is published.
                    val song: Data.Song = GsonHelper.fromJson(extra.getString("playSong").orEmpty(), Data.Song::class.java)
                    song.toSongInfo()?.let { info ->
                        Global.getPlayerModuleApi().updatePlayEvent(
                            "API_EVENT_PLAY_SONG_CHANGED",
                            Bundle().apply {
                                putParcelable("playSong", info)
                            }
                        )
                    }
                }
                "API_EVENT_PLAY_MODE_CHANGED" -> {
                    // The event extras are not read; the mode is fetched again over IPC and
                    // converted with getPlayMode's mapping.
                    val playMode = getPlayMode()
                    Global.getPlayerModuleApi().updatePlayEvent(
                        "API_EVENT_PLAY_MODE_CHANGED",
                        Bundle().apply {
                            putInt("playMode", playMode)
                        }
                    )
                }
                "API_EVENT_PLAY_STATE_CHANGED" -> {
                    // A missing playState reads as 0, which mapPlayState passes through unchanged.
                    val playState = extra.getInt("playState")
                    Global.getPlayerModuleApi().updatePlayEvent(
                        "API_EVENT_PLAY_STATE_CHANGED",
                        Bundle().apply {
                            putInt("playState", mapPlayState(playState))
                        }
                    )
                }
                "API_EVENT_LOGIN_STATE_CHANGED" -> {
                    syncEncryptedUin()
                }
                "API_EVENT_PLAY_LIST_CHANGED" -> {
                    // Forwarded as is; a missing size reads as 0.
                    val playListSize = extra.getInt("playListSize")
                    Global.getPlayerModuleApi().updatePlayEvent(
                        "API_EVENT_PLAY_LIST_CHANGED",
                        Bundle().apply {
                            putInt("playListSize", playListSize)
                        }
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * 按歌曲 id 缓存播放列表
     *
     * @param list 播放列表
     */
    private fun cacheSongs(list: List<SongInfo>) {
        // Clearing first makes the cache mirror only the latest list; an empty list empties it,
        // and for duplicate ids the last song wins.
        songCache.clear()

        list.forEach { song ->
            songCache[song.songId.toString()] = song
        }
    }

    /**
     * The handshake is sent async and only the immediate reply is inspected; when not bound that
     * reply holds just code 227, so version reads as 0 and the mode is left unchanged.
     */
    override fun init() {
        val bundle = Bundle().apply {
            putInt("sdkVersionCode", 10000)
            putString("platformType", "phone")
        }
        val hiResult = requestBundleWithCallback(
            "hi",
            bundle,
            isAsync = true,
            callback = null
        )
        val version = hiResult.getInt("version")
        if (version > 0) {
            IPCSdkManager.setMode(version)
        }
        MLog.i("IPCPlayerImpl", "init hi code:$hiResult")
    }

    /**
     * Resetting the flag lets the next successful request register the listener again.
     */
    override fun release() {
        if (listenerRegistered) {
            unregisterEvents(
                listOf(
                    "API_EVENT_PLAY_SONG_CHANGED",
                    "API_EVENT_PLAY_STATE_CHANGED",
                    "API_EVENT_PLAY_LIST_CHANGED",
                    "API_EVENT_PLAY_LIST_CHANGED",
                    "API_EVENT_LOGIN_STATE_CHANGED",
                    "API_EVENT_PLAY_MODE_CHANGED",
                ),
                eventListener
            )
            listenerRegistered = false
        }
    }

    override fun getPlayState(): Int {
        // When not bound the reply has no "data", so the state reads as 0.
        val state = requestBundleWithCallback("getPlaybackState", null, isAsync = false, callback = null).getInt("data")
        val newState = mapPlayState(state)
        MLog.i("IPCPlayerImpl", "getPlayState state:$state, newState:$newState")
        return newState
    }

    override fun playSongs(playParam: PlayParam): Int {
        val songList = playParam.songList
        val minimalRequiredSongs = mutableListOf<String>()

        songList.forEach { song ->
            minimalRequiredSongs.add(song.songId.toString())
        }

        // An empty song list returns 7 without any IPC call.
        if (minimalRequiredSongs.isEmpty()) {
            return 7
        }

        // Runs on the async reply: on success the full SongInfo objects are cached so later song
        // events reuse them, otherwise the failure is published with 232 as the fallback code.
        fun Bundle.handleResult() {
            val result = getInt("code")
            MLog.e("IPCPlayerImpl", "playSongs ret:$result")
            if (result == 0) {
                cacheSongs(playParam.songList)
            } else {
                reportPlayError(232, result)
            }
        }

        // A start position of 0 or below uses the plain id list; a positive one is also sent as
        // the index.
        if (playParam.startPos <= 0) {
            executeAction(
                "playSongId",
                Bundle().apply {
                    putStringArrayList("songIdList", ArrayList(minimalRequiredSongs))
                },
                isAsync = true,
                callback = Bundle::handleResult
            )
        } else {
            executeAction(
                "playSongIdAtIndex",
                Bundle().apply {
                    putStringArrayList("songIdList", ArrayList(minimalRequiredSongs))
                    putInt("index", playParam.startPos)
                },
                isAsync = true,
                callback = Bundle::handleResult
            )
        }

        // Requesting mode 103 falls into setPlayMode's default branch, sending remote mode 0. The
        // method returns 0 whatever the send results, including when not bound, in which case
        // handleResult never runs.
        if (playParam.playListType == 5) {
            setPlayMode(103)
        }
        return 0
    }

    /**
     * Returns 230 without contacting the remote side.
     */
    override fun play(): Int = 230

    override fun play(from: Int): Int {
        // Costs two round trips: one to read the state, then resume when it is paused, otherwise
        // start playback.
        return if (isPausedState(getPlayState())) {
            executeSimpleAction("resumeMusic", null)
        } else {
            executeSimpleAction("playMusic", null)
        }
    }

    override fun stop(): Int {
        return executeSimpleAction("stopMusic", null)
    }

    /**
     * fromUser is not forwarded; every pause is sent the same way.
     */
    override fun pause(fromUser: Boolean): Int {
        return executeSimpleAction("pauseMusic", null)
    }

    override fun resume(): Int {
        return executeSimpleAction("resumeMusic", null)
    }

    override fun next(): Int {
        return executeSimpleAction("skipToNext", null)
    }

    /**
     * from is ignored, as in prev(from).
     */
    override fun next(from: Int): Int {
        return executeSimpleAction("skipToNext", null)
    }

    override fun prev(from: Int): Int {
        return executeSimpleAction("skipToPrevious", null)
    }

    override fun getPlayList(): MutableList<SongInfo> {
        if (songCache.isEmpty()) {
            MLog.w("IPCPlayerImpl", "getPlayList local is empty")
        }
        // Blocks the calling thread until the async reply arrives, or returns an empty list when not
        // connected; if a sent request's reply never comes, this call never returns.
        return runBlocking {
            suspendCancellableCoroutine<MutableList<SongInfo>> { continuation ->
                val resumed = AtomicBoolean(false)
                // The cached ids are sent as songIdList. On code 0 the JSON array is parsed,
                // entries whose id fails to convert are dropped, and the cache is replaced with
                // the result, even an empty one. Entries already cached come back as the cached
                // objects because conversion runs before the cache is replaced. A non-zero reply
                // code resolves with an empty list and leaves the cache alone.
                val result = requestBundleWithCallback(
                    "getPlayList",
                    Bundle().apply {
                        putStringArrayList("songIdList", ArrayList(songCache.keys.toList()))
                    },
                    isAsync = true,
                    callback = { bundle: Bundle ->
                        val list = mutableListOf<SongInfo>()
                        if (bundle.getInt("code") == 0) {
                            val playListJson = bundle.getString("data").orEmpty()
                            if (playListJson.isNotEmpty()) {
                                GsonHelper.safeFromJson(playListJson, Array<Data.Song>::class.java)?.forEach { song ->
                                    song.toSongInfo()?.let { list.add(it) }
                                }
                            }
                            cacheSongs(list)
                        }
                        if (resumed.compareAndSet(false, true)) {
                            continuation.resume(list)
                        }
                    }
                )
                // The flag makes sure the continuation is resumed only once, whichever of this
                // branch and the callback gets there first.
                if (result.getInt("code") == 227 && resumed.compareAndSet(false, true)) {
                    continuation.resume(mutableListOf())
                }
            }
        }
    }

    /**
     * No-op; the playlist is only cached from playSongs and getPlayList.
     */
    override fun updatePlayingSongList(songList: List<SongInfo>) {}

    override fun setPlayMode(mode: Int): Int {
        return executeSimpleAction("setPlayMode", Bundle().apply {
            // Local to remote: 100 and 101 send 1, 105 sends 2, anything else sends 0. With
            // getPlayMode's reverse mapping, setting 100 reads back as 101, and setting 103 reads
            // back as 103.
            putInt("playMode", when (mode) {
                100, 101 -> {
                    1
                }
                105 -> {
                    2
                }
                else -> 0
            })
        })
    }

    override fun getPlayMode(): Int {
        val modeValue = requestBundleWithCallback("getPlayMode", null, isAsync = false, callback = null).getInt("data")
        // Remote 1 gives 101, 2 gives 105, and any other value, including the 0 read when not
        // bound, gives 103.
        return when (modeValue) {
            1 -> {
                101
            }
            2 -> {
                105
            }
            else -> 103
        }
    }

    override fun getCurrentSongInfo(): SongInfo? {
        // Empty or missing data yields null; if safeFromJson returns null, toSongInfo accepts the
        // null receiver and also yields null.
        return requestBundleWithCallback("getCurrentSong", null, isAsync = false, callback = null).getString("data").orEmpty().run {
            if (TextUtils.isEmpty(this)) {
                null
            } else {
                GsonHelper.safeFromJson(this, Data.Song::class.java).toSongInfo()
            }
        }
    }

    /**
     * From here most getters and setters return fixed values such as 230, null, false or 0 without
     * any IPC call.
     */
    override fun getCurrentPlaySongQuality(): Int? = 230

    override fun setCurrentPlaySongQuality(quality: Int): Int = 230

    override fun getPlayPosition(): Int = 230

    override fun getPlayPos(): Int = 230

    override fun appendSongToPlaylist(songList: List<SongInfo>, sourceType: Int): Int = 230

    override fun clearPlayList() {}

    override fun getDuration(): Long {
        // Reads the remote "data" long; when not bound the key is absent and Bundle returns 0.
        return requestBundleWithCallback("getTotalTime", null, isAsync = false, callback = null).getLong("data")
    }

    override fun getCurrentPlayTime(): Long {
        // Same pattern as getDuration, giving 0 when not bound.
        return requestBundleWithCallback("getCurrTime", null, isAsync = false, callback = null).getLong("data")
    }

    override fun addToNext(song: SongInfo?, isQueen: Boolean): Int? = 230

    override fun setEnableMediaButton(isEnable: Boolean) {}

    override fun setEnableBluetoothListener(isEnable: Boolean) {}

    override fun playPos(playIndex: Int, offsetTime: Int, startNow: Boolean): Int = 230

    override fun getPreSongInfo(): SongInfo? = null

    override fun getNextSongInfo(): SongInfo? = null

    /**
     * Fixed at 1.0 regardless of remote playback, matching the other getPlaySpeed overload.
     */
    override fun getPlaySpeed(): Float = 1.0f

    override fun setPlaySpeed(speed: Float, playSpeedType: PlaySpeedType): Int = 230

    override fun seek(timeMs: Int, stopAfterSeek: Boolean, compensation: Int): Long = 230L

    override fun seekToPlay(timeMs: Long): Int = 230

    override fun getPlaySpeed(playSpeedType: PlaySpeedType): Float = 1.0f

    /**
     * Returns 0 where most other fixed setters here return 230.
     */
    override fun setPlayKey(key: Int): Int = 0

    override fun enableNotification(isShow: Boolean) {}

    override fun setEnableReplayGain(isEnable: Boolean): Int = 230

    override fun getEnableReplayGain(): Boolean = false

    override fun setPlayLyricCallback(playLyricCallback: PlayLyricCallback?) {}

    override fun setSDKSpecialNeedInterface(specialNeedInterface: ISDKSpecialNeedInterface) {}

    override fun getSongHasQuality(info: SongInfo, quality: Int): Boolean = false

    override fun getSongQualitySize(info: SongInfo, quality: Int): Long = 0L

    override fun getSongCanPlayQuality(info: SongInfo, quality: Int): Boolean = false

    override fun getAccessByQuality(info: SongInfo, quality: Int): PayAccessInfo? = null

    override fun canTryOpenQuality(songInfo: SongInfo?, quality: Int): Boolean = false

    override fun setPreferSongQuality(quality: Int): Int = 230

    override fun getPreferSongQuality(): Int = 230

    override fun deleteSong(songInfo: SongInfo?) {}

    override fun deleteSongList(list: List<SongInfo>) {}

    override fun getSongBitRate(): Int = 230

    override fun getBufferLength(): Long = 230L

    override fun getTotalLength(): Long = 230L

    /**
     * These four state checks always return false; the remote state is only read through
     * getPlayState.
     */
    override fun isPlaying(): Boolean = false

    override fun isPause(): Boolean = false

    override fun isStoped(): Boolean = false

    override fun isBuffering(): Boolean = false

    override fun registerAudioVisualizerFeature(visualizerStrategy: VisualizerStrategy) {}

    override fun unRegisterAudioVisualizerFeature(visualizerStrategy: VisualizerStrategy) {}

    /**
     * Listeners passed here are not stored; events reach callers only through updatePlayEvent.
     */
    override fun registerEventListener(listener: IMediaEventListener) {}

    override fun unregisterEventListener(listener: IMediaEventListener) {}

    override fun registerProgressChangedListener(progressChangeListener: IProgressChangeListener) {}

    override fun unregisterProgressChangedListener(progressChangeListener: IProgressChangeListener) {}

    override fun setSoundEffectType(item: SoundEffectItem?, callback: ((canPlay: Int) -> Boolean)?): Int = 230

    override fun getCurSoundEffect(): SoundEffectItem? = null

    override fun getCurPlayPos(): Int = 230

    override fun supportDtscDecoder(): Boolean = false

    override fun supportDtsxDecoder(): Boolean = false

    override fun supportDolbyDecoder(): Boolean = false

    override fun getPlayerTransitionList(): MutableList<PlayerTransitionItem>? = null

    /**
     * Maps a remote code to a local one and falls back to localCode when it is unknown: 1030 and
     * 1031 become 200, 1032 becomes 216, 106 becomes 5, 109 becomes 10 and 1 becomes 231;
     * executeAction passes the raw code as fallback so unknown codes come back unchanged.
     */
    private fun mapErrorCode(ipcCode: Int, localCode: Int): Int {
        return when (ipcCode) {
            1030, 1031 -> 200
            1032 -> 216
            106 -> 5
            109 -> 10
            1 -> 231
            else -> localCode
        }
    }

}
