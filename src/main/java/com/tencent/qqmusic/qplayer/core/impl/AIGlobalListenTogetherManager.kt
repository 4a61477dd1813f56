/*
 * Plays AI companion voice clips over the music player when the current song reaches time points
 * set for the selected role, and keeps the on/off switch and the chosen role in a per-user MMKV
 * store. The login callback restores both after login and turns the feature off on logout. Opening
 * registers player event, progress and song-URL listeners, and closing unregisters them. Song
 * changes load the song's role data and narrow it to the selected role's entries; progress ticks
 * play one entry whose start time has just passed; seeks and some play states cut the clip short.
 * A trial role is polled against the server role list until it becomes usable, is replaced by the
 * first usable role, or is cleared with the feature closed.
 */
package com.tencent.qqmusic.qplayer.core.impl

import android.os.Bundle
import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.listentogether.AiGlobalListenTogetherInner
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ai.AIGlobalListenTogetherApi
import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenError
import com.tencent.qqmusic.openapisdk.core.player.ai.OnVoicePlayListener
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIGlobalAccompanyRole
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIVolumeData
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiGlobalAccompanyRoleSongInfo
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiGlobalAccompanySongRoleList
import com.tencent.qqmusic.openapisdk.model.aiaccompany.VoicePrompts
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.JobDispatcher
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.voice.VoicePlayer
import com.tencent.qqmusic.qplayer.core.voiceplay.TryBlockVoiceManager
import com.tencent.qqmusiccommon.SimpleMMKV
import kotlinx.coroutines.Job

/**
 * One singleton serves both the inner and the public interface, so SDK internals and callers read
 * and change the same fields.
 */
object AIGlobalListenTogetherManager : AiGlobalListenTogetherInner, AIGlobalListenTogetherApi {

    private const val TAG = "AIListenTogetherManager"

    // 是否开启跨端播报
    private var isListenTogetherStarted = false

    // 是否正在播放
    private var isVoicePlaying = false

    //当前选中角色
    private var currentAccompanyRole: AIGlobalAccompanyRole? = null

    //当前歌曲全部角色播报数据
    private var currentSongRoleList: AiGlobalAccompanySongRoleList? = null

    /**
     * Entries of the selected role for the current song. This is null when the song has no role
     * data or no entry matches the role, and then progress ticks play nothing.
     */
    private var currentListenInfoList: List<AiGlobalAccompanyRoleSongInfo>? = null

    // 当前即将播报角色
    private var nextSongRoleInfo: AiGlobalAccompanyRoleSongInfo? = null

    /**
     * Caller's listener, may be null; it receives what voicePlayListenerImpl forwards.
     */
    private var voicePlayListener: OnVoicePlayListener? = null

    /**
     * Updates isVoicePlaying before telling the caller. getRoleSongInfo and the seek handler read
     * that flag, so clips played without this listener leave it unchanged.
     */
    private val voicePlayListenerImpl: OnVoicePlayListener = object : OnVoicePlayListener {
        override fun onError() {
            isVoicePlaying = false
            voicePlayListener?.onError()
        }

        override fun onPlay() {
            isVoicePlaying = true
            voicePlayListener?.onPlay()
        }

        override fun onStop() {
            isVoicePlaying = false
            voicePlayListener?.onStop()
        }
    }

    /**
     * One player is shared by clip playback, exitAIListenTogether and closeAIListenTogether.
     */
    private var voicePlayer: VoicePlayer? = VoicePlayer()

    /**
     * Coroutine of the latest playback request. It is cancelled before each new request and on
     * exit or close, so a new clip replaces a pending one.
     */
    private var voiceJob: Job? = null

    // 播放中记录的播报记录歌曲信息，防止重复也播报
    private var lastPlayTime = -1L

    /**
     * Lazily filled by userMmkv and reset to null on login, so the next access opens the new
     * user's store.
     */
    private var mmkv: MMKV? = null

