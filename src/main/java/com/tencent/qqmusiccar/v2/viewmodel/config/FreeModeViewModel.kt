/*
 * Tracks whether the car app's free listening mode is off, open or extended, and loads the remote
 * config that decides where the mode is offered. Server infos arrive from pushes, from polling in
 * repeatRefreshFreeModeInfoWait, or inside the config fetch, and all of them go through
 * updateFreeModeState. That method compares each info with the previous one and publishes a
 * state/info pair on the state flow. Opening or quitting through the repository only reports
 * success to the caller; opening then schedules polling, and quitting moves the state through
 * CLOSE to APPLY. The config wrapper is cached after a successful fetch, and cleared by
 * clearConfigCache.
 */
package com.tencent.qqmusiccar.v2.viewmodel.config

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusiccar.business.userdata.songcontrol.SongControlManager
import com.tencent.qqmusiccar.common.config.TextConfig
import com.tencent.qqmusiccar.v2.data.config.impl.FreeModeRepository
import com.tencent.qqmusiccar.v2.data.config.IFreeModeRepository
import com.tencent.qqmusiccar.v2.model.freelisten.FreeModeConfigResponse
import com.tencent.qqmusiccar.v2.model.freelisten.FreeModeConfigResponseWrapper
import com.tencent.qqmusiccar.v2.model.freelisten.FreeModeMessage
import com.tencent.qqmusiccar.v2.model.freelisten.GetFreeModeConfigRsp
import com.tencent.qqmusiccar.v2.model.freelisten.GetFreeModeInfoRsp
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "FreeModeViewModel"

