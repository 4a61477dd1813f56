/*
 * Holds the state of the music-therapy feature and drives the SDK's music-therapy player for it.
 * Screens observe StateFlows for the therapy list, the selected category and item, current params,
 * play state, spatial audio and a second counter. The SDK state listener, the login flow and login
 * events keep these flows up to date. A selection runs selectCurrentConfigInfo, then
 * selectCurrentSceneItem, invokeSelectSceneItem, setPlayMode and startPlayMusic, and checkVip
 * gates the item before applyTherapy runs. A coroutine from countPlayTime counts elapsed seconds
 * up, or counts a chosen time down and pauses at zero. Recent plays are kept as up to four
 * entries, stored as JSON in MMKV and republished on every change.
 */
package com.tencent.qqmusiccar.v3.heal

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.BusinessEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.event.LoginEvent
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AIMusicTherapyParam
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioBrightnessEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioDensityEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioSpatialSenseEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyElementEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyParam
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.OnMusicTherapyStateListener
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyListData
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyInfo
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.animation.QualityAnimationManager
import com.tencent.qqmusiccar.v3.heal.floatwindow.HealFunctionManager
import com.tencent.qqmusiccar.v3.heal.fragment.HealConFragment
import com.tencent.qqmusiccar.v3.heal.fragment.HealMvPlayer
import com.tencent.qqmusiccar.v3.heal.statics.HealModelReport
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * The constructor is declared to throw NoImplFoundException, and its init block registers a
 * listener on the SDK's music-therapy API, so it can only be built where that API is available.
 */
