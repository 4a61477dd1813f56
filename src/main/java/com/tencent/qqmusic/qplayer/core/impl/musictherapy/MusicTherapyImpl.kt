/*
 * Implements the music therapy API on top of MusicTherapyManager: it checks login and membership,
 * finds the chosen item in the therapy config list, and starts either an AI-generated session or a
 * regular session of songs plus white noise. State is kept in memory and in SimpleMMKV, so the
 * current info, item and parameters survive a restart and are reloaded in init. Play requests pass
 * through applyTherapy, then checkTherapyInfo, then checkPermission, then playInternal, with the
 * isPlaying and pausePending flags guarding each step. Player callbacks (onStateChanged,
 * onParamChanged) update playState and currentParam, send reports and forward to the optional
 * state listener. Global business events re-check the member status or stop playback.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusicsdk.musictherapy.RegularPlayInfo
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.BusinessEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AIMusicTherapyParam
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyApi
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyElementEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyParam
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.OnMusicTherapyStateListener
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyListData
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyTrackData
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyInfo
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.report.report.MusicTherapyReport
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicsdk.musictherapy.MusicTherapyManager
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Plays four roles at once: the public therapy API, a listener on the player manager, a coroutine
 * scope, and a handler for global business events; init registers the last two roles and onDestroy
 * removes them.
 */
