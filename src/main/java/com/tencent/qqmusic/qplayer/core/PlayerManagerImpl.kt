package com.tencent.qqmusic.qplayer.core

import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.ipc.IQPlayIPC
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.core.player.PlayProgressCallback
import com.tencent.qqmusic.openapisdk.core.player.PlayRadioCallBack
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IOrderSongService
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.internal.InternalEvent
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusicsdk.player.listener.IQQMusicInternalAudioFocusInterceptor
import kotlin.random.Random

@Keep
class PlayerManagerImpl(
    visualizerApi: PlayerVisualizerApi = PlayerVisualizerApi.Factory.create()
) : PlayerApi, PlayerApiInner, PlayerVisualizerApi by visualizerApi, MusicEventHandleInterface,
    IProgressChangeListener {
    companion object {
        private const val TAG = "PlayerManagerImpl"

        private const val KEY_EQUALIZER_NAME = "key_equalizer_name"
        const val KEY_HAS_SET_LARGE_MODEL = "key_has_set_large_model"
        const val KEY_HAS_SET_RECOMMEND_EFFECT_CUSTOM = "key_has_set_recommend_effect_custom"
        const val KEY_MEDIA_BUTTON_ENABLE = "key_media_button_enable"
        const val KEY_MEDIA_SESSION_PROGRESS_ENABLE = "key_media_session_progress_enable"

        var enableReplayGain = false
        var enableBluetooth = false
        var enableCallState = true

        var mainSpecialNeedInterface: ISDKSpecialNeedInterface? = null

        private var hasCheckGlaxyType = false
        private var hasCheckDolbyFormat = false
        private var useAc4DolbyFormat = false
        private const val DOLBY_TYPE_AC3_JOC = 0
        private const val DOLBY_TYPE_AC4 = 1

        private val needExportEvents = listOf(
            "API_EVENT_PLAY_STATE_CHANGED",
            "API_EVENT_PLAY_LIST_CHANGED",
            "API_EVENT_PLAY_SONG_CHANGED",
            "API_EVENT_PLAY_MODE_CHANGED",
            "API_EVENT_SEEK_CHANGED",
            "API_EVENT_PLAY_SPEED_CHANGED",
            "API_EVENT_SONG_PLAY_ERROR",
            "API_EVENT_PLAY_START",
            "API_EVENT_PLAY_SERVICE_STATE_CHANGED",
            "API_EVENT_FOCUS_CHANGE",
            "API_EVENT_PLAY_LIMIT_FREE",
            "API_EVENT_CURRENT_PLAY_SONG_QUALITY_CHANGE",
            "API_EVENT_PREFER_SONG_QUALITY_CHANGE",
            "API_EVENT_RESTORE_PLAY_LIST_END"
        ).toSet()

        private val needExportPlayState = listOf(0, 2, 4, 5, 6, 101, 701, 7).toSet()
    }

    private val mMediaEventListenerList = mutableListOf<IMediaEventListener>()

    private var playProgressCallback: PlayProgressCallback? = null

    private var playRadioCallBack: PlayRadioCallBack? = null

    private val mProgressChangeListenerSet = mutableSetOf<IProgressChangeListener>()

    private val internalEvent = InternalEvent(this)

    private var mSharedPreferences: SharedPreferences? = null

    private val musicProgressChangedInterface = IProgressChangeListener { curTime, totalTime, _, _ ->
        playProgressCallback?.apply {
            // A zero total means the duration is not known yet, so no progress is reported. This
            // also keeps callers from dividing by zero.
            if (totalTime != 0L) {
                // A song that can only be tried reports its try end as the playable limit.
                val isTry = internalEvent.currentSongInfo()?.let {
                    if (!it.canPlayWhole() && it.canPlayTry()) {
                        // A try-only song with no try end reports 0 as its limit, not the full
                        // length.
                        it.getTryEnd()?.toLong() ?: 0L
                    } else {
                        totalTime
                    }
                } ?: totalTime
                onProgressChanged(curTime, totalTime, isTry)
            }
        }
    }

    private val ipcPlayerImpl =
        lazy {
            // The lookup runs on first use, not at construction. A missing IPC module throws
            // NoImplFoundException from that first call and from every later call, because the
            // lazy holder keeps no value after a failure.
            HologramManager.getService(IQPlayIPC::class.java)
                ?: throw NoImplFoundException("module wrong please check your config: ipc/main play module")
        }

    private val mQQMusicInternalAudioFocusInterceptor =
        object : IQQMusicInternalAudioFocusInterceptor {
            override fun captureAudioFocus() {
                QLog.i(TAG, "captureAudioFocus")
            }

            override fun getPlayState(): Int {
                return this@PlayerManagerImpl.getPlayState()
            }
        }

    // Marks the block id of the given position for play codes 200 and 208.
    private fun checkNeedMarkBlockId(
        mode: Int?,
        pos: Int
    ) {
        if (mode == 200 || mode == 208) {
            // Positions with no block id are skipped.
            BlockManage.getBlockId(pos)?.apply {
                BlockManage.markBlockId(this)
            }
        }
    }

    private fun findFirstCanPlayPos(list: List<SongInfo>, isShuffle: Boolean): Int {
        val canPlayList = list.mapIndexedNotNull { index, songInfo ->
            if (songInfo.canPlay()) index else null
        }
        // -1 means no song in the list can play. Callers must treat it as "nothing to start".
        return if (canPlayList.isEmpty()) {
            QLog.i(TAG, "findShuffleDefaultPlayPos canPlayList is empty return -1")
            -1
        } else if (isShuffle) {
            // Picks a uniform random playable index. For playable indices [1, 4, 7], each is
            // chosen with a chance of one in three.
            canPlayList[(0 until canPlayList.size).random(Random)]
        } else {
            canPlayList.first()
        }
    }

    /**
     * Listeners are notified while holding the list lock, so a listener that adds or removes
     * listeners from inside onEvent runs on the same thread and can hit a
     * ConcurrentModificationException. That exception would be caught and logged per listener.
     */
    private fun fireEvent(eventName: String, args: Bundle?, pid: Int) {
        synchronized(mMediaEventListenerList) {
            for (listener in mMediaEventListenerList) {
                try {
                    var needExport = needExportEvents.contains(eventName)
                    // A play-state event is filtered again by its state. If the bundle is null,
                    // the event-name check alone decides, and that check passes.
                    if (eventName == "API_EVENT_PLAY_STATE_CHANGED") {
                        // Bundle.getInt returns 0 when the key is absent, so a state event with no
                        // "playState" is checked as state 0. State 0 is in the export set, so it
                        // passes.
                        args?.getInt("playState")?.let {
                            needExport = needExportPlayState.contains(it)
                        }
                    }
                    if (needExport) {
                        // Listeners always get a non-null bundle, Bundle.EMPTY when the caller
                        // passed none.
                        listener.onEvent(eventName, args ?: Bundle.EMPTY)
                    } else if (eventName == "API_EVENT_PLAY_STATE_CHANGED") {
                        QLog.i(TAG, "ignore media event: $eventName, state:${args?.getInt("playState")}")
                    } else {
                        QLog.i(TAG, "ignore media event: $eventName")
                    }
                } catch (t: Throwable) {
                    QLog.e(TAG, "[fireEvent] failed! event: $eventName, listener: $listener")
                }
            }
        }
    }

    /**
     * Can throw NoImplFoundException, as described at ipcPlayerImpl.
     */
    internal fun getIpcPlayerImpl() = ipcPlayerImpl.value

    private fun getPlayPos(pos: Int, songList: List<SongInfo>): Int {
        // A non-negative position is used as given, even if that song cannot play. Only a negative
        // position makes the code search for a playable one.
        val playPos = pos.takeIf {
            it >= 0
        }?.let {
            QLog.i(TAG, "getPlayPos pos = $it")
            it
        } ?: run {
            // Only mode 105 starts at a random playable song. Every other mode starts at the first
            // playable one.
            when(getPlayMode()) {
                105 -> findFirstCanPlayPos(songList, true)
                103 -> findFirstCanPlayPos(songList, false)
                else -> findFirstCanPlayPos(songList, false)
            }
        }
        return playPos
    }

    @Throws(NoImplFoundException::class)
    private fun handleTryOpen(songInfo: SongInfo?, needCompletePlay: Int, playCallback: PlayCallback?): Boolean {
        val vipInfo = Global.getAccountManager().getVipInfo()
        // A null VIP info is handled as "not logged in" and reported with code 210.
        return vipInfo?.let {
            // The result is true when the try-open was rejected and the callback was already told.
            // It is false when the caller should go on. A null song returns false without any
            // callback.
            if (!it.isSuperVip()) {
                if (songInfo == null) {
                    false
                } else if (!canTryOpenQuality(songInfo, needCompletePlay)) {
                    playCallback?.onFailure(211, "\u8be5\u6b4c\u66f2\u4e0d\u80fd\u8bd5\u542c")
                    MLog.e(TAG, "handleTryOpenFailed, PLAY_ERR_NEED_SUPER_VIP")
                    true
                } else {
                    false
                }
            } else {
                playCallback?.onFailure(211, "\u5df2\u7ecf\u662f\u8d85\u7ea7\u4f1a\u5458\uff0c\u53ef\u4f7f\u7528\u97f3\u8d28")
                MLog.e(TAG, "handleTryOpenFailed, PLAY_ERR_CAN_NOT_TRY")
                true
            }
        } ?: run {
            playCallback?.onFailure(210)
            MLog.e(TAG, "handleTryOpenFailed, PLAY_ERR_NEED_LOGIN")
            true
        }
    }

    @Throws(NoImplFoundException::class)
    private fun needLoginWhenSetQuality(needCompletePlay: Int): Boolean {
        // In login-free mode no quality ever needs a login.
        if (Global.isLoginFreeMode()) {
            return false
        }
        // Login is required only for these quality values. Every other value returns false even
        // when the user is logged out.
        val qualityNeedLoginSet = arrayOf(14, 19, 22, 15)
        if (qualityNeedLoginSet.contains(needCompletePlay)) {
            return !Global.getAccountManager().isLogin()
        } else {
            return false
        }
    }

    private fun onPlaySongChange(currentSong: SongInfo?) {
        val orderSongService =
            HologramManager.getService(IOrderSongService::class.java)
        // This does nothing when no order-song service is registered.
        orderSongService?.onPlaySongChange(currentSong)
    }
    // Only play source 4 remembers its position.
    private fun recordPlayFocusIfNeed(playSrc: Int = 4, pos: Int = 0) {
        if (playSrc == 4) {
            QLog.i(TAG, "recordPlayFocusIfNeed pos = $pos")
            // Nothing is saved while mSharedPreferences is null, so a later restore returns 0.
            mSharedPreferences?.edit()?.putInt("playFocus", pos)?.apply()
        }
    }
    private fun refreshDolbySupportCheck(checkDolbyPassThrough: Boolean) {
        AppScope.launch {
            MLog.d(TAG, "refreshDolbySupport checkDolbyPassThrough: $checkDolbyPassThrough")
        }
    }

    private fun restorePlayFocus(): Int {
        // A stored negative position is clamped to 0. A missing store or key also gives 0.
        return (mSharedPreferences?.getInt("playFocus", 0)?.let {
            if (it < 0) {
                0
            } else {
                it
            }
        } ?: 0).also {
            QLog.i(TAG, "restorePlayFocus pos = $it")
        }
    }
}