    private val loginCallback: (Boolean) -> Unit = { isLogin ->
        if (isLogin) {
            // 切换用户后重新获取用户的存储
            mmkv = null
            // 登录后还原开启状态
            val isEnable = userMmkv?.getBoolean(Key.KEY_ENABLE_AI_GLOBAL_ACCOMPANY, false) ?: false
            // The switch comes from the user's store, so a user who turned it off stays off after
            // logging in again.
            isListenTogetherStarted = isEnable
            MLog.d(TAG, "login changed isStartAIListenTogether=$isListenTogetherStarted")
            if (isListenTogetherStarted) {
                openAIListenTogether()
            }
            // 登录后刷新选中的陪听角色
            val roleStr = userMmkv?.getString(Key.KEY_AI_GLOBAL_ACCOMPANY_ROLE, "")?.takeIf { it.isNotEmpty() }
            // An empty stored string counts as no role. A parsed role is checked against the
            // server so that a trial that ended meanwhile is replaced or cleared.
            if (roleStr != null) {
                currentAccompanyRole = GsonHelper.fromJsonString(roleStr, AIGlobalAccompanyRole::class.java)
                MLog.d(TAG, "login changed currentAIAccompanyRole=$currentAccompanyRole")
                currentAccompanyRole?.let {
                    refreshAIGlobalAccompanyRole(it)
                }
            }
        } else {
            // 退出登录后暂停播放
            closeAIListenTogether()
            // Only the in-memory role is cleared. The stored role stays, and if userMmkv already
            // returns null here the stored switch stays too, so the next login brings both back.
            currentAccompanyRole = null
        }
    }

    /**
     * Only play time and total time are used; the cache positions are ignored.
     */
    private val progressChangeListener: IProgressChangeListener = IProgressChangeListener { curPlayTime: Long, totalTime: Long, curCachePos: Long, totalCacheTime: Long ->
        handleProgressChanged(curPlayTime, totalTime)
    }

    // 每次url刷新视为歌曲切换
    private val aiUrlChangedListener: () -> Unit = {
        val curSong = Global.getPlayerModuleApi().getCurrentSongInfo()
        if (curSong != null) {
            // Passes false so a URL change never asks handleSongChanged for another URL refresh.
            handleSongChanged(curSong, false)
        }
    }