class FreeModeViewModel(internal val freeModeRepository: IFreeModeRepository) :
    ViewModel() {
    /**
     * Each pending coroutine sits in its own field so a new request can cancel the one before it;
     * cancelRefreshJobs stops the two refresh jobs.
     */
    private var delayRefreshJob: Job? = null
    private var repeatRefreshJob: Job? = null
    private var quitJob: Job? = null

    /**
     * Holds the current mode state paired with the info shown for it; the info is a new empty
     * GetFreeModeInfoRsp for IDLE and APPLY.
     */
    private val mutableState =
        MutableStateFlow(Pair(FreeModeState.IDLE, GetFreeModeInfoRsp()))
    /**
     * Starts from the current value and is shared lazily in viewModelScope, so readers see IDLE
     * until the first update.
     */
    internal val state = mutableState.stateIn(
        viewModelScope, SharingStarted.Lazily, mutableState.value
    )

    /**
     * Set by openFreeMode before its request runs, so it keeps the requested duration even when
     * opening fails.
     */
    private var openDuration = 0

    private var configWrapper = defaultConfigWrapper

    /**
     * The last info passed to updateFreeModeState; isAppend and the polling loop compare new
     * results with it.
     */
    internal var freeModeInfo: GetFreeModeInfoRsp? = null

    private fun updateFreeModeState(info: GetFreeModeInfoRsp) {
        MLogEx.getFreeMode().info(TAG, "updateFreeModeState info = $info")
        // The append check must come first, because an extended info is also opened and would
        // otherwise be published as OPENED.
        when {
            isAppend(info, freeModeInfo) -> {
                MLogEx.getFreeMode().info(TAG, "updateFreeModeState append info.expire = ${info.expire}")

                SongControlManager.getInstance().updateAllSongControl(0)

                freeModeInfo?.expire = info.expire
                mutableState.update {
                    it.copy(
                        first = FreeModeState.APPEND, second = info
                    )
                }
            }

            info.isOpened() -> {
                MLogEx.getFreeMode().info(TAG, "updateFreeModeState opened info.expire = ${info.expire}")

                freeModeInfo?.expire = info.expire
                SongControlManager.getInstance().updateAllSongControl(0)

                mutableState.update {
                    it.copy(
                        first = FreeModeState.OPENED, second = info
                    )
                }
            }

            // The new info is not opened but the previous one was, so the mode has ended on the
            // server.
            freeModeInfo?.isOpened() == true -> {
                MLogEx.getFreeMode().info(TAG, "updateFreeModeState close")
                quitFreeModeFromLocal()
            }

            else -> {
                MLogEx.getFreeMode().info(TAG, "updateFreeModeState apply")
                mutableState.update {
                    it.copy(
                        first = FreeModeState.APPLY, second = GetFreeModeInfoRsp()
                    )
                }
            }
        }
        // Runs after every branch, so in the close branch it overwrites the null that
        // quitFreeModeFromLocal just stored.
        freeModeInfo = info
    }

    fun quitFreeModeFromLocal() {
        MLogEx.getFreeMode().info(TAG, "quitFreeModeFromLocal call")
        // Cancelling the previous job restarts the one-second window when quit is called again.
        quitJob?.cancel()
        mutableState.update {
            // Only the state changes here; the pair keeps the old info until the delayed APPLY
            // replaces it.
            it.copy(first = FreeModeState.CLOSE)
        }
        quitJob = viewModelScope.launch {
            delay(1000)
            mutableState.update {
                it.copy(
                    first = FreeModeState.APPLY, second = GetFreeModeInfoRsp()
                )
            }
        }
        SongControlManager.getInstance().updateAllSongControl(2500)
        freeModeInfo = null
    }

    fun quitFreeModeFromRemote(callback: (suc: Boolean) -> Unit) {
        viewModelScope.launch {
            val quitFreeMode = freeModeRepository.quitFreeMode()
            // Success needs a non-null result that reports success and carries an empty msg.
            if (quitFreeMode != null && quitFreeMode.isSuccess() && quitFreeMode.msg.isEmpty()) {
                quitFreeModeFromLocal()
                callback(true)
            } else {
                callback(false)
                MLogEx.getFreeMode().info(
                    TAG,
                    "quitFreeMode fail customCode = ${quitFreeMode?.customCode}, customErrorMsg = ${quitFreeMode?.customErrorMsg}, msg = ${quitFreeMode?.msg}"
                )
            }
        }
    }

    fun refreshFreeModeInfoEnforce(pushJson: String) {
        MLogEx.getFreeMode().info(TAG, "refreshFreeModeInfoEnforce pushJson = $pushJson")
        // Stops pending polling so it cannot overwrite the state taken from the push.
        cancelRefreshJobs()
        GsonHelper.fromJson(
            pushJson, GetFreeModeInfoRsp::class.java
        )?.let {

            MLogEx.getFreeMode().info(TAG, "refreshFreeModeInfoEnforce it.expire = ${it.expire}")

            updateFreeModeState(it)
        } ?: run {
            MLogEx.getFreeMode().info(TAG, "refreshFreeModeInfoEnforce null")
            // With one attempt, index 0 is also the last index, so any fetched info is applied
            // directly.
            startRepeatRefresh(1, FreeModeState.OPENED)
        }
    }

    fun startRepeatRefresh(
        times: Int = 10, expectFreeModeState: FreeModeState = FreeModeState.OPENED
    ) {
        repeatRefreshJob?.cancel()
        // Runs on the IO dispatcher, so updateFreeModeState is called from a background thread
        // here.
        repeatRefreshJob = viewModelScope.launch(Dispatchers.IO) {
            repeatRefreshFreeModeInfoWait(times, expectFreeModeState)
        }
    }

    private suspend fun repeatRefreshFreeModeInfoWait(
        repeatTimes: Int = 10, state: FreeModeState = FreeModeState.OPENED
    ) {
        // If the mode is already open, waiting for OPENED would end at once, so the loop waits for
        // an extension instead.
        val freeModeState = if (state == FreeModeState.OPENED && isFreeModeOpened()) {
            FreeModeState.APPEND
        } else {
            state
        }
        MLogEx.getFreeMode().info(
            TAG,
            "repeatRefreshFreeModeInfo realFreeModeState = ${freeModeState.name} repeatTimes = $repeatTimes"
        )
        // With 10 attempts there are at most nine 3-second waits, so the last attempt comes about
        // 27 seconds plus request time after the start if each fetch returns an info.
        repeat(repeatTimes) { index ->
            // No info (request failed) counts as an attempt without a result.
            val tempResult = freeModeRepository.fetchFreeModeInfo() ?: return@repeat
            when {
                // The final attempt applies whatever came back, so the state is updated even when
                // the expected state never appeared.
                index == repeatTimes - 1 -> {
                    MLogEx.getFreeMode().info(TAG, "repeatRefreshFreeModeInfo last time")
                    updateFreeModeState(tempResult)
                }

                freeModeState == FreeModeState.APPEND -> {
                    MLogEx.getFreeMode().info(TAG, "repeatRefreshFreeModeInfo append retry $index")
                    if (isAppend(tempResult, freeModeInfo)) {
                        updateFreeModeState(tempResult)
                        return
                    } else {
                        delay(3000)
                    }
                }

                // Compared with ==, so what counts as unchanged depends on how GetFreeModeInfoRsp
                // defines equals.
                tempResult == freeModeInfo -> {
                    MLogEx.getFreeMode().info(TAG, "repeatRefreshFreeModeInfo retry $index")
                    delay(3000)
                }

                freeModeState == tempResult.freeModeState() -> {
                    updateFreeModeState(tempResult)
                    // Ends both refresh jobs once the expected state has arrived; the return also
                    // leaves the loop.
                    delayRefreshJob?.cancel()
                    repeatRefreshJob?.cancel()
                    MLogEx.getFreeMode().info(TAG, "repeatRefreshFreeModeInfo break retry $index")
                    return
                }

                else -> {
                    MLogEx.getFreeMode().info(
                        TAG,
                        "repeatRefreshFreeModeInfo ignore tempResult = $tempResult,\n mFreeModeInfoRsp = $freeModeInfo"
                    )
                    delay(3000)
                }
            }
        }
    }

    fun resetOpenDuration() {
        openDuration = 0
    }

    suspend fun scanContent(): String {
        // Returns an empty string when there is no main site config or it has no rule URL.
        return getMainSiteFreeModeConfig()?.cfg?.ruleURL ?: ""
    }

    suspend fun scanMessage(): FreeModeMessage {
        var freeScan = getQqMusicCarFreeModeConfig()?.freeScan
        freeScan = freeScan ?: FreeModeMessage()
        MLogEx.getFreeMode().info(TAG, "scanMessage = $freeScan")
        return freeScan
    }

    /**
     * Starts from local text and is replaced by succToast whenever a fetched car config has one.
     */
    var successToast: String = TextConfig.getText("OPEN_FREE_MODE_SUC")


    suspend fun applyMessage(): FreeModeMessage {
        var freeApply = getQqMusicCarFreeModeConfig()?.freeApply
        freeApply = freeApply ?: FreeModeMessage()
        // Sets the free time on the message that was just read from the config and returns that
        // message, or a new empty message with the free time if the config has none.
        freeApply.freeTime = getMainSiteFreeModeConfig()?.cfg?.freeTime?.toInt() ?: 0
        MLogEx.getFreeMode().info(TAG, "applyMessage = $freeApply")

        val freeModeConfigStatic = getQqMusicCarFreeModeConfig()

        return freeApply
    }

    fun cancelRefreshJobs() {
        delayRefreshJob?.cancel()
        repeatRefreshJob?.cancel()
    }

    fun clearConfigCache() {
        MLogEx.getFreeMode().info(TAG, "clearConfigCache")

        // getConfigWrapper fetches again while the wrapper does not report success, so this can
        // force a reload on the next read.
        configWrapper = defaultConfigWrapper
        freeModeInfo = null
        mutableState.update {
            it.copy(
                first = FreeModeState.IDLE, second = GetFreeModeInfoRsp()
            )
        }
        cancelRefreshJobs()
        quitJob?.cancel()
    }

    /**
     * Counts from totalSecond down to 0. For example, 3 emits 3, 2, 1, 0 with a one-second wait
     * after each value but the last. A value of 0 emits only 0 and fires onStart, onEach and
     * onCompletion in turn. A negative total emits nothing and fires no callback. The job belongs
     * to lifecycleScope, so it stops when that scope ends.
     */
    fun countDownJob(
        totalSecond: Long,
        lifecycleScope: LifecycleCoroutineScope,
        onEach: (restSecond: Long) -> Unit,
        onStart: () -> Unit,
        onCompletion: () -> Unit,
    ): Job {
        MLogEx.getFreeMode().info(TAG, "countDownJob total = $totalSecond")
        // flowOn(Dispatchers.Main) moves only this producer; onEach runs in lifecycleScope's
        // context.
        return flow {
            var restSecond = totalSecond
            while (restSecond >= 0) {
                emit(restSecond)
                if (restSecond > 0) {
                    delay(1000)
                }
                restSecond -= 1
            }
        }.flowOn(Dispatchers.Main).onEach {
            if (it == totalSecond) {
                onStart()
            }
            onEach(it)
            if (it == 0L) {
                onCompletion()
            }
        }.launchIn(scope = lifecycleScope)
    }

    fun getFreeModeInfoValue(): GetFreeModeInfoRsp? = freeModeInfo

    fun delayRefreshFreeModeInfo() {
        delayRefreshJob?.cancel()
        // Waits 30 000 ms, then polls with the defaults of 10 attempts expecting OPENED.
        delayRefreshJob = viewModelScope.launch(Dispatchers.IO) {
            MLogEx.getFreeMode().info(TAG, "delayRefreshFreeModeInfo call")
            delay(30 * 1000)
            repeatRefreshFreeModeInfoWait()
        }
    }


    fun getState(): StateFlow<Pair<FreeModeState, GetFreeModeInfoRsp>> = state
    fun getOpenDuration(): Int = openDuration

    /**
     * Counts as an extension only while both infos are opened and the end time has moved; with no
     * previous info it does not count.
     */
    private fun isAppend(
        cur: GetFreeModeInfoRsp, pre: GetFreeModeInfoRsp?
    ): Boolean {
        MLogEx.getFreeMode().info(TAG, "isAppend cur = $cur, pre = $pre")
        return when {
            !cur.isOpened() -> false
            pre != null && !pre.isOpened() -> false
            pre == null -> false
            cur.endTs != pre.endTs -> true
            else -> false
        }
    }

    fun isFreeModeOpened(): Boolean {
        // Reads the latest value, so CLOSE during the one-second quit window counts as not opened.
        val freeModeState = mutableState.value.first
        MLogEx.getFreeMode().info(TAG, "isFreeModeOpened ${freeModeState.name}")
        return when (freeModeState) {
            FreeModeState.OPENED, FreeModeState.APPEND -> true
            else -> false
        }
    }

    companion object {
        fun provideFactory(): ViewModelProvider.Factory {
            // Ignores modelClass and always builds a FreeModeViewModel with a new
            // FreeModeRepository, so this factory must only be asked for this class.
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return FreeModeViewModel(FreeModeRepository()) as T
                }
            }
        }

        /**
         * One instance shared by every FreeModeViewModel, used as the reset value and as the
         * fallback when a fetch returns null.
         */
        private val defaultConfigWrapper = FreeModeConfigResponseWrapper()

    }

    suspend fun isGlobalFreeModeShow(ignoreCache: Boolean): Boolean {
        // ignoreCache affects only this read; the main site check that follows uses the cache,
        // which this read has just refilled.
        val isGlobalPageEnable = getQqMusicCarFreeModeConfig(ignoreCache)?.isGlobalPageShow == true
        val isMainSiteFreeModeEnable = isMainSiteEnableFreeMode()
        MLogEx.getFreeMode().info(
            TAG,
            "isGlobalFreeModeShow isGlobalPageEnable = $isGlobalPageEnable, isMainSiteFreeModeEnable = $isMainSiteFreeModeEnable"
        )
        return isGlobalPageEnable && isMainSiteFreeModeEnable
    }

    /**
     * Not a suspend function, so it reads only the cached wrapper and gives false until a config
     * has been loaded.
     */
    fun isH5FreeModeShow(): Boolean {
        val isPayPageShow = configWrapper.mQQMusicCarFreeModeConfig?.isPayPageShow == true
        val isMainSiteFreeModeEnable = configWrapper.mMainSiteFreeModeConfig?.enableFreeMode ?: false

        MLogEx.getFreeMode().info(
            TAG,
            "isH5FreeModeShow payPageShow = $isPayPageShow, isMainSiteFreeModeEnable = $isMainSiteFreeModeEnable"
        )

        return isPayPageShow && isMainSiteFreeModeEnable
    }

    private suspend fun isMainSiteEnableFreeMode(ignoreCache: Boolean = false): Boolean {
        // A missing main site config counts as disabled and is logged.
        return getConfigWrapper(ignoreCache).mMainSiteFreeModeConfig?.enableFreeMode ?: run {
            MLogEx.getFreeMode().info(
                TAG,
                "isMainSiteEnableFreeMode ignoreCache = $ignoreCache, mMainSiteFreeModeConfig is null"
            )
            false
        }
    }


    /**
     * Both the car config's player page flag and the main site switch must be true.
     */
    suspend fun isPlayerFreeModeShow(ignoreCache: Boolean): Boolean {
        val isPlayerPageEnable = getQqMusicCarFreeModeConfig(ignoreCache)?.isPlayPageShow == true
        val isMainSiteFreeModeEnable = isMainSiteEnableFreeMode()

        MLogEx.getFreeMode().info(
            TAG,
            "isPlayerFreeModeShow isPlayerPageEnable = $isPlayerPageEnable, isMainSiteFreeModeEnable = $isMainSiteFreeModeEnable"
        )

        return isPlayerPageEnable && isMainSiteFreeModeEnable
    }


    private suspend fun getMainSiteFreeModeConfig(ignoreCache: Boolean = false): GetFreeModeConfigRsp? {
        return getConfigWrapper(ignoreCache).mMainSiteFreeModeConfig
    }

    /**
     * Success only reports back to the caller. The state is updated later by
     * delayRefreshFreeModeInfo, which waits 30 seconds and then polls.
     */
    fun openFreeMode(duration: Int, callback: (suc: Boolean) -> Unit) {
        openDuration = duration
        viewModelScope.launch {
            val data = freeModeRepository.openFreeMode()
            if (data != null && data.isSuccess() && data.msg.isEmpty()) {
                MLogEx.getFreeMode().info(TAG, "openFreeMode success")
                callback(true)
                delayRefreshFreeModeInfo()
            } else {
                // Passes a text key rather than literal text, the same key style as the TextConfig
                // lookup for successToast.
                ToastBuilder.showToast("OPEN_FREE_MODE_FAIL")
                callback(false)
                MLogEx.getFreeMode().info(
                    TAG,
                    "openFreeMode fail customCode = ${data?.customCode}, customErrorMsg = ${data?.customErrorMsg}, msg = ${data?.msg}"
                )
            }
        }
    }

    suspend fun openedMessage(): FreeModeMessage {
        val freeModeConfig = getQqMusicCarFreeModeConfig()
        // apply sets freeTime on the message object held by the config, not on a copy; with no
        // info, freeTime is 0.
        val freeAdd = (freeModeConfig?.freeAdd ?: FreeModeMessage()).apply {
            freeTime = freeModeInfo?.expire?.toInt() ?: 0
        }
        MLogEx.getFreeMode().info(TAG, "openedMessage = $freeAdd")
        return freeAdd
    }

    // Reuses the cached config unless it failed or the cache is bypassed
    private suspend fun getConfigWrapper(ignoreCache: Boolean): FreeModeConfigResponseWrapper {
        return (if (configWrapper.isSuccess() && !ignoreCache) configWrapper
        else null) ?: withContext(Dispatchers.IO) {
            configWrapper = freeModeRepository.fetchFreeModeConfigWrapper() ?: defaultConfigWrapper
            // A fetched config can carry the user's free mode info, so loading config also updates
            // the published state.
            configWrapper.mMainSiteFreeModeConfig?.info?.let { mainSiteRsp ->
                updateFreeModeState(mainSiteRsp)
            }

            configWrapper.mQQMusicCarFreeModeConfig?.let { rsp ->
                successToast = rsp.succToast ?: successToast
            }

            MLogEx.getFreeMode().info(
                TAG,
                "fetchFreeModeConfigWrapper code = ${configWrapper.customCode}, msg = ${configWrapper.customErrorMsg}"
            )

            configWrapper
        }
    }

    private suspend fun getQqMusicCarFreeModeConfig(ignoreCache: Boolean = false): FreeModeConfigResponse? {
        return getConfigWrapper(ignoreCache).mQQMusicCarFreeModeConfig
    }
}