class HealViewModel @Throws(NoImplFoundException::class)
constructor() : ViewModel() {

    companion object {
        /**
         * A process-wide lazy instance built directly rather than through a ViewModelProvider, so
         * no ViewModelStore shown here clears it; its viewModelScope and SDK listener live as long
         * as this object.
         */
        val instance: HealViewModel by lazy {
            HealViewModel()
        }
    }

    /**
     * The playTime last passed to setPlayMode: a positive value is a countdown length in seconds,
     * and zero or less means count-up.
     */
    var savedPlayTime: Long = 0L
        private set
    /**
     * Set when setPlayMode gets a playTime above 0, and cleared by the counter once the countdown
     * reaches zero.
     */
    var countDownMode: Boolean = false
        private set

    fun isCountDownMode(): Boolean = countDownMode

    var keepPlaying: Boolean = false
    /**
     * The running counter coroutine. It is cancelled before being replaced so only one ticks at a
     * time; it becomes null after a countdown ends or after stopPlayTimer, which lets resumeMusic
     * start a fresh one.
     */
    internal var countPlayTimeJob: Job? = null
    /**
     * Set by pauseMusic and cleared by resumeMusic. While true, the counter loop keeps waking but
     * leaves the count unchanged, and selectCurrentConfigInfo will not request a replay.
     */
    internal var paused: Boolean = false
    /**
     * Prevents overlapping queryTherapyList calls; only the query callback resets it.
     */
    private var fetchingConfig: Boolean = false

    /**
     * Taken from the application's ViewModel store, so the login state seen here is the same one
     * other users of that store see.
     */
    private val userViewModel: UserViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    )[UserViewModel::class.java]

    internal val tag: String = "HealViewModel"

    /**
     * Null until the first successful query, and set back to null when the login flow reports
     * logged out.
     */
    internal val mutableMusicTherapyList = MutableStateFlow<MusicTherapyListData?>(null)
    val musicTherapyList: StateFlow<MusicTherapyListData?> = mutableMusicTherapyList
    /**
     * The item the UI has selected; this can differ from the SDK's current item until
     * syncCurrentConfigInfo realigns them.
     */
    internal val mutableSceneItem = MutableStateFlow<TherapyItem?>(null)
    val sceneItem: StateFlow<TherapyItem?> = mutableSceneItem

    internal val mutableSceneInfo = MutableStateFlow<TherapyInfo?>(null)
    val sceneInfo: StateFlow<TherapyInfo?> = mutableSceneInfo
    /**
     * Params are paired with the emission time, so a StateFlow that drops equal values still emits
     * when the same params object arrives again.
     */
    internal val mutableParamPair = MutableStateFlow(Pair<MusicTherapyParam?, Long>(null, 0L))
    val paramPair: StateFlow<Pair<MusicTherapyParam?, Long>> = mutableParamPair

    /**
     * The raw SDK play status. release resets it to 0, and isPlaying treats 4 as playing.
     */
    internal val mutablePlayState = MutableStateFlow(0)
    val playState: StateFlow<Int> = mutablePlayState
    internal val mutableSpaceEnabled = MutableStateFlow(false)
    val spaceEnabled: StateFlow<Boolean> = mutableSpaceEnabled

    /**
     * Loaded on first use from MMKV. A null parse result leaves the list empty and a parse
     * exception is only logged, so bad stored JSON yields an empty history rather than a crash.
     */
    private val lastPlayHistory: HealPlayHistory by lazy {
        val playHistory = HealPlayHistory()
        val json = storage.getString("HEAL_LAST_PLAY_HISTORY_KEY", "")
        try {
            val saved = GsonHelper.fromJson(json, HealPlayHistory::class.java)
            playHistory.history.addAll(saved?.history ?: LinkedList())
        } catch (e: Exception) {
            MLog.e(tag, "Failed to parse play history", e)
        }
        playHistory
    }

    /**
     * Set true just before queryTherapyList and false in its callback.
     */
    private val mutableDataLoading = MutableStateFlow(false)

    /** History as stored (newest first); emitted again on every save and clear. */
    private val mutableRecentPlayHistory = MutableStateFlow<List<HealPlayHistoryItem>>(emptyList())
    val originalRecentPlayHistory: StateFlow<List<HealPlayHistoryItem>> = mutableRecentPlayHistory

    /** Time of the last change of the playing item; the detail page re-sorts its list on it. */
    private val mutablePlayHistorySortTrigger = MutableStateFlow(0L)
    val playHistorySortTrigger: StateFlow<Long> = mutablePlayHistorySortTrigger

    internal val mutableSceneTitle = MutableStateFlow<Pair<String, String>?>(null)
    val sceneTitle: StateFlow<Pair<String, String>?> = mutableSceneTitle

    /**
     * On first access, attaches a listener that forwards the player's title pair into sceneTitle.
     */
    private val mvPlayer: HealMvPlayer by lazy {
        HealMvPlayer.apply {
            setListener { title ->
                viewModelScope.launch {
                    mutableSceneTitle.emit(title)
                }
            }
        }
    }

    internal val storage: MMKV = SimpleMMKV.mmkv

    /**
     * VIP snapshot taken at construction; updateVip refreshes this field and the three flags
     * derived from it.
     */
    private var vipInfo: VipInfo? = Global.getUserManager().getVipInfo()
    var inTryPeriod: Boolean = vipInfo?.isProfitTrying(7) ?: false
        private set
    var canTryProfit: Boolean = vipInfo?.canTryProfitByType(7) ?: false
        private set
    private var hasTriedProfit: Boolean = vipInfo?.isProfitTriedByType(7) ?: false

    /**
     * Seconds: elapsed time in count-up mode, remaining time in countdown mode.
     */
    private val mutableCountDown = MutableStateFlow(0L)
    val countDown: StateFlow<Long> = mutableCountDown

    /**
     * Refreshes the VIP snapshot for login events that carry code 1000; every other event is
     * ignored.
     */
    private val businessEventHandler = BusinessEventHandler { event ->
        if (event is LoginEvent && event.getCode() == 1000) {
            updateVip()
        }
    }

    init {
        // 添加播放状态回调
        OpenApiSDK.getMusicTherapyApi().setStateListener(object : OnMusicTherapyStateListener {
            override fun onParamChange(musicTherapyParam: MusicTherapyParam) {
                // Also republishes the spatial-audio flag from the new params, so the UI toggle
                // follows changes made by any caller.
                viewModelScope.launch(Dispatchers.IO) {
                    mutableParamPair.emit(Pair(musicTherapyParam, System.currentTimeMillis()))
                    mutableSpaceEnabled.emit(musicTherapyParam.aiMusicTherapyParam.enableSpatialAudio)
                }
            }

            override fun onPlayStateChange(status: Int) {
                viewModelScope.launch {
                    MLog.d(tag, "onPlayStateChange $status")
                    mutablePlayState.emit(status)
                }
            }
        })
        // Starts login observation, which fetches the therapy list once the login flow reports
        // logged in, and registers the login event handler.
        listenUserStatus()
        // Reading lastPlayHistory here forces the lazy load, so observers get the stored history
        // immediately.
        mutableRecentPlayHistory.value = ArrayList(lastPlayHistory.history)
    }

    internal suspend fun updateCountDown(time: Long = 0L) {
        mutableCountDown.emit(time)
    }

    /**
     * 播放计时，倒计时模式下计时结束后暂停播放
     */
    internal fun countPlayTime(): Job {
        // Ticks once per second until cancelled. In countdown mode with a count of 3, three
        // unpaused ticks give 2, 1, 0; at 0 it pauses playback, clears the job and the mode, opens
        // the countdown-end page and cancels itself. In count-up mode the count only grows: 0, 1,
        // 2, and so on.
        return viewModelScope.launch {
            while (isActive) {
                delay(1000L)
                if (!paused) {
                    val time = mutableCountDown.value
                    if (countDownMode) {
                        val left = time - 1L
                        updateCountDown(left)
                        if (left.toInt() <= 0) {
                            // 倒计时结束
                            MLog.d(tag, "[countPlayTime] countDownMode end")
                            HealModelReport(1).report()
                            pauseMusic()
                            countPlayTimeJob = null
                            countDownMode = false

                            // 跳转倒计时结束页面
                            val bundle = Bundle()
                            bundle.putString("to_fragment", "to_fragment_count_down")
                            NavControllerProxy.navigateWithArgs(HealConFragment::class.java, bundle)
                            // Cancels this launched coroutine itself, so the loop ends at its next
                            // isActive check.
                            cancel()
                        }
                    } else {
                        updateCountDown(time + 1L)
                    }
                }
            }
        }
    }

    /**
     * 设置计时模式并开始播放
     */
    private fun setPlayMode(item: TherapyItem, replay: Boolean, playTime: Long) {
        // With playTime 0 and no replay, the count is set to 0 and a fresh count-up starts. With
        // replay, the MV, count and title are cleared before the item is started. With playTime
        // 300, a 300-second countdown starts and playback resumes if it is stopped.
        viewModelScope.launch {
            countDownMode = playTime > 0L
            savedPlayTime = playTime
            if (!countDownMode) {
                if (replay) {
                    getHealMvPlayer().setMvInfo(null)
                    countPlayTimeJob?.cancel()
                    updateCountDown()
                    mutableSceneTitle.emit(null)
                    startPlayMusic(item)
                } else {
                    updateCountDown(playTime)
                    countPlayTimeJob?.cancel()
                    countPlayTimeJob = countPlayTime()
                }
            } else {
                countPlayTimeJob?.cancel()
                countPlayTimeJob = countPlayTime()
                updateCountDown(playTime)
                if (!isPlaying()) {
                    resumeMusic()
                }
            }
            // Republishes the SDK's current params with a new timestamp, so observers refresh even
            // when the params did not change.
            mutableParamPair.emit(Pair(OpenApiSDK.getMusicTherapyApi().getCurrentParam(), System.currentTimeMillis()))
        }
    }

    /**
     * Queries only when both the app and the SDK report a login; otherwise it just logs and leaves
     * the current list in place.
     */
    internal fun fetchMusicTherapyConfigInner() {
        if (fetchingConfig) {
            return
        }
        val isLogin = UserHelper.isLogin()
        val sdkLogin = OpenApiSDK.getLoginApi().hasOpenIdInfo()
        if (isLogin && sdkLogin) {
            fetchingConfig = true
            mutableDataLoading.value = true
            // In the callback, loading is cleared and the guard released; the list itself is
            // emitted on the IO dispatcher.
            OpenApiSDK.getMusicTherapyApi().queryTherapyList { data: MusicTherapyListData ->
                mutableDataLoading.value = false
                viewModelScope.launch(Dispatchers.IO) {
                    mutableMusicTherapyList.emit(data)
                }
                fetchingConfig = false
            }
        } else {
            MLog.d(tag, "fetchMusicTherapyConfigInner: not login app $isLogin sdk $sdkLogin")
        }
    }

    /**
     * checkVip must pass before anything plays. applyTherapy reuses the SDK's current params. The
     * MV and the sort trigger change only on success, but the history entry is saved right after
     * the call without waiting for its result.
     */
    private fun startPlayMusic(item: TherapyItem) {
        checkVip(item) { hasRight ->
            if (hasRight) {
                val api = OpenApiSDK.getMusicTherapyApi()
                api.applyTherapy(item, api.getCurrentParam()) { (status, mvInfo) ->
                    if (status.isSuccess()) {
                        getHealMvPlayer().setMvInfo(mvInfo)
                        mutablePlayHistorySortTrigger.value = System.currentTimeMillis()
                    }
                }
                // classId falls back to -1 when no category is selected.
                saveLastPlay(HealPlayHistoryItem(System.currentTimeMillis(), sceneInfo.value?.classId ?: -1, item.id))
            }
        }
    }

    /**
     * 在配置中选择可播放的item，优先选择传入的item
     */
    private fun getPlayableItem(info: TherapyInfo?, filter: TherapyItem?): TherapyItem? {
        // The filter item wins when its id is in this category and the user may play it. Otherwise
        // the first available item in list order is chosen, and null means nothing is playable or
        // info is null. For example, with filter B in list [A, B] and B not allowed but A allowed,
        // A is returned.
        val playItem = info?.therapyItemList
            ?.firstOrNull { filter != null && it.id == filter.id }
        if (playItem != null && isItemAvailable(filter)) {
            return filter
        }
        if (info == null) {
            return null
        }
        for (item in info.therapyItemList) {
            if (isItemAvailable(item)) {
                return item
            }
        }
        return null
    }

    /**
     * Re-reads VIP info and recomputes the trial and profit flags from it.
     */
    internal fun updateVip() {
        vipInfo = Global.getUserManager().getVipInfo()
        inTryPeriod = vipInfo?.isProfitTrying(7) ?: false
        canTryProfit = vipInfo?.canTryProfitByType(7) ?: false
        hasTriedProfit = vipInfo?.isProfitTriedByType(7) ?: false
        MLog.d(
            tag,
            "[updateVip] isInTryPeriod: $inTryPeriod  isCanGetTry: $canTryProfit isHasTry: $hasTriedProfit"
        )
    }

    /**
     * Example with replay false and playTime -1: if the SDK already has a current item, needReplay
     * is false and playTime is below 0, so only sceneItem changes and playback is untouched. If
     * nothing is playing, needReplay becomes true and the item starts.
     */
    internal fun invokeSelectSceneItem(
        item: TherapyItem?,
        replay: Boolean,
        playTime: Long
    ) {
        if (item == null) return
        viewModelScope.launch {
            val currentPlay = getCurrentPlayItem()
            val needReplay = replay || (playTime <= 0L && currentPlay == null)
            MLog.d(tag, "[invokeSelectSceneItem]: needReplay $needReplay time $playTime currentPlay [title:${currentPlay?.title} id: ${currentPlay?.id}] isPlaying ${isPlaying()}")
            mutableSceneItem.emit(item)
            // playTime 0 or more re-enters setPlayMode even without a replay, which restarts the
            // counter in the chosen mode.
            if (needReplay || playTime >= 0L) {
                setPlayMode(item, needReplay, playTime)
                if (needReplay) {
                    HealModelReport(3).report()
                }
            }
        }
    }

    /**
     * Opens the detail page for logged-in users; otherwise it shows the login dialog instead.
     */
    internal fun jumpHealDetail() {
        if (UserHelper.isLogin()) {
            val bundle = Bundle()
            bundle.putString("to_fragment", "to_fragment_detail")
            NavControllerProxy.navigateWithArgs(HealConFragment::class.java, bundle)
            MLog.d(tag, "[jumpHealDetail] ")
        } else {
            LoginDialog().showInActivity()
            MLog.d(tag, "[jumpHealDetail] force login")
        }
    }

    /**
     * collectLatest drops an unfinished handler when a newer login state arrives. A false or null
     * state clears the therapy list.
     */
    private fun listenUserStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            userViewModel.getLoginStateFlow().collectLatest { isLogin ->
                if (isLogin == true) {
                    fetchMusicTherapyConfigInner()
                } else {
                    mutableMusicTherapyList.emit(null)
                }
            }
        }
        OpenApiSDK.registerBusinessEventHandler(businessEventHandler)
    }

    internal fun stopMusic() {
        OpenApiSDK.getMusicTherapyApi().stop()
    }

    /**
     * 记录上次播放的歌曲
     */
    internal fun saveLastPlay(item: HealPlayHistoryItem) {
        // The newest entry goes to the head and the oldest are trimmed so at most 4 remain; adding
        // a fifth drops the last. The same id played twice appears twice. The full list is
        // persisted and a copy is published.
        MLog.d(tag, "[saveLastPlay] $item")
        val history = lastPlayHistory.history
        history.push(item)
        while (history.size > 4) {
            history.removeLast()
        }
        val json = GsonHelper.toJson(lastPlayHistory)
        storage.putString("HEAL_LAST_PLAY_HISTORY_KEY", json)
        mutableRecentPlayHistory.value = ArrayList(history)
    }

    /**
     * 清空历史
     */
    fun clearHistory() {
        // Clears memory, storage and the published list together, so observers and the next lazy
        // load agree.
        lastPlayHistory.history.clear()
        storage.edit().remove("HEAL_LAST_PLAY_HISTORY_KEY").apply()
        mutableRecentPlayHistory.value = emptyList()
    }

    fun selectCurrentSceneItem(item: TherapyItem?, replay: Boolean = false, playTime: Long = -1L) {
        viewModelScope.launch(Dispatchers.IO) {
            val current = sceneItem.value
            // Only checks VIP for the new item when the current selection exists in the shown
            // category; the first selection goes straight through, and startPlayMusic still checks
            // before playing.
            val info = sceneInfo.value?.therapyItemList?.firstOrNull { current != null && it.id == current.id }
            if (current != null && info != null) {
                checkVip(item) { hasRight ->
                    if (hasRight) {
                        invokeSelectSceneItem(item, replay, playTime)
                    }
                }
            } else {
                invokeSelectSceneItem(item, replay, playTime)
            }
        }
    }

    /**
     * 拉取疗愈配置
     */
    fun fetchMusicTherapyConfig() {
        // checkLoginState decides the login first; only a true result fetches, and
        // fetchMusicTherapyConfigInner then checks the SDK login as well.
        viewModelScope.launch(Dispatchers.IO) {
            UserHelper.checkLoginState {
                if (it) {
                    fetchMusicTherapyConfigInner()
                }
            }
        }
    }

    /**
     * 查询体验状态
     */
    @Throws(NoImplFoundException::class)
    fun fetchTry(callback: (MusicTherapyStatus) -> Unit) {
        // Calls updateVip before the callback, so the callback sees current inTryPeriod and
        // canTryProfit values.
        OpenApiSDK.getMusicTherapyApi().queryMusicTherapyStatus { status ->
            updateVip()
            callback(status)
        }
    }

    /**
     * 疗愈模式更新AI元素
     */
    fun updateAiElement(mtee: MusicTherapyElementEnum) {
        // Toggles the element in the list held by the object getCurrentParam returns, then
        // restarts therapy with that object. For example, [RAIN] toggled with RAIN gives [], and
        // toggling WIND then gives [WIND].
        MLog.d(tag, "updateAiElement: $mtee")
        val params = OpenApiSDK.getMusicTherapyApi().getCurrentParam()
        val idArray = params.aiMusicTherapyParam.musicTherapyElementList
        if (idArray.contains(mtee)) {
            idArray.remove(mtee)
        } else {
            idArray.add(mtee)
        }
        OpenApiSDK.getMusicTherapyApi().startTherapy(params)
        HealModelReport(4).report()
    }

    /**
     * 疗愈模式更新空间音频参数
     */
    fun updateAudioSpatialSense(
        itemBright: AudioSpatialSenseEnum,
        density: AudioDensityEnum,
        brightness: AudioBrightnessEnum
    ) {
        // Writes all three values into the current params object in place, then restarts therapy
        // with it.
        MLog.d(
            tag,
            "updateAudioSpatialSense: spatialSenseEnum $itemBright audioDensityEnum $density audioBrightnessEnum $brightness"
        )

        val oldParams = OpenApiSDK.getMusicTherapyApi().getCurrentParam()

        oldParams.aiMusicTherapyParam.audioSpatialSense = itemBright
        oldParams.aiMusicTherapyParam.audioDensity = density
        oldParams.aiMusicTherapyParam.audioBrightness = brightness
        OpenApiSDK.getMusicTherapyApi().startTherapy(oldParams)
        HealModelReport(5).report()
    }

    /**
     * 疗愈模式更新白噪音
     */
    fun updateWhiteVoice(
        index: Int,
        progress: Float
    ) {
        MLog.d(
            tag,
            "updateWhiteVoice: index $index value $progress"
        )
        // Applied directly through the SDK without restarting therapy.
        OpenApiSDK.getMusicTherapyApi().setElementValue(index, progress)
        HealModelReport(4).report()
    }

    /**
     * 获取当前播放的疗愈项
     */
    fun getCurrentPlayItem(): TherapyItem? {
        return OpenApiSDK.getMusicTherapyApi().getCurrentItem()
    }

    /**
     * Uses the given item, else the selected one; with neither it returns an empty array without
     * calling the SDK.
     */
    fun getWhiteVoiceValues(item: TherapyItem? = null): FloatArray {
        val t = item ?: sceneItem.value ?: return FloatArray(0)
        return OpenApiSDK.getMusicTherapyApi().getTherapyWeights(t)
    }

    fun getFolderInfo(): FolderInfo? {
        // Null unless a current node exists and at least one history entry is stored. The folder
        // time is taken from the newest history entry.
        if (HealFunctionManager.getCurrentNode() == null) {
            return null
        }
        if (lastPlayHistory.history.isEmpty()) {
            return null
        }
        val folderInfo = FolderInfo()
        folderInfo.setName(HealFunctionManager.getCurrentNode()?.getTitle() ?: "疗愈模式")
        folderInfo.setLastUpdateTime(getRecentPlayHistory().firstOrNull()?.time ?: 0L)
        folderInfo.setPicUrl(HealFunctionManager.getCurrentNode()?.getPic())
        folderInfo.setFolderType(11)
        folderInfo.setState(1)
        return folderInfo
    }

    fun getHealMvPlayer(): HealMvPlayer = mvPlayer

    /** true while the therapy list is being fetched. */
    fun isHealDataLoading(): StateFlow<Boolean> = mutableDataLoading

    /** Stops the play-time counter (the count itself is kept). */
    fun stopPlayTimer() {
        countPlayTimeJob?.cancel()
        countPlayTimeJob = null
    }

    /** Plays again the category of the most recently played item, preferring that item. */
    fun playLastItem() {
        // Only the category of the newest history entry is passed. selectCurrentConfigInfo then
        // prefers the playing or newest item inside it, and stops early if the entry is not found
        // in the loaded list.
        val pair = getTherapyPair(getRecentPlayHistory().firstOrNull()?.item)
        selectCurrentConfigInfo(null, pair.first, true)
    }

    /**
     * Calls [onReady] when the volume values of the selected item are there (the item is the one
     * playing and has weights); the volume dialog is only opened then.
     */
    fun requestVolumeConfig(onReady: () -> Unit) {
        // Both checks must hold: the selected item must be the SDK's current item, and its weights
        // must be non-empty.
        if (isCurrentPlayItem() && getWhiteVoiceValues().isNotEmpty()) {
            onReady()
        } else {
            MLog.d(tag, "[requestVolumeConfig] no volume config for the selected item")
        }
    }

    /**
     * Returns a new list of at most the first 3 entries, though up to 4 are stored.
     */
    fun getRecentPlayHistory(): LinkedList<HealPlayHistoryItem> {
        return LinkedList<HealPlayHistoryItem>().apply {
            addAll(lastPlayHistory.history.take(3))
        }
    }

    /**
     * Finds the first category containing the id, then the item in it. For id 12 listed in
     * category X, this returns (X, item 12); an unknown id or an unloaded list gives (null, null).
     */
    fun getTherapyPair(id: Int?): Pair<TherapyInfo?, TherapyItem?> {
        if (id == null) {
            return Pair(null, null)
        }
        val playItemInfo = musicTherapyList.value?.therapyInfoList?.firstOrNull {
            it.therapyItemList.any { item -> item.id == id }
        }
        val item = playItemInfo?.therapyItemList?.firstOrNull { item -> item.id == id }
        return Pair(playItemInfo, item)
    }

    fun getItemWhiteVoiceValues(item: TherapyItem): FloatArray {
        return OpenApiSDK.getMusicTherapyApi().getTherapyWeights(item)
    }

    /**
     * 切换空间音频
     */
    fun invokeSpaceFunction(fragmentManager: FragmentManager?) {
        // icon 2 makes checkVip require super VIP, and ignoreTry stops the trial from bypassing
        // that. The permission check, with any alert it shows, runs before the playing check.
        checkVip(null, 2, true) { result ->
            if (!isCurrentPlayItem()) {
                MLog.d(tag, "[invokeSpaceFunction] not playing")
                return@checkVip
            }

            // Builds new params with copy instead of mutating, flipping only the spatial-audio
            // flag. The animation plays only when switching it on.
            if (result) {
                val oldParams = OpenApiSDK.getMusicTherapyApi().getCurrentParam()
                val enable = oldParams.aiMusicTherapyParam.enableSpatialAudio
                val newParams = oldParams.copy(
                    aiMusicTherapyParam = oldParams.aiMusicTherapyParam.copy(enableSpatialAudio = !enable)
                )

                OpenApiSDK.getMusicTherapyApi().startTherapy(newParams)
                if (!enable) {
                    QualityAnimationManager.startAnimationByQuality(15, fragmentManager)
                }
                HealModelReport(6).report()
            }

            MLog.d(tag, "[invokeSpaceFunction] result $result")
        }
    }

    fun isCurrentAiType(): Boolean {
        return sceneItem.value?.isAiType() == true
    }

    /**
     * item是否有播放权限
     */
    fun isItemAvailable(item: TherapyItem?): Boolean {
        // Unlike checkVip, this shows no alert and reads UserHelper.vipInfo. During a trial every
        // non-null item passes; otherwise level 0 is free, level 1 needs isVip, and any other
        // level needs isSuperVip.
        item ?: return false
        if (inTryPeriod) {
            return true
        }
        return when (item.vipLevel) {
            0 -> true
            1 -> UserHelper.vipInfo?.isVip ?: false
            else -> UserHelper.vipInfo?.isSuperVip ?: false
        }
    }

    fun isPlaying(): Boolean = playState.value == 4

    /**
     * Compares ids only, defaulting to the selected item; false when either side is null.
     */
    fun isCurrentPlayItem(item: TherapyItem? = sceneItem.value): Boolean {
        item ?: return false
        val musicTherapyPlayParam = getCurrentPlayItem() ?: return false

        return item.id == musicTherapyPlayParam.id
    }

    fun isSpatialAudioOn(): Boolean {
        return OpenApiSDK.getMusicTherapyApi().getCurrentParam().aiMusicTherapyParam.enableSpatialAudio
    }

    fun jumpHeal() {
        // A network check comes before the login check, so offline users get the toast even when
        // logged in.
        if (ApnManager.isNetworkAvailable()) {
            if (UserHelper.isLogin()) {
                NavControllerProxy.navigate(HealConFragment::class.java)
                MLog.d(tag, "[jumpHeal] ")
            } else {
                LoginDialog().showInActivity()
                MLog.d(tag, "[jumpHeal] force login")
            }
        } else {
            ToastBuilder.showToast("NO_NETWORK4")
        }
    }

    fun pauseMusic() {
        MLog.d(tag, "[pauseMusic]")
        // paused is set even when nothing is playing, and the MV is always paused, but the SDK's
        // pause is called only in play state 4.
        paused = true
        if (isPlaying()) {
            OpenApiSDK.getMusicTherapyApi().pause()
        }
        getHealMvPlayer().pausePlayback()
    }

    fun playHeal(biz: Boolean = true) {
        // Throttled calls are dropped. Otherwise this toggles: a playing session is paused, and a
        // non-biz call only resumes. A biz call picks the SDK's current item or else the newest
        // history item, opens the therapy page when that category has nothing playable, and
        // otherwise replays it and opens the detail page.
        if (Utils.isThrottled(tag)) {
            return
        }
        viewModelScope.launch {
            if (isPlaying()) {
                pauseMusic()
                MLog.d(tag, "[playHeal] pauseMusic")
                return@launch
            }
            if (!biz) {
                resumeMusic()
                return@launch
            }
            val selectId = getCurrentPlayItem()?.id ?: getRecentPlayHistory().firstOrNull()?.item
            val selectPair = getTherapyPair(selectId)
            if (getPlayableItem(selectPair.first, selectPair.second) == null) {
                MLog.d(tag, "[playHeal] jumpHeal")
                jumpHeal()
                return@launch
            }
            MLog.d(tag, "[playHeal] startPlayMusic")
            selectCurrentConfigInfo(null, selectPair.first, true)
            delay(10L)
            jumpHealDetail()
        }
    }

    fun release(quit: Boolean = true) {
        MLog.d(tag, "[release] ")
        // With quit, the selection is cleared too; in both cases the play state drops to 0 before
        // the SDK stop is called.
        viewModelScope.launch {
            if (quit) {
                mutableSceneItem.emit(null)
                mutableSceneInfo.emit(null)
            }
            mutablePlayState.emit(0)
            stopMusic()
        }
    }

    fun syncCurrentConfigInfo() {
        // When the SDK plays an item other than the selected one, for example SDK item 7 against
        // selected item 3, this reselects item 7's category without a replay, so the UI follows
        // the playback.
        val historyItem = getCurrentPlayItem()
        val sceneItem = this.sceneItem.value
        if (historyItem == null || historyItem.id == sceneItem?.id) {
            return
        }
        val item = getTherapyPair(historyItem.id)
        selectCurrentConfigInfo(null, item.first, false)
    }

    fun resumeMusic() {
        MLog.d(tag, "[resumeMusic]")
        paused = false
        OpenApiSDK.getMusicTherapyApi().resume()
        getHealMvPlayer().resumePlayback()
        // A new counter starts only when there is no job and the count is 0 or less. After a
        // countdown ends, with a null job and a count of 0, this starts a count-up from 0.
        if (countPlayTimeJob == null && countDown.value <= 0L) {
            MLog.d(tag, "resumeMusic: reset countPlayTimeJob")
            countPlayTimeJob = countPlayTime()
        }
    }

    /**
     * 检查会员权限
     */
    fun checkVip(
        item: TherapyItem? = null,
        icon: Int? = null,
        ignoreTry: Boolean = false,
        listener: (Boolean) -> Unit
    ) {
        // The listener runs synchronously. The required level comes from icon, else the item, else
        // the selected item, else 2. The trial check runs before the login check, so a user in
        // trial passes even without an openId unless ignoreTry is set.
        val openId = UserHelper.openIdInfo

        val vipLev = icon ?: item?.vipLevel ?: sceneItem.value?.vipLevel ?: 2

        // 处在体验状态
        if (inTryPeriod && !ignoreTry) {
            listener(true)
            return
        }

        MLog.d(
            tag,
            "checkVip:${item?.title} $vipLev isGreenUser:${UserHelper.isVip()} isSuperVip:${UserHelper.isSuperVip()}"
        )

        // 当前未登录
        if (openId == null) {
            // Fails without an alert when no openId is known.
            listener(false)
            return
        }

        when (vipLev) {
            0 -> {
                // 非会员歌曲
                listener(true)
            }

            1 -> {
                // 绿钻歌曲
                if (UserHelper.isVip()) {
                    // Level 1 needs isVip; when refused, an alert is shown before the listener
                    // gets false.
                    listener(true)
                } else {
                    // 非绿钻用户
                    BlockAlertHelper.showAlertByKey("therapy_greep_vip")
                    listener(false)
                }
            }

            else -> {
                // Any level other than 0 or 1 needs isSuperVip, with its own alert on refusal.
                if (UserHelper.isSuperVip()) {
                    // 超级会员用户
                    listener(true)
                } else {
                    // 非超级会员用户
                    BlockAlertHelper.showAlertByKey("therapy_svip")
                    listener(false)
                }
            }
        }
    }

    fun selectCurrentConfigInfo(playType: Int? = null, config: TherapyInfo? = null, resetTime: Boolean = false) {
        MLog.d(tag, "[selectCurrentConfigInfo]  type $playType config $config replay $resetTime")
        // Returns silently when the list is not loaded, or when neither playType nor config
        // matches a category.
        val listData = musicTherapyList.value ?: return

        // 选择的分类信息
        val selectedConfig =
            listData.therapyInfoList.firstOrNull { playType != null && it.classId == playType } ?: config ?: return

        // 正在播放或最近播放的item
        val currentId = getCurrentPlayItem()?.id ?: getRecentPlayHistory().firstOrNull()?.item
        val filterItem = getTherapyPair(currentId).second

        // Falls back to the category's first item even when it is not available, so
        // startPlayMusic's checkVip is what finally gates playback.
        val selectedItem = getPlayableItem(selectedConfig, filterItem) ?: selectedConfig.therapyItemList.firstOrNull()
        MLog.d(
            tag,
            "[selectCurrentConfigInfo] select item ${selectedItem?.id} ${selectedItem?.title} scene ${selectedItem?.title}"
        )
        // 展示选中的配置
        viewModelScope.launch {
            mutableSceneInfo.emit(selectedConfig)
        }
        // A replay is requested only when resetTime is true and playback is not paused; otherwise
        // only the selection and the counter mode change.
        selectCurrentSceneItem(selectedItem, resetTime && !paused)
        HealModelReport(2).report()
    }
}