    /**
     * Registered only while the feature is open.
     */
    private val mediaEventListener = object : IMediaEventListener {
        override fun onEvent(event: String, arg: Bundle) {

            when (event) {
                "API_EVENT_PLAY_STATE_CHANGED" -> {
                    when (arg.getInt("playState")) {
                        // State 4 is playing. Checking once here means a clip due right at the
                        // start point does not wait for the next progress tick.
                        4 -> {
                            val currentPlayTime = Global.getPlayerModuleApi().getCurrentPlayTime()
                            val duration = Global.getPlayerModuleApi().getDuration()
                            MLog.d(TAG, "started play so one progressChanged current=$currentPlayTime duration=$duration")
                            // 开始播放时手动触发一次进度处理
                            handleProgressChanged(currentPlayTime, duration)
                        }

                        // States 5 and 6 cut off the current clip but leave the feature open.
                        5, 6 -> {
                            exitAIListenTogether()
                        }
                    }
                }
                "API_EVENT_PLAY_SONG_CHANGED" -> {
                    val song = arg.getParcelable<SongInfo>("playSong")
                    // A real song change reloads role data and, if none is cached yet, requests
                    // it.
                    handleSongChanged(song, true)
                }

                "API_EVENT_SEEK_CHANGED" -> {
                    val pos = arg.getLong("seek")
                    MLog.d(TAG, "API_EVENT_SEEK_CHANGED pos=$pos lastPlayTime=$lastPlayTime lastDuration=${nextSongRoleInfo?.duration}")
                    // Example: lastPlayTime 30500 and a clip of 5000 ms. A seek to 33000 gives
                    // 2500 <= 5000, so the clip keeps playing. A seek to 40000 gives 9500, which
                    // sets lastPlayTime to 39999 and stops the clip. An entry starting exactly at
                    // the seek point can still play, and every earlier one is skipped.
                    if (isVoicePlaying && pos - lastPlayTime <= (nextSongRoleInfo?.duration ?: -1L)) {
                        // 如果seek比播报歌曲短，则进行seek成功
                        return
                    } else {
                        // 其余情况回到播报之前并停止播报
                        lastPlayTime = pos - 1
                        exitAIListenTogether()
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the feature is open and the player reports state 4. An entry qualifies
     * only within 1000 ms after its start, and only if it ends before the song does.
     */
    private fun handleProgressChanged(curPlayTime: Long, totalTime: Long) {
        if (!isListenTogetherStarted) return
        val state = Global.getPlayerModuleApi().getPlayState()
        // 4: 播放中
        if (state != 4) {
            MLog.d(TAG, "progressChanged but state=$state")
            return
        }

        // Skipped when the total duration is unknown (0) or the role has no entries for this song.
        if (totalTime != 0L && currentListenInfoList != null) {
            val selectList = currentListenInfoList!!.filter {
                // debug下才显示详细的日志
                if (Global.getAppVersionName().contains("SNAPSHOT")) {
                    MLog.v(TAG, "progressChanged curPlayTime=$curPlayTime totalTime=$totalTime startTime=${it.startTime} it.duration=${it.duration} lastPlayTime=$lastPlayTime")
                }
                // Example: lastPlayTime -1, curPlayTime 30500, totalTime 200000, an entry with
                // startTime 30000 and duration 5000. 30000 > -1, 30000 <= 30500, 35000 < 200000
                // and 500 < 1000, so it is selected.
                !it.url.isNullOrEmpty() && it.startTime > lastPlayTime && it.startTime <= curPlayTime
                        && it.startTime + it.duration < totalTime && (curPlayTime - it.startTime) < 1000
            }
            if (selectList.isEmpty()) {
                return
            }
            // If several entries qualify in one tick, one is picked at random. Moving lastPlayTime
            // to curPlayTime then excludes the others, because their start times are no later.
            nextSongRoleInfo = selectList.random()
            playVoicePrompts(nextSongRoleInfo!!.toVoicePrompts())
            lastPlayTime = curPlayTime
        }
    }

    /**
     * Called from song change events with isRefreshRole true and from the URL-change listener with
     * false.
     */
    private fun handleSongChanged(song: SongInfo?, isRefreshRole: Boolean) {
        currentSongRoleList = song?.let { SongUrlManager.getAiAccompanyRoleList(it) }
        if (currentSongRoleList == null && isRefreshRole) {
            song?.let { SongUrlManager.refreshAiAccompanyUrl(it) }
        }
        currentListenInfoList = currentSongRoleList?.listenCharacter?.find {
            it.roleId == currentAccompanyRole?.roleId
        }?.listenInfo
        MLog.d(TAG, "API_EVENT_PLAY_SONG_CHANGED roleListSize=${currentSongRoleList?.listenCharacter?.size} role=$currentListenInfoList")
        // -1 lets any entry with start time 0 or later qualify in the new song.
        lastPlayTime = -1L
    }

    private fun isValidVoiceUrl(voiceUrl: String?): Boolean {
        return voiceUrl.isNullOrEmpty() || !voiceUrl.startsWith("http", true)
    }

    /**
     * Returns INVALID_LINK without touching the player for a rejected URL. Otherwise it returns
     * SUCCESS at once, before the clip starts on the IO scope. With enableCallback false, no state
     * or caller callbacks follow the clip.
     */
    fun playVoicePrompts(voicePrompts: VoicePrompts, enableCallback: Boolean = true): AIListenError {
        return if (isValidVoiceUrl(voicePrompts.voiceUrl)) {
            QLogEx.aiListenTogetherLogger.logDebug(TAG, "playVoice error is invalid voice url voicePrompts.voiceUrl = ${voicePrompts.voiceUrl}")
            AIListenError.INVALID_LINK
        } else {
            QLogEx.aiListenTogetherLogger.logDebug(TAG, "playVoice enter")
            TryBlockVoiceManager.updateReportInfo(3)
            // Cancelling first means a newer request replaces an older one that has not finished
            // launching.
            voiceJob?.cancel()
            voiceJob = AppScope.launchIO {
                voicePlayer?.play(
                    voicePrompts,
                    AIVolumeData(),
                    if (enableCallback) voicePlayListenerImpl else null,
                    needFadeIn = true,
                    needFadeOut = true
                )
            }
            AIListenError.SUCCESS
        }
    }

    // 当前角色试听中时刷新一次试听权益
    private fun refreshAIGlobalAccompanyRole() {
        // Runs from delayed retries and reads currentAccompanyRole when it fires. Polling stops if
        // the user switched to a non-trial role or to none.
        currentAccompanyRole?.let {
            MLog.d(TAG, "refreshAIGlobalRole delay start isTry=${it.isTryingListen} name=${it.name}")
            if (it.isTryingListen) {
                refreshAIGlobalAccompanyRole(it)
            }
        }
    }

    /**
     * Fetches the server role list and settles the given role.
     */
    private fun refreshAIGlobalAccompanyRole(aiGlobalAccompanyRole: AIGlobalAccompanyRole) {
        getAccompanyRoleList { response ->
            val list = response.data
            val vipInfo = Global.getLoginModuleApi().getVipInfo()
            val targetRole: AIGlobalAccompanyRole?
            if (response.isSuccess()) {
                if (list.isNullOrEmpty()) {
                    MLog.d(TAG, "refreshAIGlobalRole but roleList is null or empty")
                    return@getAccompanyRoleList
                }
                // 试听角色仍在试听，剩余试听时间后进行下次刷新
                val nowTryList = list.find { it.roleId == aiGlobalAccompanyRole.roleId }
                // Example: remainSecond 120 schedules the next check after 120000 ms.
                if (nowTryList != null && nowTryList.isTryingListen && nowTryList.remainSecond > 0) {
                    MLog.d(TAG, "refreshAIGlobalRole still trying listen dealy ${nowTryList.remainSecond} to check")
                    JobDispatcher.postBackgroundDelayed({
                        refreshAIGlobalAccompanyRole()
                    }, nowTryList.remainSecond * 1000L)
                    return@getAccompanyRoleList
                } else if (nowTryList?.canUse(vipInfo) == true) {
                    // 当前角色已经可以正常使用了，存储
                    userMmkv?.putString(Key.KEY_AI_GLOBAL_ACCOMPANY_ROLE, GsonHelper.objectToString(nowTryList))
                    // A role that is now usable is only stored; the in-memory role and the switch
                    // stay as they are.
                    MLog.d(TAG, "refreshAIGlobalRole now can use $nowTryList}")
                    return@getAccompanyRoleList
                } else {
                    // The first usable role in server order replaces the expired trial.
                    targetRole = list.firstOrNull { it.canUse(vipInfo) }
                    MLog.d(TAG, "refreshAIGlobalRole trying listen end change to ${targetRole?.name}")
                }
            } else {
                // 刷新失败，等到5s后进行下次刷新
                MLog.d(TAG, "refreshAIGlobalRole failed delay 5s refresh")
                // Any failed request is retried after 5 s through the parameterless overload.
                JobDispatcher.postBackgroundDelayed({
                    refreshAIGlobalAccompanyRole()
                }, 5000L)
                return@getAccompanyRoleList
            }

            // An empty successful list returned earlier, so this point is reached only with a
            // non-empty list. Closing with false leaves a playing clip running.
            if (targetRole != null) {
                // 切换到解锁权益的角色
                selectAIAccompanyRole(targetRole, false)
            } else {
                // 切换到无陪听角色
                selectAIAccompanyRole(null, false)
                closeAIListenTogether(false)
            }
        }
    }

    /**
     * Returns the entry only while a clip played with callbacks is running; role intros played by
     * selectAIAccompanyRole never set it.
     */
    override fun getRoleSongInfo(): AiGlobalAccompanyRoleSongInfo? =
        if (isVoicePlaying) nextSongRoleInfo else null


    override fun setVoicePlayListener(listener: OnVoicePlayListener?) {
        voicePlayListener = listener
    }

    /**
     * Forwards to the open API; the callback gets the server response unchanged.
     */
    override fun getAccompanyRoleList(callback: ((OpenApiResponse<List<AIGlobalAccompanyRole>>) -> Unit)?) {
        Global.getOpenApi().getGlobalAiAccompanyRoleList(callback)
    }

    /**
     * Returns NEED_VIP and changes nothing when the vip info does not allow the role. null is
     * accepted and clears the selection.
     */
    override fun selectAIAccompanyRole(role: AIGlobalAccompanyRole?, voiceReport: Boolean): AIListenError {
        // 选择播报角色检查权试听权益
        val vipInfo = Global.getLoginModuleApi().getVipInfo()

        if (role != null && !role.canUse(vipInfo)) {
            return AIListenError.NEED_VIP
        }

        // A trial role starts server polling right away.
        currentAccompanyRole = role

        if (role != null && role.isTryingListen) {
            // 对试听的角色，轮询获取试听状态
            refreshAIGlobalAccompanyRole(role)
        }
        // 存储选择信息
        userMmkv?.putString(Key.KEY_AI_GLOBAL_ACCOMPANY_ROLE, GsonHelper.objectToString(role))
        // 选择角色后更新播报列表
        currentListenInfoList = currentSongRoleList?.listenCharacter?.find {
            // Uses the song's already loaded role data, so the new role takes effect from the next
            // progress tick without a reload.
            it.roleId == currentAccompanyRole?.roleId
        }?.listenInfo
        if (voiceReport) {
            val voicePrompts = role?.toVoicePrompts()
            // A missing or rejected intro URL is only logged, and the call still returns SUCCESS.
            if (voicePrompts == null || playVoicePrompts(voicePrompts, false) != AIListenError.SUCCESS) {
                MLog.d(TAG, "openAIListenTogether but mCurrentSongRole desc Url is null")
            }
        }
        return AIListenError.SUCCESS
    }

    override fun isInAIListenTogether(): Boolean = isListenTogetherStarted

    // The switch asks for the result of opening.
    override fun getLastError(): AIListenError = openAIListenTogether()

    /**
     * Returns NEED_LOGIN and registers nothing when logged out. Otherwise it stores the switch as
     * on and registers the listeners.
     */
    fun openAIListenTogether(): AIListenError {
        return if (Global.getLoginModuleApi().isLoggedIn()) {
            isListenTogetherStarted = true
            userMmkv?.putBoolean(Key.KEY_ENABLE_AI_GLOBAL_ACCOMPANY, true)
            // 播放器注册监听
            Global.getPlayerModuleApi().registerEventListener(mediaEventListener)
            // 播放器注册进度监听
            MusicPlayerHelper.getInstance().registerProgressChangeListener(progressChangeListener)
            // 注册url变化
            SongUrlManager.setAiUrlChangedListener(aiUrlChangedListener)
            // Asks for the current song's URLs, so aiUrlChangedListener loads role data for a song
            // already playing.
            SongUrlManager.refreshCurrentAiAccompanyUrl()
            AIListenError.SUCCESS
        } else {
            AIListenError.NEED_LOGIN
        }
    }

    override fun getAccompanyRole(): AIGlobalAccompanyRole? = currentAccompanyRole

    override fun joinAIListenTogether(curSongId: Long, callback: ((OpenApiResponse<Unit>) -> Unit)?) {
        // No request of this tree joins a session by id: the answer is a failure.
        callback?.invoke(OpenApiResponse.failure("joinAIListenTogether is not supported"))
    }

    // 停止当前播报
    override fun exitAIListenTogether() {
        // Stops only the current clip; the listeners stay registered, so later entries can still
        // play.
        QLogEx.aiListenTogetherLogger.logWarn(TAG, "stopVoice enter")
        voiceJob?.cancel()
        voicePlayer?.stop(3)
    }

    // 关闭跨端陪听
    override fun closeAIListenTogether(stopVoice: Boolean) {
        // Clears the stored switch when a user store is available and removes all three listeners.
        // The selected role is kept.
        isListenTogetherStarted = false
        userMmkv?.putBoolean(Key.KEY_ENABLE_AI_GLOBAL_ACCOMPANY, false)
        if (stopVoice) voicePlayer?.stop(4)
        voiceJob?.cancel()
        voiceJob = null
        // 取消注册url变化
        SongUrlManager.setAiUrlChangedListener(null)
        // 播放器取消注册监听
        Global.getPlayerModuleApi().unregisterEventListener(mediaEventListener)
        // 播放器取消注册进度监听
        MusicPlayerHelper.getInstance().unregisterProgressChangeListener(progressChangeListener)
    }

    // Back to the logged-out state: switched off, no role.
    override fun reset() {
        closeAIListenTogether()
        currentAccompanyRole = null
    }

    /**
     * Only starts a server check of the current role; no listener or player is released here.
     */
    override fun release() {
        // 刷新播放角色
        currentAccompanyRole?.let {
            refreshAIGlobalAccompanyRole(it)
        }
    }

    /**
     * Calls the callback once with the current login state, so restoring happens at start-up even
     * without a login event.
     */
    override fun initManager() {
        MLog.d(TAG, "initManager")
        Global.getLoginModuleApi().addLoginListener(loginCallback)
        loginCallback(Global.getLoginModuleApi().isLoggedIn())
    }

    /**
     * Returns null when logged out or when the user id is null or empty. Every write through it is
     * then skipped.
     */
    private val userMmkv: MMKV?
        get() {
            val userId = Global.getLoginModuleApi().getUserId()
            if (!Global.getLoginModuleApi().isLoggedIn() || userId.isNullOrEmpty()) {
                return null
            }
            // The store id is the decimal string of the user id's hashCode, so each user gets a
            // separate store under SimpleMMKV.mmkvPath.
            return mmkv ?: MMKV.mmkvWithID(userId.hashCode().toString(), 2, null, SimpleMMKV.mmkvPath).also {
                mmkv = it
            }
        }

    /**
     * Keys used in the per-user store.
     */
    private object Key {
        const val KEY_ENABLE_AI_GLOBAL_ACCOMPANY = "KEY_ENABLE_AI_GLOBAL_ACCOMPANY"
        const val KEY_AI_GLOBAL_ACCOMPANY_ROLE = "KEY_AI_GLOBAL_ACCOMPANY_ROLE"
    }
}
