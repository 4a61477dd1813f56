/*
 * Keeps one shared lyric state for the currently playing song and pushes it to registered
 * LyricLoadInterface observers. Player events arrive through onEvent. A song change clears the
 * stored lyrics, queries all lyric variants in a cancellable background job, parses them and
 * reports success, failure or "no lyric" to each observer. State and seek events re-send the play
 * position and speed so observers can resync, with an extra resync two seconds after a requester
 * starts loading. registerListener must be called first for any player events to reach the
 * manager.
 */
package com.tencent.qqmusictvsdk.internal.lyric

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import com.bribetro.base.Lyric
import com.bribetro.base.Sentence
import com.bribetro.common.LyricLog
import com.bribetro.common.LyricLogProxy
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.openapi.ILyricAPI
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.view.lyric.LyricPlayHelper
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricLoadInterface
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricParseHelper
import com.tencent.qqmusic.qplayer.core.internal.lyric.LyricQueryKt
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * 歌词管理类
 */
internal class LyricManager : IMediaEventListener, CoroutineScope {

    companion object {
        private const val TAG = "LyricManager"

        /**
         * Lazy with SYNCHRONIZED mode, so concurrent first callers all get the same single
         * manager.
         */
        val instance: LyricManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LyricManager()
        }
    }

    /**
     * Copy-on-write, so every notify loop iterates a snapshot and observers may add or remove
     * themselves from inside a callback without a ConcurrentModificationException.
     */
    private val observers = CopyOnWriteArrayList<LyricLoadInterface>()
    /**
     * Requester ids that have started loading; it only gates startLoadLyric against repeat starts
     * for the same id.
     */
    private val loadingIds = ArrayList<Int>()
    /**
     * The most recent load, kept so a new song change can cancel the previous query before its
     * result is applied.
     */
    private var loadJob: Job? = null
    // 歌词
    private var lyric: Lyric? = null
    /**
     * Filled only by handleLoadResult and reset to null by clearLyrics, together with lyric and
     * romaLyric.
     */
    private var transLyric: Lyric? = null
    private var romaLyric: Lyric? = null

    /**
     * Null after clearLyrics and until a load stores a value; getPlayTime reports that null as 0.
     */
    private var playTime: Long? = null      // 播放时间

    /** Interval in ms read by the home player before it hides the album; 0 until one is set. */
    var lyricParserCrashInterval: Long = 0L

    /**
     * Posts to the main looper; handlePlayStateChanged(true) arms it for one delayed resync.
     */
    private val seekHandler: Handler = SeekCheckHandler(this)
    private val scopeContext = SupervisorJob() + Dispatchers.Default

    /**
     * The class is itself a scope on a SupervisorJob with Dispatchers.Default; the loads shown
     * here are launched through AppScope instead.
     */
    override val coroutineContext: CoroutineContext
        get() = scopeContext

    @Throws(NoImplFoundException::class)
    fun registerListener() {
        // Subscribing before installing the log proxy means this call can throw
        // NoImplFoundException and leave the proxy unset.
        Global.getPlayerApi().registerEventListener(this)
        setupLyricLog()
    }

    override fun onEvent(event: String, arg: Bundle) {
        onReceiveEvent(event, arg)
    }

    /**
     * 正式请求歌词，异步回调
     *
     * @param id 请求方的标识
     * @param isChanged 是否为音质切换
     */
    fun startLoadLyric(id: Int, isChanged: Boolean = false) {
        // A second start for the same id does nothing until stopLoadLyric removes that id, so one
        // requester never triggers duplicate reloads.
        if (!loadingIds.contains(id)) {
            MLog.i(TAG, "startLoadLyric $id")
            loadingIds.add(id)
            // The reload comes first, then a resync with init=true, which also arms the two-second
            // recheck.
            handlePlaySongChanged(isChanged)
            handlePlayStateChanged(true)
        }
    }

    fun stopLoadLyric(id: Int) {
        if (loadingIds.contains(id)) {
            MLog.i(TAG, "stopLoadLyric $id")
            // Only forgets the id; a load already in flight keeps running and still notifies
            // observers.
            loadingIds.remove(id)
        }
    }

    /**
     * 添加监听
     *
     * @param observer 歌词监听
     */
    fun addObserver(observer: LyricLoadInterface) {
        // contains-then-add keeps each observer registered at most once.
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    /**
     * 移除监听
     *
     * @param observer 歌词监听
     */
    fun removeObserver(observer: LyricLoadInterface) {
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }

    fun getPlayTime(): Long = playTime ?: 0L

    fun getLyricText() = lyric?.toLrcString()

    /**
     * It does not block the caller: the query runs in AppScope.launchBG and the parsed results go
     * only to the callback, never to the shared lyric fields.
     */
    fun loadLyricAndParseSync(song: SongInfo, callback: ((succ: Boolean, lyric: Lyric?, tramsLyric: Lyric?, romaLyric: Lyric?) -> Unit)?) {
        AppScope.launchBG {
            try {
                val result = LyricQueryKt.blockQueryAllLyric(song.songId.toString(), song.songMid)
                val handled = result?.let {
                    // The result is read by integer keys: key 3 is Base64-decoded and parsed with
                    // both flags true when non-empty, otherwise key 0 is parsed raw with both
                    // flags false.
                    val qrc = it[3]
                    val krc: String?
                    val parseKrc: Boolean
                    if (!qrc.isNullOrEmpty()) {
                        krc = decodeBase64(qrc)
                        parseKrc = true
                    } else {
                        krc = it[0]
                        parseKrc = false
                    }
                    val lrc = it[1]
                    val roma = it[2]

                    val lyric = if (!krc.isNullOrEmpty()) LyricParseHelper.parseLyric(krc, parseKrc, parseKrc) else null
                    val tramsLyric = if (!lrc.isNullOrEmpty()) LyricParseHelper.parseLyric(lrc, false, true) else null
                    val romaLyric = if (!roma.isNullOrEmpty()) LyricParseHelper.parseLyric(roma, false, true) else null
                    callback?.invoke(true, lyric, tramsLyric, romaLyric)
                }
                // handled is null when result is null, and also when callback is null, because the
                // let block then ends in a null invoke.
                if (handled == null) {
                    callback?.invoke(false, null, null, null)
                    QLog.error(TAG, "loadLyricAndParseSync blockQueryAllLyric is null or size not equal 4")
                }
            } catch (e: Exception) {
                // Any exception, including one thrown by the callback itself, leads to a false
                // callback.
                callback?.invoke(false, null, null, null)
                QLog.error(TAG, "loadLyricAndParseSync error ", e)
            }
        }
    }

    //
    // private
    //

    private fun onReceiveEvent(type: String, data: Bundle?) {
        // Event names not listed here are ignored.
        when (type) {

            // 切歌了，回调相关 lyricLoadInterface
            "API_EVENT_PLAY_SONG_CHANGED" -> {
                QLog.debug(TAG, "EVENT_PLAY_SONG_CHANGE")
                handlePlaySongChanged()
            }

            "API_EVENT_PLAY_STATE_CHANGED" -> {
                QLog.debug(TAG, "EVENT_PLAY_STATE_CHANGE")
                handlePlayStateChanged(false)
            }

            "API_EVENT_SEEK_CHANGED" -> {
                // The position is read on Dispatchers.Default, then observers are notified from
                // the launchUI coroutine.
                AppScope.launchUI {
                    val currPos = withContext(Dispatchers.Default) {
                        val pos = LyricPlayHelper.currTime()
                        QLog.debug(TAG, "EVENT_SEEK_CHANGE($pos)")
                        pos
                    }
                    notifySeek(currPos.toInt())
                }
            }

            "API_EVENT_PLAY_SPEED_CHANGED" -> {
                AppScope.launchUI {
                    val currPos = withContext(Dispatchers.Default) {
                        LyricPlayHelper.currTime()
                    }
                    // A missing bundle or missing key both give speed 1.0.
                    val playSpeed = data?.getFloat("playSpeed", 1.0f) ?: 1f
                    QLog.debug(TAG, "EVENT_PLAY_SPEED_CHANGE currPos = $currPos, speed = $playSpeed")
                    notifyPlaySpeedChange(currPos, playSpeed)
                }
            }
        }
    }

    /**
     * 通知时序
     */
    private fun seek() {
        // Unlike notifySeek, this reads the position itself and may replace it with the
        // quality-switch time.
        AppScope.launchUI {
            val position = withContext(Dispatchers.Default) { LyricPlayHelper.currTime() }
            var position2 = position
            val qualityChangedPlaytime = LyricPlayHelper.qualityChangedPlaytime()
            // A positive quality-switch play time wins over the live position: with currTime 61000
            // and qualityChangedPlaytime 60500, observers get 60500.
            if (qualityChangedPlaytime > 0) {
                QLog.debug(TAG, "from qualityChangedPlaytime")
                position2 = qualityChangedPlaytime
            }
            val playSpeed = Global.getPlayerApi().getPlaySpeed()
            QLog.debug(TAG, "seek to $position2, playSpeed = $playSpeed")
            for (observer in observers) {
                // Each observer gets its own try, so one throwing observer does not stop the rest
                // from being notified.
                try {
                    observer.onLyricSeek(position2, playSpeed)
                } catch (e: Exception) {
                    QLog.errorWithCause(TAG, " E : ", e)
                }
            }
        }
    }

    /**
     * 通知时序，不带 delay
     */
    private fun notifySeek(position: Int) {
        val playSpeed = Global.getPlayerApi().getPlaySpeed()
        QLog.info(TAG, "seek to $position, playSpeed = $playSpeed")
        for (observer in observers) {
            try {
                observer.onLyricSeek(position.toLong(), playSpeed)
            } catch (e: Exception) {
                QLog.errorWithCause(TAG, " E : ", e)
            }
        }
    }

    /**
     * Only a type-30 lyric with at least one sentence gets a tip sentence at index 0 and a dashed
     * separator at index 1, which shifts every original sentence down by two.
     */
    private fun insertScrollTip(mLyric: Lyric) {
        if (mLyric.type == 30) {
            if (null != mLyric.sentences && mLyric.sentences.size > 0) {
                val sentence = Sentence()
                sentence.text = "该歌词暂不支持自动滚动"
                mLyric.sentences.add(0, sentence)
                val line = Sentence()
                line.text = "------------------------"
                mLyric.sentences.add(1, line)
            }
        }
    }

    /**
     * Returns an empty string for null or empty input and for input that fails to decode; the
     * bytes are read as UTF-8, the default of Kotlin's String(ByteArray).
     */
    fun decodeBase64(str: String?): String {
        if (str.isNullOrEmpty()) return ""
        return try {
            String(Base64.decode(str, Base64.DEFAULT))
        } catch (e: Exception) {
            QLog.error(TAG, "getStrWithBase64Safely error: $e")
            ""
        }
    }

    /**
     * Returns the format unchanged when there are no args or when formatting throws, so a bad
     * pattern still logs its raw text.
     */
    private fun formatString(format: String?, vararg args: Any?): String? {
        var msg: String? = format
        try {
            if (args.isNotEmpty()) {
                msg = String.format(format ?: "", *args)
            }
        } catch (e: Exception) {
        }
        return msg
    }

    /**
     * 切歌 或者 音质改变后调用，加载歌词
     */
    private fun handlePlaySongChanged(isChangeQuality: Boolean = false) {
        // Quality switches pass true and always reload. For other callers the reload is skipped
        // when the current song id equals the quality-switch song id, and two null ids also count
        // as equal.
        if (!isChangeQuality) {
            // 同一首歌的音质切换不重新加载歌词
            val currentSongId = LyricPlayHelper.currentSongInfo?.songId
            val qualityChangedSong = LyricPlayHelper.qualityChangedSong()
            if (currentSongId == qualityChangedSong?.songId) {
                QLog.debug(TAG, "from qualityChangedPlaytime,ignore handlePlaySongChanged")
                return
            }
        }
        QLog.debug(TAG, "handlePlaySongChanged $isChangeQuality")
        // Runs outside the try, so observers are cleared first, and an exception thrown by an
        // observer's onLyricClear reaches the caller.
        clearLyrics()
        try {
            val song = LyricPlayHelper.currentSongInfo
            if (song?.isWeiYunOuterSong == true) {
                // This song type skips the query and goes straight to the empty-result path, so
                // observers get the "no lyric" notice.
                handleLoadResult(true, mLrcStr = "", mIsKrcStr = false, mTransStr = "", mRomaStr = "", playTime = 0, currentSong = song)
            } else if (null != song) {
                loadLyricAndParse(song)
            }
        } catch (e: Exception) {
            QLog.errorWithCause(TAG, " E : ", e)
        }

    }

    /**
     * 播放状态改变时近调用，恢复歌词时序
     */
    private fun handlePlayStateChanged(init: Boolean) {
        MLog.i(TAG, " [handlePlayStateChanged] $init")

        // Drops any pending recheck, so repeated starts within two seconds leave only one delayed
        // resync.
        if (init) {
            seekHandler.removeCallbacksAndMessages(null)
            seekHandler.sendEmptyMessageDelayed(0, 2000)
        }

        // Both run on every state change, so observers get the current position and the
        // isPlayingForUI flag each time.
        seek()
        notifyLyricStart(LyricPlayHelper.isPlayingForUI)
    }

    /**
     * 设置歌词日志回调
     */
    private fun setupLyricLog() {
        // Info messages are forwarded as info, error messages with text are logged at warn level,
        // and debug messages and throwable-only errors are dropped.
        LyricLog.setLogProxy(object : LyricLogProxy {
            override fun i(tag: String?, msg: String?) {
                MLog.i(tag, msg)
            }

            override fun i(tag: String?, msgFormat: String?, vararg args: Any?) {
                MLog.i(tag, formatString(msgFormat, *args))
            }

            override fun d(tag: String?, msg: String?) {
            }

            override fun d(tag: String?, msgFormat: String?, vararg args: Any?) {
            }

            override fun e(tag: String?, msg: String?) {
                MLog.w(tag, msg)
            }

            override fun e(tag: String?, msg: String?, t: Throwable?) {
                MLog.w(tag, msg, t)
            }

            override fun e(tag: String?, t: Throwable?) {
            }
        })
    }

    private class SeekCheckHandler internal constructor(manager: LyricManager) :
            Handler(Looper.getMainLooper()) {

        /**
         * A weak reference, so a pending delayed message does not keep the manager reachable; if
         * it has been collected, the message does nothing.
         */
        private val managerRef: WeakReference<LyricManager> = WeakReference(manager)

        override fun handleMessage(msg: Message) {
            managerRef.get()?.let {
                MLog.i(TAG, " [SeekCheckHandler] seek")
                // Passing false makes the recheck a single resync and does not re-arm the handler.
                it.handlePlayStateChanged(false)
            }
        }
    }

    /**
     * 根据歌曲获取歌词，异步回调
     *
     * @param s 要获取歌词的歌曲
     */
    private fun loadLyricAndParse(s: SongInfo) {
        // Cancelling only sets the job's flag; the blocking query still finishes, and the isActive
        // check below drops its outcome.
        loadJob?.cancel()
        loadJob = AppScope.launchBG {
            try {
                val result = LyricQueryKt.blockQueryAllLyric(s.songId.toString(), s.songMid)
                if (result == null) {
                    MLog.e(TAG, "loadLyricAndParse null")
                    handleLoadResult(false, null, true, null, null, 0, s)
                    return@launchBG
                }
                // The raw lyric defaults to the getTypeNone entry; the getTypeKrc entry, when
                // non-empty, replaces it Base64-decoded and switches parsekrc to true.
                var krc = result.getOrDefault(ILyricAPI.getTypeNone(), "")
                val lrc = result.getOrDefault(ILyricAPI.getTypeLrc(), "")
                val roma = result.getOrDefault(ILyricAPI.getTypeQrc(), "")
                var parsekrc = false
                if (result[ILyricAPI.getTypeKrc()]?.isNotEmpty() == true) {
                    krc = decodeBase64(result[ILyricAPI.getTypeKrc()])
                    parsekrc = true
                }
                // playTime comes from the getTypeTrans entry; a missing entry or a non-numeric
                // value gives 0.
                val playTime = if (result.isNotEmpty()) {
                    try {
                        result[ILyricAPI.getTypeTrans()]?.toLongOrNull() ?: 0L
                    } catch (e: Throwable) {
                        0L
                    }
                } else {
                    0L
                }
                // Stored before the cancellation check, so a cancelled job still overwrites
                // playTime.
                this@LyricManager.playTime = playTime
                if (!isActive) {
                    MLog.i(TAG, "${Thread.currentThread().name} ${s.songId},${s.songName} cancel")
                    return@launchBG
                }
                MLog.e(TAG, "loadLyricAndParse ${s.songId},${s.songName}")
                // lrc and roma are Base64-decoded here, while krc is already decoded or was taken
                // raw above.
                handleLoadResult(true, krc, parsekrc, decodeBase64(lrc), decodeBase64(roma), playTime, s)
            } catch (e: Exception) {
                QLog.error(TAG, "loadLyricAndParse error: $e")
                handleLoadResult(false, null, true, null, null, 0, s)
            }
        }
    }

    /**
     * 加载歌词回调处理
     *
     */
    private fun handleLoadResult(
            isOver: Boolean,
            mLrcStr: String?,
            mIsKrcStr: Boolean,
            mTransStr: String?,
            mRomaStr: String?,
            playTime: Long,
            currentSong: SongInfo?) {
        // On failure, observers get onLoadSuc with whatever lyric fields are currently held, code
        // 30 and play time 0, and no parsing happens.
        if (!isOver) {
            for (lyricLoadInterface in observers) {
                try {
                    MLog.i(TAG, "loadOver, notify load failed.")
                    lyricLoadInterface.onLoadSuc(lyric, transLyric, romaLyric, 30, 0)
                } catch (e: Exception) {
                    QLog.errorWithCause(TAG, " E : ", e)
                }
            }

            return
        }

        // 歌词
        if (mLrcStr?.isNotEmpty() == true) {
            // Each variant is parsed only when its string is non-empty; an empty string leaves the
            // field as it was, which is null after clearLyrics.
            lyric = LyricParseHelper.parseLyric(mLrcStr, mIsKrcStr, mIsKrcStr)
            MLog.i(TAG, "loadOver lyric suc")
        }

        // 翻译;
        if (mTransStr?.isNotEmpty() == true) {
            transLyric = LyricParseHelper.parseLyric(mTransStr, false, true)
            MLog.i(TAG, "loadOver transLyric suc")
        }

        // 罗马音
        if (mRomaStr?.isNotEmpty() == true) {
            romaLyric = LyricParseHelper.parseLyric(mRomaStr, true, true)
            MLog.i(TAG, "loadOver romaLyric suc")
        }

        // notify update ui
        if (null == lyric && null == transLyric && null == romaLyric) {
            for (lyricLoadInterface in observers) {
                try {
                    QLog.info(TAG, "loadOver notify failed")
                    var failTips = "暂无歌词"
                    if (currentSong?.isLongAudioSong == true) {
                        failTips = "本节目暂无字幕"
                    }
                    lyricLoadInterface.onLoadOther(failTips, 40)
                } catch (e: Exception) {
                    QLog.errorWithCause(TAG, " E : ", e)
                }
            }
        } else {
            lyric?.let {
                // 有些歌词没有时间, 需要插入一行歌词, 提示用户
                if (it.type == 30) {
                    // Runs before the metadata publish, so the LRC string sent below is built
                    // after the tip lines were inserted.
                    insertScrollTip(it)
                }
                val metaData = mapOf("android.media.metadata.LYRIC" to it.toLrcString())
                Global.getPlayerModuleApi().updateCustomMetaDataValue(metaData)
            }
            if (null == lyric) {
                MLog.i(TAG, "loadOver mLyric is null")
            }
            for (lyricLoadInterface in observers) {
                try {
                    MLog.i(TAG, "loadOver notify suc")
                    // Success is reported with code 70 even if only the translation or
                    // romanization parsed and lyric is null.
                    lyricLoadInterface.onLoadSuc(lyric, transLyric, romaLyric, 70, playTime)
                } catch (e: Exception) {
                    QLog.errorWithCause(TAG, " E : ", e)
                }
            }
        }
    }

    /**
     * 清空歌词
     *
     */
    private fun clearLyrics() {
        transLyric = null
        romaLyric = null
        lyric = null
        playTime = null

        // Unlike the other notify loops, there is no try here, so one throwing observer stops the
        // rest from being cleared.
        for (l in observers) {
            l.onLyricClear()
        }
    }

    private fun notifyLyricStart(isPlaying: Boolean) {
        for (l in observers) {
            try {
                l.onLyricStart(isPlaying)
            } catch (e: Exception) {
                QLog.errorWithCause(TAG, " E : ", e)
            }
        }
    }

    /**
     * Speed changes reuse onLyricSeek, passing the new speed with the current position.
     */
    private fun notifyPlaySpeedChange(playPosInMills: Long, playSpeed: Float) {
        QLog.info(TAG, "notifyPlaySpeedChange playPos = $playPosInMills, playSpeed = $playSpeed")
        for (l in observers) {
            try {
                l.onLyricSeek(playPosInMills, playSpeed)
            } catch (e: Exception) {
                QLog.errorWithCause(TAG, " E : ", e)
            }
        }
    }
}