class MusicTherapyImpl : MusicTherapyApi, MusicTherapyManager.MusicTherapyStateListener, CoroutineScope,
    BusinessEventHandler {

    /**
     * Cached config list used by checkTherapyInfo to resolve an item; it starts from the persisted
     * copy and is replaced by every queryTherapyList response.
     */
    private var therapyListData: MusicTherapyListData?
    internal var currentItem: TherapyItem? = null

    /**
     * Returns the item last accepted by applyTherapy, or the one restored from SimpleMMKV in init.
     */
    override fun getCurrentItem(): TherapyItem? = currentItem
    internal var currentInfo: TherapyInfo? = null
    /**
     * Last state reported by the player in onStateChanged; isPlaybackActive reads it to gate
     * startTherapy.
     */
    private var playState: Int = 0
    private var stateListener: OnMusicTherapyStateListener? = null
    private var countDownJob: Job? = null
    private var playJob: Job? = null
    /**
     * Position captured by stop() just before the manager is stopped; the end report prefers it,
     * and applyTherapy resets it to null for the next session.
     */
    private var savedPlayDuration: Long? = null
    private var playDuration: Long = 0
    private var currentParam: MusicTherapyParam
    /**
     * Claimed by applyTherapy for the whole asynchronous check-and-start chain, so that two play
     * requests cannot overlap.
     */
    internal val isPlaying = AtomicBoolean(false)
    /**
     * lastPlayId and lastEndId hold the player ids already reported, so a repeated state for the
     * same id sends no second start or end report.
     */
    private var lastPlayId = -1
    private var lastEndId = -1
    /**
     * Set by pause and stop and cleared by resume and applyTherapy; the play helpers check it just
     * before starting and report PrepareInterrupted instead of starting.
     */
    private val pausePending = AtomicBoolean(false)
    /**
     * Must be declared before scope, because building scope reads coroutineContext, which uses
     * this handler; moving it below would capture a null handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }

    // Playback work runs on a dedicated single thread
    private val scope: CoroutineScope =
        this + Executors.newSingleThreadExecutor { newThread(it) }.asCoroutineDispatcher()

    /**
     * The order matters: currentItem is restored before the volume key is built from its id. If no
     * item was saved, the Kotlin template makes the key end in "null" and the empty array fallback
     * is used.
     */
    init {
        therapyListData = GsonHelper.fromJsonString(
            SimpleMMKV.mmkv.getString("THERAPY_INFO_LIST", ""),
            MusicTherapyListData::class.java
        )
        currentItem = GsonHelper.fromJsonString(SimpleMMKV.mmkv.getString("THERAPY_ITEM", ""), TherapyItem::class.java)
        currentInfo = GsonHelper.fromJsonString(SimpleMMKV.mmkv.getString("THERAPY_INFO", ""), TherapyInfo::class.java)
        // A missing or unparsable duration becomes 0, which buildReportParams treats as the
        // unlimited mode rather than the countdown mode.
        val durationParam = GsonHelper.fromJsonString(
            SimpleMMKV.mmkv.getString("THERAPY_PLAY_DURATION", "0"),
            Long::class.java
        )
            ?: 0L
        val volumeArray = GsonHelper.fromJsonString(
            SimpleMMKV.mmkv.getString("THERAPY_VOLUME_ARRAY_${currentItem?.id}", ""),
            FloatArray::class.java
        )
            ?: floatArrayOf()
        // Missing AI settings fall back to a default AIMusicTherapyParam, so currentParam is never
        // null after init.
        val aiMusicTherapyInternal = GsonHelper.fromJsonString(
            SimpleMMKV.mmkv.getString("THERAPY_AI_PARAM", ""),
            AIMusicTherapyParamInternal::class.java
        )
        currentParam =
            MusicTherapyParam(durationParam, aiMusicTherapyInternal?.toAIMusicTherapyParam() ?: AIMusicTherapyParam(), volumeArray)
        // Registers this object for player callbacks and global events. onDestroy is the only
        // place that removes both.
        MusicTherapyManager.addStateListener(this)
        GlobalEventHandler.addHandler(true, this)
        // The status refresh needs a logged-in user, and it returns early unless both currentInfo
        // and currentItem were restored.
        if (Global.getLoginManager().hasLogin()) {
            refreshMusicTherapyStatusIfNeed("init")
        }
    }

    /**
     * Only states 4 and 5 let startTherapy push new parameters to a running session.
     */
    private fun isPlaybackActive(): Boolean {
        return playState == 4 || playState == 5
    }

    /**
     * Changes the passed parameter in place: when spatial audio is requested without super vip or
     * a trial for profit type 7, enableSpatialAudio is set to false and SpatialNeedSvip is
     * returned. Otherwise it returns success. Callers that ignore the result still get the
     * corrected parameter.
     */
    internal fun validateParam(musicTherapyParam: MusicTherapyParam): MusicTherapyStatus {
        val localUserInfo = Global.getLoginManager().getVipInfo()
        val isSVip = localUserInfo?.isSuperVip ?: false
        val isTrial: Boolean = localUserInfo?.isProfitTrying(7) ?: false
        var musicTherapyStatus = MusicTherapyStatus.getSuccess().setMsg("success")
        if (musicTherapyParam.aiMusicTherapyParam.enableSpatialAudio && !isSVip && !isTrial) {
            QLog.error(TAG, "checkMusicTherapyParam enableSpatialAudio need superVip  $isSVip, or try $isTrial")
            musicTherapyParam.aiMusicTherapyParam.enableSpatialAudio = false
            musicTherapyStatus = MusicTherapyStatus.getSpatialNeedSvip()
        }
        return musicTherapyStatus
    }

    /**
     * Sends exactly one status to function. The order is: not logged in gives NeedLogin; vipLevel
     * 0 gives success; missing vip info starts a user info fetch and gives NoPermission; an active
     * trial gives success at any level; level 1 needs isVip; level 2 needs isSuperVip; any other
     * level gives NoPermission.
     */
    private fun checkPermission(
        pair: Pair<TherapyInfo, TherapyItem>,
        function: (MusicTherapyStatus) -> Unit,
    ) {
        if (!Global.getLoginManager().hasLogin()) {
            QLog.error(TAG, "checkPermission hasLogin is false and return")
            function.invoke(MusicTherapyStatus.getNeedLogin())
            return
        }
        val vipLevel = pair.second.vipLevel
        QLog.info(TAG, "checkPermission vipLevel = $vipLevel")
        if (vipLevel == 0) {
            function.invoke(MusicTherapyStatus.getSuccess().setMsg("success"))
            return
        }
        val localUserInfo = Global.getLoginManager().getVipInfo()
        localUserInfo?.run {
            val isVip = isVip()
            val isSVip = isSuperVip()
            val isTrial: Boolean = isProfitTrying(7)
            val entity = getProfitInfoByType(7)
            QLog.info(
                TAG,
                "checkPermission isVip = $isVip, isSuperVip = $isSVip, isProfitTrying = $isTrial, remainTime = ${entity?.remainTime}, status = ${entity?.status}"
            )
            // The trial check comes before the level checks, so a trying user passes even a level
            // 2 item without being a super vip.
            if (isTrial) {
                function.invoke(MusicTherapyStatus.getSuccess().setMsg("success"))
                return
            }
            if (vipLevel == 1) {
                if (isVip) {
                    function.invoke(MusicTherapyStatus.getSuccess().setMsg("success"))
                } else {
                    QLog.info(TAG, "checkPermission need vip")
                    function.invoke(MusicTherapyStatus.getNoPermission().setMsg("需要会员权限"))
                }
                return
            }
            if (vipLevel == 2) {
                if (isSVip) {
                    function.invoke(MusicTherapyStatus.getSuccess().setMsg("success"))
                } else {
                    QLog.info(TAG, "checkPermission need superVip")
                    function.invoke(MusicTherapyStatus.getNoPermission().setMsg("需要超级会员权限"))
                }
                return
            }
            QLog.warn(TAG, "checkPermission invalid vipLevel = $vipLevel")
            function.invoke(MusicTherapyStatus.getNoPermission())
        } ?: run {
            QLog.error(TAG, "checkPermission vipInfo is null")
            // The fetch callback is empty, so this request still fails; only a later event,
            // through handleEvent, can retry the check.
            Global.getLoginManager().fetchUserInfo { _, _ -> }
            function.invoke(MusicTherapyStatus.getNoPermission())
        }
    }

    /**
     * Finds the config group whose item list holds an entry with the same id, then takes that
     * entry from the group. The callback gets the config's own copy of the item, not the one the
     * caller passed in. Either side of the pair is null when the id is not in the list.
     */
    private fun checkTherapyInfo(
        item: TherapyItem,
        retry: Boolean = false,
        callback: (Pair<TherapyInfo?, TherapyItem?>) -> Unit,
    ) {
        therapyListData?.run {
            val therapyInfo: TherapyInfo? = therapyInfoList.find {
                val find = it.therapyItemList.find { innerItem -> innerItem.id == item.id }
                return@find find != null
            }
            val therapyItem: TherapyItem? = therapyInfo?.therapyItemList?.find { it.id == item.id }
            callback.invoke(Pair(therapyInfo, therapyItem))
        } ?: run {
            if (retry) {
                QLog.error(TAG, "checkPlayModeAndScene retry check error")
                return
            }
            QLog.warn(TAG, "checkPlayModeAndScene retry get musicTherapyListData")
            // queryTherapyList always leaves therapyListData non-null (empty on failure),
            // so the retry resolves into a null pair and reports notInConfigList instead of
            // looping.
            queryTherapyList { checkTherapyInfo(item, true, callback) }
            return
        }
    }

    /**
     * Joins enum names with commas, for example [A, B] gives "A,B"; an empty list gives an empty
     * string.
     */
    private fun elementNames(musicTherapyParam: MusicTherapyParam): String {
        var elementName = ""
        for (element in musicTherapyParam.aiMusicTherapyParam.musicTherapyElementList) {
            if (elementName.isNotEmpty()) elementName += ","
            elementName += element.name
        }
        return elementName
    }

    /**
     * Builds the extras shared by all reports. istry is 1 only when the profit 7 trial is active.
     * The mode, scenes, element, audio and atmos keys are added only for AI items. time uses the
     * first label when playDuration is above 0, and the second label for 0 or less.
     */
    private fun buildReportParams(musicTherapyParam: MusicTherapyParam): Map<String, Any> {
        val map: MutableMap<String, Any> = HashMap()
        val userInfo = Global.getLoginManager().getVipInfo()
        val isTrial = userInfo?.isProfitTrying(7)
        map["istry"] = if (isTrial == true) 1 else 0
        if (currentItem?.isAiType() == true) {
            map["mode"] = currentInfo?.title ?: ""
            map["scenes"] = currentItem?.title ?: ""
            map["element"] = elementNames(musicTherapyParam)
            val aiMusicTherapyParam = musicTherapyParam.aiMusicTherapyParam
            map["audio"] =
                "${aiMusicTherapyParam.audioDensity.label},${aiMusicTherapyParam.audioSpatialSense.label},${aiMusicTherapyParam.audioBrightness.label}"
            map["atmos"] = if (aiMusicTherapyParam.enableSpatialAudio) "on" else "off"
        }
        val param = musicTherapyParam.playDuration
        map["time"] = if (param > 0) "倒计时模式" else "无限播放模式"
        return map
    }

    /**
     * Sends the work to scope, so every play job runs in order on the single music-therapy-impl
     * thread.
     */
    private fun launch(function: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch { function() }
    }

    /**
     * True for end states 7 or 8 on a player id that has not yet sent an end report.
     */
    private fun isStopTransition(state: Int, endId: Int): Boolean {
        return (state == 8 || state == 7) && lastEndId != endId
    }

    /**
     * True for state 2 on a player id that has not yet sent a start report.
     */
    private fun isStartTransition(state: Int, playId: Int): Boolean {
        return state == 2 && lastPlayId != playId
    }

    internal fun playAiMusicTherapyInternal(
        playMode: Int,
        playScene: Int,
        playDuration: Long,
        musicTherapyConfigParam: AIMusicTherapyParam,
        pair: Pair<String, String>,
        function: (Pair<MusicTherapyStatus, Pair<String, String>>) -> Unit,
    ) {
        // A pause or stop that came in while the job was queued wins: nothing is started, and the
        // caller gets PrepareInterrupted with the pair it passed in.
        if (pausePending.get()) {
            QLog.info(TAG, "playAiMusicTherapyInternal pausePending is true and reset")
            function.invoke(Pair(MusicTherapyStatus.getPrepareInterrupted(), pair))
            return
        }
        // The AI config is sent as JSON under a key that includes a trailing space; onParamChanged
        // and startTherapy use the same key string, so all three must stay equal.
        val param = GsonHelper.toJson(musicTherapyConfigParam.toAIMusicTherapyParamInternal())
        val musicTherapyStartParams = Bundle().apply {
            putString("KEY_PLAY_FROM", "")
            putInt("KEY_PLAY_MODE", playMode)
            putInt("KEY_PLAY_SCENE", playScene)
            putLong("KEY_PLAY_DURATION", playDuration)
            putString("KEY_GENERATOR_CONFIG ", param)
        }
        MusicTherapyManager.start(musicTherapyStartParams)
        // Success here means only that start was requested; later progress arrives through
        // onStateChanged.
        function.invoke(Pair(MusicTherapyStatus.getSuccess().setMsg("success"), pair))
    }

    /**
     * Cancels any earlier play job, then starts a new one on scope. AI items go straight to the
     * generator. Regular items first fetch their track list, suspending until the OpenAPI callback
     * resumes the coroutine, and then build the song and white noise lists.
     */
    internal fun playInternal(
        pair: Pair<TherapyInfo, TherapyItem>,
        param: MusicTherapyParam,
        function: (Pair<MusicTherapyStatus, Pair<String, String>>) -> Unit,
    ) {
        QLog.info(
            TAG,
            "playInternal enter id = ${pair.second.topicId}, top = ${pair.second.topicId}, title = ${pair.second.title}"
        )
        // Replacing playJob without cancelling the old one would leave two jobs able to start the
        // player one after the other.
        playJob?.run { cancel() }
        playJob = launch {
            val playDuration = param.playDuration
            val musicTherapyConfigParam = param.aiMusicTherapyParam
            if (pair.second.isAiType()) {
                playAiMusicTherapyInternal(
                    pair.first.play_mode,
                    pair.second.play_scene.toInt(),
                    playDuration,
                    musicTherapyConfigParam,
                    Pair(pair.second.mvVid, pair.second.mvVidPor),
                    function
                )
            } else {
                val response = suspendCoroutine<OpenApiResponse<MusicTherapyTrackData>> { continuation ->
                    Global.getOpenApi().fetchMusicTherapyTrack(pair.second.id) { continuation.resume(it) }
                }
                // The player takes each song as a RegularPlayInfo in JSON, not a bare address.
                val songUrlList = ArrayList<String>(response.data?.therapySongInfoList?.map {
                    GsonHelper.toJson(RegularPlayInfo(it.playUrl, it.volumeGain ?: 0.0, it.volumePeak ?: 0.0))
                } ?: emptyList())
                // White noise URLs come from the local item, while songs come from the server
                // response, so either list can be empty on its own.
                val whiteNoiseUrlList = ArrayList<String>(pair.second.whiteVoiceList.map { it.noiseFile.fileUrl })
                playRegularMusicTherapyInternal(
                    whiteNoiseUrlList,
                    songUrlList,
                    param.volumeArray,
                    playDuration,
                    response,
                    function
                )
            }
        }
    }

    /**
     * Refuses to start unless both lists have entries; the resource check comes before the pause
     * check, so a stopped request with no songs reports ResourcePrepareFailed. Every path returns
     * the mvVid pair from the response, using empty strings when the data is missing.
     */
    internal fun playRegularMusicTherapyInternal(
        whiteNoiseList: ArrayList<String>,
        songList: ArrayList<String>,
        volumeList: FloatArray,
        playDuration: Long,
        response: OpenApiResponse<MusicTherapyTrackData>,
        function: (Pair<MusicTherapyStatus, Pair<String, String>>) -> Unit,
    ) {
        val songListIsEmpty = songList.isEmpty()
        val whiteNoiseIsEmpty = whiteNoiseList.isEmpty()
        if (songListIsEmpty || whiteNoiseIsEmpty) {
            QLog.info(TAG, "playRegularMusicTherapyInternal songListIsEmpty = $songListIsEmpty, whiteNoiseIsEmpty = $whiteNoiseIsEmpty")
            function.invoke(
                Pair(
                    MusicTherapyStatus.getResourcePrepareFailed(),
                    Pair(response.data?.mvVid ?: "", response.data?.mvVidPor ?: "")
                )
            )
            return
        }
        if (pausePending.get()) {
            QLog.info(TAG, "playRegularMusicTherapyInternal pausePending is true and reset")
            function.invoke(
                Pair(
                    MusicTherapyStatus.getPrepareInterrupted(),
                    Pair(response.data?.mvVid ?: "", response.data?.mvVidPor ?: "")
                )
            )
            return
        }
        QLog.info(TAG, "startRegular second = $songList, first = $whiteNoiseList, volumeList = $volumeList")
        MusicTherapyManager.startRegular(
            Bundle().apply {
                putLong("KEY_PLAY_DURATION", playDuration)
                putStringArrayList("KEY_SONG_LIST", songList)
                putStringArrayList("KEY_WHITE_NOISE_LIST", whiteNoiseList)
                putFloatArray("KEY_REGULAR_VOLUME_LIST", volumeList)
            }
        )
        function.invoke(
            Pair(
                MusicTherapyStatus.getSuccess().setMsg("success"),
                Pair(response.data?.mvVid ?: "", response.data?.mvVidPor ?: "")
            )
        )
    }

    /**
     * Does nothing without a saved info and item. On a successful permission check it restarts the
     * countdown with the default remaining time.
     */
    internal fun refreshMusicTherapyStatusIfNeed(eventFrom: String) {
        val currentInfo = currentInfo ?: return
        val currentItem = currentItem ?: return
        checkPermission(Pair(currentInfo, currentItem)) { status ->
            QLog.info(TAG, "refreshMusicTherapyStatusIfNeed from = $eventFrom, status = $status")
            if (status.isSuccess()) {
                startCountDown()
            }
        }
    }

    /**
     * currentItem id -1 is used when no item is set. The end report takes the position saved by
     * stop() if there is one, otherwise the live position.
     */
    private fun reportStateChange(playId: Int, state: Int) {
        val id = currentItem?.id ?: -1
        if (isStartTransition(state, playId)) {
            lastPlayId = playId
            // 0: playback started
            MusicTherapyReport(
                0,
                id,
                0L
            ).apply {
                addExtras(buildReportParams(currentParam))
            }.report()
        } else if (isStopTransition(state, playId)) {
            lastEndId = playId
            // 1: playback ended
            MusicTherapyReport(
                1,
                id,
                savedPlayDuration ?: playerDuration
            ).apply {
                addExtras(buildReportParams(currentParam))
            }.report()
        }
    }

    /**
     * Each kind of change sends its own report, so one call that turns on spatial audio and edits
     * elements sends both code 6 and code 4.
     */
    private fun reportAiParamChanges(
        oldParam: MusicTherapyParam,
        newParam: MusicTherapyParam,
        id: Int,
        duration: Long,
    ) {
        val oldConfig = oldParam.aiMusicTherapyParam
        val newConfig = newParam.aiMusicTherapyParam
        if (oldConfig.enableSpatialAudio != newConfig.enableSpatialAudio) {
            // 6: spatial audio toggled
            MusicTherapyReport(
                6,
                id,
                duration
            ).apply {
                addExtras(buildReportParams(newParam))
            }.report()
        }
        // Any of the three texture values differing counts as one edit, which sends one code 5
        // report.
        if (oldConfig.audioDensity != newConfig.audioDensity || oldConfig.audioBrightness != newConfig.audioBrightness || oldConfig.audioSpatialSense != newConfig.audioSpatialSense) {
            // 5: audio texture edited
            MusicTherapyReport(
                5,
                id,
                duration
            ).apply {
                addExtras(buildReportParams(newParam))
            }.report()
        }
        if (isElementListChanged(oldConfig.musicTherapyElementList, newConfig.musicTherapyElementList)) {
            // 4: sound elements edited
            MusicTherapyReport(
                4,
                id,
                duration
            ).apply {
                addExtras(buildReportParams(newParam))
            }.report()
        }
    }

    /**
     * Compares newParam against currentParam, so it must run before saveMusicTherapyParam replaces
     * currentParam; in the reverse order every comparison would match and nothing would be
     * reported.
     */
    private fun reportParamChanges(newParam: MusicTherapyParam) {
        val currentMusicTherapyParam = currentParam
        val id = currentItem?.id ?: -1
        val duration: Long = playerDuration
        if (currentMusicTherapyParam.playDuration != newParam.playDuration) {
            // 7: play duration edited
            MusicTherapyReport(
                7,
                id,
                duration
            ).apply {
                addExtras(buildReportParams(newParam))
            }.report()
        }
        // Items that are neither AI nor regular get only the duration check above.
        if (currentItem?.isAiType() == true) {
            reportAiParamChanges(currentMusicTherapyParam, newParam, id, duration)
        } else if (currentItem?.isRegular() == true) {
            reportRegularParamChanges(currentMusicTherapyParam, newParam, id, duration)
        }
    }

    /**
     * Reports only when both arrays have the same length and their JSON differs; a change in
     * length, such as after a switch of item, sends no code 8 report.
     */
    private fun reportRegularParamChanges(
        oldParam: MusicTherapyParam,
        newParam: MusicTherapyParam,
        id: Int,
        duration: Long,
    ) {
        if (oldParam.volumeArray.size == newParam.volumeArray.size && GsonHelper.toJson(oldParam.volumeArray) != GsonHelper.toJson(newParam.volumeArray)
        ) {
            // 8: scene volumes edited
            MusicTherapyReport(
                8,
                id,
                duration
            ).apply {
                addExtras(buildReportParams(newParam))
            }.report()
        }
    }

    /**
     * Updates currentParam and persists it. Volumes are stored per item id and only for regular
     * items, while the duration and AI settings use single global keys that every item shares.
     */
    internal fun saveMusicTherapyParam(musicTherapyParam: MusicTherapyParam) {
        currentParam = musicTherapyParam
        currentItem?.apply {
            if (isRegular()) {
                val volumeArray = GsonHelper.toJson(musicTherapyParam.volumeArray)
                SimpleMMKV.mmkv.putString(volumeKey(id), volumeArray)
            }
        }
        val playDuration = GsonHelper.toJson(musicTherapyParam.playDuration)
        SimpleMMKV.mmkv.putString("THERAPY_PLAY_DURATION", playDuration)
        val aiMusicTherapyInternal = GsonHelper.toJson(musicTherapyParam.aiMusicTherapyParam.toAIMusicTherapyParamInternal())
        SimpleMMKV.mmkv.putString("THERAPY_AI_PARAM", aiMusicTherapyInternal)
        QLog.info(TAG, "saveMusicTherapyParam playDuration = $playDuration, aiMusicTherapyParamInternal = $aiMusicTherapyInternal")
    }

    /**
     * Checks only the size and that each old entry appears in the new list, so a reorder from [A,
     * B] to [B, A] returns false.
     */
    private fun isElementListChanged(
        oldList: ArrayList<MusicTherapyElementEnum>,
        newList: ArrayList<MusicTherapyElementEnum>,
    ): Boolean {
        if (newList.size != oldList.size) {
            return true
        }
        for (item in oldList) {
            if (!newList.contains(item)) {
                return true
            }
        }
        return false
    }

    /**
     * The default remaining time is computed at each call from the current vip info. A positive
     * value, for example 30, cancels the earlier job and waits 30 * 1000 = 30000 ms before
     * logging; null or a value of 0 or less only logs an error and keeps the existing job.
     */
    internal fun startCountDown(
        remainTime: Int? = Global.getLoginManager().getVipInfo()?.freeLimitedTimeProfitInfo(7)?.remainTime,
    ) {
        QLog.info(TAG, "startCountDown remainTime = $remainTime")
        remainTime?.takeIf { it > 0 }?.let {
            countDownJob?.cancel()
            countDownJob = AppScope.launchIO {
                delay(it * 1000L)
                QLog.info(TAG, "startCountDown finish remainTime = $it")
            }
        } ?: kotlin.run {
            QLog.error(TAG, "startCountDown error remainTime = $remainTime")
        }
    }

    /**
     * Named as a duration but returns the manager's current playback position; the reports use it
     * as the played time.
     */
    private val playerDuration: Long
        get() {
            return MusicTherapyManager.getCurrentPosition()
        }

    private fun volumeKey(id: Int): String {
        return "THERAPY_VOLUME_ARRAY_$id"
    }

    /**
     * Needs a login and then asks the server through trySuperQuality for profit type 7; any
     * unsuccessful response maps to NoPermission.
     */
    @Throws(NoImplFoundException::class)
    override fun queryMusicTherapyStatus(function: (MusicTherapyStatus) -> Unit) {
        if (!Global.getLoginManager().hasLogin()) {
            QLog.error(TAG, "play hasLogin is false and return")
            function.invoke(MusicTherapyStatus.getNeedLogin())
            return
        }
        Global.getOpenApi().trySuperQuality(7, null) { response ->
            if (response.isSuccess) {
                function.invoke(MusicTherapyStatus.getSuccess().setMsg("success"))
            } else {
                function.invoke(MusicTherapyStatus.getNoPermission())
            }
        }
    }

    /**
     * On success the response data, which may be null, replaces the cache and is persisted only
     * when it is not null. On failure the cache becomes an empty list data object. The callback
     * always gets a non-null value.
     */
    override fun queryTherapyList(callback: (MusicTherapyListData) -> Unit) {
        Global.getOpenApi().fetchMusicTherapyConfigList { resp ->
            QLog.info(TAG, "fetchMusicTherapyConfig rsp = $resp, size = ${resp.data?.therapyInfoList?.size}")
            if (resp.isSuccess) {
                therapyListData = resp.data
                therapyListData?.apply {
                    SimpleMMKV.mmkv.putString("THERAPY_INFO_LIST", GsonHelper.toJson(this))
                }
            } else {
                therapyListData = MusicTherapyListData()
            }
            callback.invoke(therapyListData ?: MusicTherapyListData())
        }
    }

    /**
     * Rebuilds the full parameter from the bundle: each field that is missing falls back to the
     * matching value in currentParam, so a bundle holding only a duration keeps the AI config and
     * volumes. The result is reported, then saved, then passed to the listener as deepCopy().
     */
    override fun onParamChanged(playerId: Int, params: Bundle) {
        QLog.info(TAG, "onParamChange playerId = $playerId params = $params")
        val aiMusicTherapyParamInternal = params.getString("KEY_GENERATOR_CONFIG ")
            ?.let { GsonHelper.fromJsonString(it, AIMusicTherapyParamInternal::class.java) }
            ?.let { it.toAIMusicTherapyParam() }?.let { newValue ->
                newValue
            } ?: currentParam.aiMusicTherapyParam
        val volumeList = params.getFloatArray("KEY_REGULAR_VOLUME_LIST")
            ?: currentParam.volumeArray
        val musicTherapyParam = MusicTherapyParam(
            params.getLong("KEY_PLAY_DURATION", currentParam.playDuration),
            aiMusicTherapyParamInternal,
            volumeList
        )
        reportParamChanges(musicTherapyParam)
        saveMusicTherapyParam(musicTherapyParam)
        stateListener?.onParamChange(musicTherapyParam.deepCopy()) ?: QLog.error(
            TAG,
            "onParamChange error onMusicTherapyStateListener is null"
        )
    }

    override fun setStateListener(listener: OnMusicTherapyStateListener?) {
        stateListener = listener
    }

    override fun setElementValue(index: Int, value: Float) {
        QLog.info(TAG, "setVolume index = $index, volume = $value")
        MusicTherapyManager.setVolume(index, value)
    }

    /**
     * Pushes new parameters to a running session only; in any other playState nothing is sent.
     * validateParam may turn off spatial audio and return SpatialNeedSvip, yet the corrected
     * parameters are still sent. This method does not save currentParam; that happens in
     * onParamChanged.
     */
    override fun startTherapy(musicTherapyParam: MusicTherapyParam): MusicTherapyStatus {
        if (!isPlaybackActive()) {
            QLog.error(TAG, "updateMusicTherapyParam error because playState = $playState")
            return MusicTherapyStatus.getPlayerStateForbidden()
        }
        val musicTherapyStatus = validateParam(musicTherapyParam)
        val aiMusicTherapyParam = GsonHelper.toJson(musicTherapyParam.aiMusicTherapyParam.toAIMusicTherapyParamInternal())
        QLog.info(
            TAG, "updateAIMusicTherapyParam config = "
                    + "$aiMusicTherapyParam, musicTherapyParam = $musicTherapyParam"
        )
        MusicTherapyManager.updateParameters(
            Bundle().also { bundle ->
                playDuration = musicTherapyParam.playDuration
                bundle.putLong("KEY_PLAY_DURATION", musicTherapyParam.playDuration)
                bundle.putFloatArray(
                    "KEY_REGULAR_VOLUME_LIST",
                    musicTherapyParam.volumeArray
                )
                bundle.putString("KEY_GENERATOR_CONFIG ", aiMusicTherapyParam)
            }
        )
        return musicTherapyStatus
    }

    /**
     * The chain is: claim isPlaying, check login, resolve the item in the config, check
     * permission, persist info, item and parameters, then playInternal. The caller's callback runs
     * once on every path except the early return when a play is already in flight.
     */
    override fun applyTherapy(
        therapyItem: TherapyItem,
        musicTherapyParam: MusicTherapyParam,
        callback: (Pair<MusicTherapyStatus, Pair<String, String>>) -> Unit,
    ) {
        savedPlayDuration = null
        // compareAndSet(false, true) claims the flag, so a second call while a play is in flight
        // returns here without invoking its callback. Every other path below resets isPlaying to
        // false before its callback runs.
        if (!isPlaying.compareAndSet(false, true)) {
            QLog.warn(TAG, "play mIsPlaying")
            return
        }
        if (!Global.getLoginManager().hasLogin()) {
            QLog.error(TAG, "play hasLogin is false and return")
            isPlaying.set(false)
            callback.invoke(Pair(MusicTherapyStatus.getNeedLogin(), Pair("", "")))
            return
        }
        // Clears any earlier pause or stop so that this new request is not reported as
        // interrupted.
        pausePending.set(false)
        checkTherapyInfo(therapyItem) { pair ->
            if (pair.first != null && pair.second != null) {
                val therapyPair = Pair(pair.first!!, pair.second!!)
                checkPermission(therapyPair) { status ->
                    if (status.isSuccess()) {
                        // The new info and item are stored and persisted before playback is
                        // attempted, so a later failure in playInternal still leaves them as the
                        // current selection.
                        currentInfo = therapyPair.first
                        currentItem = therapyPair.second
                        SimpleMMKV.mmkv.putString("THERAPY_INFO", GsonHelper.toJson(therapyPair.first))
                        SimpleMMKV.mmkv.putString("THERAPY_ITEM", GsonHelper.toJson(therapyPair.second))
                        // Called only to clear enableSpatialAudio when it is not allowed; its
                        // status is not passed to the callback.
                        validateParam(musicTherapyParam)
                        saveMusicTherapyParam(musicTherapyParam)
                        playInternal(therapyPair, musicTherapyParam) { result ->
                            isPlaying.set(false)
                            callback.invoke(result)
                        }
                    } else {
                        isPlaying.set(false)
                        callback.invoke(Pair(status, Pair("", "")))
                    }
                }
            } else {
                QLog.info(TAG, "play checkPlayModeAndScene pair.first = ${pair.first}, pair.second = ${pair.second}")
                isPlaying.set(false)
                callback.invoke(Pair(MusicTherapyStatus.getNotInConfigList(), Pair("", "")))
            }
        }
    }

    /**
     * Each read builds a new SupervisorJob. scope reads it once at construction, so its coroutines
     * share that one job, and uncaught exceptions go to exceptionHandler.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    /**
     * Weights have one slot for the light music plus one per white noise entry. For example, with
     * two noises count is 3: a stored array of size 3 is returned as it is, and any other size or
     * a missing array gives [lightMusicVolume, noise0.volume, noise1.volume].
     */
    override fun getTherapyWeights(therapyItem: TherapyItem): FloatArray {
        val id = therapyItem.id
        val array = GsonHelper.fromJsonString(SimpleMMKV.mmkv.getString(volumeKey(id), ""), FloatArray::class.java)
        val count = therapyItem.whiteVoiceList.size + 1
        if (array == null || array.size != count) {
            // Index 0 is the light music, the rest follow the white noise list
            val weights = FloatArray(count)
            for (index in 0 until count) {
                if (index == 0) {
                    weights[index] = therapyItem.lightMusicVolume
                } else {
                    weights[index] = therapyItem.whiteVoiceList[index - 1].volume.toFloat()
                }
            }
            return weights
        }
        return array
    }

    override fun getCurrentParam(): MusicTherapyParam = currentParam.deepCopy()

    /**
     * Codes 1000, 1006 and 1011 re-run the permission check with a label for the log, code 1005
     * stops the player, and all other codes are ignored.
     */
    override fun handleEvent(event: BaseBusinessEvent) {
        QLog.info(TAG, "handle event.code = ${event.getCode()}")
        when (event.getCode()) {
            1000 -> {
                refreshMusicTherapyStatusIfNeed("UserVipInfoUpdate")
            }
            1006 -> {
                refreshMusicTherapyStatusIfNeed("MusicUserLogIn")
            }
            1005 -> {
                MusicTherapyManager.stop()
            }
            1011 -> {
                refreshMusicTherapyStatusIfNeed("ProfitInfoChange")
            }
            else -> {}
        }
    }

    /**
     * The third parameter shadows the isPlaying field, so in this method that name means the Int
     * from the player. playState is stored before reporting so that isPlaybackActive sees the
     * newest state.
     */
    override fun onStateChanged(playId: Int, state: Int, isPlaying: Int) {
        QLog.info(TAG, "onStateChanged playerId = $playId, state = $state, code = $isPlaying")
        playState = state
        reportStateChange(playId, state)
        stateListener?.onPlayStateChange(state) ?: QLog.error(
            TAG,
            "onStateChanged error onMusicTherapyStateListener is null"
        )
    }

    /**
     * Clears the in-memory info and item but leaves the SimpleMMKV entries in place, so a new
     * instance restores them in init.
     */
    override fun onDestroy() {
        QLog.info(TAG, "onDestroy")
        MusicTherapyManager.destroy()
        MusicTherapyManager.removeStateListener(this)
        GlobalEventHandler.removeHandler(this)
        countDownJob?.cancel()
        stateListener = null
        currentInfo = null
        currentItem = null
    }

    /**
     * Setting pausePending before pausing the manager also stops a play job that has not started
     * yet from starting the player.
     */
    override fun pause(): MusicTherapyStatus {
        QLog.info(TAG, "pause enter")
        pausePending.set(true)
        MusicTherapyManager.pause()
        return MusicTherapyStatus.getSuccess().setMsg("success")
    }

    override fun resume(): MusicTherapyStatus {
        QLog.info(TAG, "resume enter")
        pausePending.set(false)
        MusicTherapyManager.resume()
        return MusicTherapyStatus.getSuccess().setMsg("success")
    }

    /**
     * The position is read before stopping so that the end report in reportStateChange can use it.
     * Cancelling playJob ends a pending track fetch, and pausePending stops a job that has already
     * passed that point.
     */
    override fun stop() {
        QLog.info(TAG, "stop enter")
        pausePending.set(true)
        val musicTherapyManager = MusicTherapyManager
        savedPlayDuration = musicTherapyManager.getCurrentPosition()
        countDownJob?.cancel()
        playJob?.cancel()
        musicTherapyManager.stop()
    }

    companion object {

        private const val TAG = "MusicTherapyImpl"

        /**
         * Gives the single playback thread a fixed name, used by the executor behind scope.
         */
        private fun newThread(runnable: Runnable): Thread {
            return Thread(runnable, "music-therapy-impl")
        }
    }
}
