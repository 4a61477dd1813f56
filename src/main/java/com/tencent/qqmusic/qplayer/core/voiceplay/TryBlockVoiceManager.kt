/*
 * Plays short voice hints over songs that can only be played as a trial, limited per user and per
 * day by a remotely delivered config. A network config update rebuilds the URL-to-local-path map,
 * removes cached files no longer listed and downloads missing or corrupt ones, and download
 * callbacks fill in the paths. Player events drive playback: a play-state event calls playVoice,
 * which waits 4 s, picks the next cached file in rotation and hands it to a VoicePlayer. That
 * player's onPlay, onStop and onError callbacks update counters, reports and the map. init must
 * run first so stored counts and paths are loaded, and all state sits in this singleton's mutable
 * fields, shared by IO coroutines and callbacks.
 */
package com.tencent.qqmusic.qplayer.core.voiceplay

import android.os.SystemClock

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.model.TryPlayVoiceHintConfig
import com.tencent.qqmusic.openapisdk.core.player.ai.OnVoicePlayListener
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.Md5Utils
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.download.DownloadManager
import com.tencent.qqmusic.qplayer.core.download.QZDownloaderManager
import com.tencent.qqmusic.qplayer.core.impl.AIListenTogetherManager
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.voice.VoicePlayer
import com.tencent.qqmusic.qplayer.report.report.VoiceReport
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader

import java.io.File
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts both as the player event handler registered in init and as the listener passed to each
 * VoicePlayer, so one object receives song events and hint callbacks.
 */
object TryBlockVoiceManager : MusicEventHandleInterface, OnVoicePlayListener {
    private const val TAG: String = "TryBlockVoiceManager"

    /**
     * SimpleMMKV keys: per-user count JSON, the day that count belongs to, and the URL-to-path map
     * JSON.
     */
    private const val KEY_TRY_VOICE_BLOCK_COUNT: String = "KEY_TRY_VOICE_BLOCK_COUNT"
    private const val KEY_LAST_SAVE_TRY_VOICE_DAY: String = "KEY_LAST_SAVE_TRY_VOICE_DAY"
    private const val KEY_TRY_BLOCK_VOICE_URL_INFO: String = "KEY_TRY_BLOCK_VOICE_URL_INFO"

    /**
     * SystemClock.elapsedRealtime value when the current user's last hint started; reloaded by
     * needPlayTryBlockVoice and used as the start for reported durations.
     */
    private var lastPlayTime: Long = 0L

    /**
     * Hints started today for the current user; loaded in needPlayTryBlockVoice and incremented in
     * updatePlayCountAndTime.
     */
    private var todayPlayCount: Int = 0

    /**
     * Calendar DAY_OF_YEAR of the stored counts, -1 before anything is stored; any other current
     * day treats every stored count as expired.
     */
    private var lastSavedDay: Int = -1

    /**
     * Trial-only songs that reached playback end in this process; held only in memory, so it
     * starts at 0 on each launch.
     */
    private var playedTrySongCount = 0

    /**
     * Counts keyed by getUserKey and stored as JSON; null until loaded or first written.
     */
    private var playCountMap: HashMap<String, PlayCountInfo>? = null

    /**
     * Ends with a separator so getLocalPath can append the file name directly.
     */
    private val downloadPath by lazy {
        UtilContext.getApp().cacheDir.absolutePath + File.separator + "try_voice" + File.separator
    }

    /**
     * Config URL to local path, in config order, which sets the rotation order; null means not
     * downloaded or invalidated, and "" means the download failed.
     */
    private var voiceUrlInfoMap: LinkedHashMap<String, String?>? = null

    /**
     * Position of the last picked hint; -1 makes the next pick the first ready file.
     */
    private var voiceListIndex = -1

    /**
     * Player of the current hint; a non-null value is what updateReportInfo treats as a hint in
     * progress.
     */
    private var voicePlayer: VoicePlayer? = null

    /**
     * Pending delayed start from playVoice; cancelled by a newer start or by stopVoice.
     */
    private var playVoiceJob: Job? = null

    /**
     * Song a hint started over; while set, playVoice refuses a new hint, until a song change or
     * playback end clears it.
     */
    private var playingSong: SongInfo? = null

    /**
     * Local path given to the last VoicePlayer, so onError knows which file to delete; set to ""
     * once handled.
     */
    private var lastPlayedBlockVoicePath: String? = null

    private val configUpdateListener = object : CommonConfigManager.IUpdateCallback {

        // Only a config fetched from the network rebuilds the voice list.
        override suspend fun onConfigUpdated(forceRefresh: Boolean) {
            MLog.d(TAG, "config update: ${getTryPlayVoiceConfig()}")
            if (CommonConfigManager.getConfig()?.fromNet == true) {
                getTryPlayVoiceConfig()?.voiceList?.mapNotNull {
                    it.voiceUrl
                }?.let { newVoiceUrlList ->
                    AppScope.launchIO {
                        // Reads the old map from storage, not memory, and keeps paths only for
                        // URLs still listed. Example: stored {A→pathA, B→pathB} and new list [B,
                        // C] give {B→pathB, C→null}.
                        val oldUrlInfoMap = loadUrlInfoMap()
                        val newUrlInfoMap = LinkedHashMap<String, String?>().apply {
                            newVoiceUrlList.forEach {
                                put(it, oldUrlInfoMap?.get(it))
                            }
                        }
                        voiceUrlInfoMap = newUrlInfoMap
                        MLog.d(TAG, "config update, voiceUrlInfoList: $voiceUrlInfoMap")
                        saveUrlInfoMap()
                        // Cleanup runs before downloads, so files named by dropped URLs are
                        // removed and needDownload then checks only listed names.
                        deleteUselessFiles(newVoiceUrlList)
                        downloadVoices(newVoiceUrlList)
                    }
                }
            }
        }
    }

    private fun getFileName(url: String): String {
        return url.substringAfterLast("/")
    }

    private fun getLocalPath(url: String): String {
        return downloadPath + getFileName(url)
    }

    /**
     * All logged-out users share one key and therefore one daily count.
     */
    private fun getUserKey(): String {
        return if (Global.getLoginManager().isLogin()) {
            Global.getLoginManager().getOpenId()
        } else {
            "notLogin"
        }
    }

    /**
     * Rotates over ready paths only. Example with three ready: picks indexes 0, 1, 2, then index 2
     * reaches size-1, resets to -1, and the next pick is 0 again.
     */
    private fun pickNextVoiceUrl(): String? {
        return voiceUrlInfoMap?.values?.filter { !it.isNullOrEmpty() }?.let {
            if (it.isNotEmpty()) {
                // The >= also resets the index when fewer files are ready than at the last pick.
                if (voiceListIndex >= it.size - 1) {
                    voiceListIndex = -1
                }
                return it.getOrNull(++voiceListIndex)
            } else {
                null
            }
        }
    }

    private fun getTryPlayVoiceConfig(): TryPlayVoiceHintConfig? {
        return CommonConfigManager.getConfig()?.tryPlayVoiceConfig
    }

    /**
     * Returns null when nothing has been stored yet.
     */
    private fun loadUrlInfoMap(): LinkedHashMap<String, String?>? {
        val voiceListJson = SimpleMMKV.mmkv.getString(KEY_TRY_BLOCK_VOICE_URL_INFO, null)
        return if (voiceListJson != null) {
            GsonHelper.safeFromJsonType<LinkedHashMap<String, String?>>(
                voiceListJson,
                object : TypeToken<LinkedHashMap<String, String?>>() {}.type
            )
        } else {
            null
        }
    }

    /**
     * Counts the ending song only if the song current at that moment is trial-only.
     */
    private fun incPlayedTrySongCount() {
        if (canOnlyPlayTry()) {
            playedTrySongCount++
            QLog.info(TAG, "incSongPlayedTryCountIfNeed curPlayedTrySongCount = $playedTrySongCount")
        }
    }

    /**
     * True when the local file is missing, or exists but differs from the config MD5, in which
     * case the file is deleted first. An exception yields false, so that URL is skipped this
     * round.
     */
    private fun needDownload(url: String): Boolean {
        return try {
            val localPath = getLocalPath(url)
            if (!Util4File.isFileExists(localPath)) {
                true
            } else {
                val realMd5 = getTryPlayVoiceConfig()?.voiceList?.find { url == it.voiceUrl }?.fileMd5
                // The MD5 check is skipped when the config gives no hash for this URL.
                if (!realMd5.isNullOrEmpty() && realMd5 != Md5Utils.md5OfFile(File(localPath))) {
                    MLog.d(TAG, "needDownload, file md5 is not the same!")
                    Util4File.deleteGeneralFile(localPath)
                    true
                } else {
                    false
                }
            }
        } catch (ex: Exception) {
            MLog.e(TAG, "needDownload err: $ex")
            false
        }
    }

    /**
     * Besides answering, loads lastPlayTime and todayPlayCount for the current user, which
     * updatePlayCountAndTime then builds on.
     */
    private fun needPlayTryBlockVoice(): Boolean {
        val config = getTryPlayVoiceConfig() ?: return false
        // A missing count, interval or threshold disables hints entirely.
        val configCount = config.countPerDay.takeIf { it != null } ?: return false
        val interval = config.interval.takeIf { it != null } ?: return false
        val startPlayCount = config.startPlayThresholdCount.takeIf { it != null } ?: return false
        if (configCount <= 0) {
            return false
        }
        if (playedTrySongCount < startPlayCount) {
            MLog.d(
                TAG,
                "needPlayTryBlockVoice, curPlayedTrySongCount: $playedTrySongCount, startPlayCount: $startPlayCount, return false"
            )
            return false
        }
        val curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // A new day or no entry for this user allows the hint at once, with both counters starting
        // from 0.
        val playCountInfo = if (curDay != lastSavedDay) null else playCountMap?.get(getUserKey())
        lastPlayTime = playCountInfo?.lastPlayTime ?: 0L
        todayPlayCount = playCountInfo?.totalPlayCount ?: 0
        if (playCountInfo == null) {
            return true
        }
        MLog.d(
            TAG,
            "needPlayTryBlockVoice, totalPlayCount: ${playCountInfo.totalPlayCount}, configCount: $configCount"
        )
        // Example with countPerDay 3 and interval 5 (300000 ms): count 3 blocks; count 2 with
        // elapsed 120000 blocks; elapsed 400000 allows. A negative elapsed, as when the stored
        // value predates a reboot, skips the interval check.
        val elapsed = SystemClock.elapsedRealtime() - playCountInfo.lastPlayTime
        return !(playCountInfo.totalPlayCount >= configCount ||
                (elapsed >= 0 && elapsed < interval * 60 * 1000))
    }

    /**
     * "" marks a failure, and pickNextVoiceUrl skips it like null; the map is stored on IO and a
     * partial file is deleted.
     */
    private fun onDownloadFinish(suc: Boolean, url: String, localPath: String) {
        MLog.d(TAG, "onDownloadFinish, suc: $suc, url: $url, path: $localPath")
        val localPathStr = if (suc) localPath else ""
        voiceUrlInfoMap?.put(url, localPathStr)
        AppScope.launchIO {
            saveUrlInfoMap()
            if (!suc) {
                Util4File.deleteGeneralFile(localPath)
            }
        }
    }

    /**
     * Every guard must pass before scheduling: trial-only song, no hint already on this song, no
     * listen-together session, and the daily and interval limits.
     */
    private fun playVoice() {
        if (!canOnlyPlayTry()) {
            QLog.error(TAG, "playVoice error canOnlyPlayTry = false")
            return
        }
        if (playingSong != null) {
            QLog.error(TAG, "playVoice error because is already play")
            return
        }
        if (AIListenTogetherManager.isListening()) {
            QLog.error(TAG, "playVoice error because is ai listen together opened")
            return
        }
        if (!needPlayTryBlockVoice()) {
            QLog.error(TAG, "playVoice error needPlayTryBlockVoice = false")
            return
        }
        // Keeps at most one pending start.
        playVoiceJob?.cancel()
        playVoiceJob = AppScope.launchIO {
            // After the wait, play state, trial status and listen-together are checked again,
            // since any may have changed.
            delay(4000)
            if (!PlayStateHelper.isPlayingForUI()) {
                QLog.warn(
                    TAG,
                    "playVoice delay but state is not playing"
                )
                return@launchIO
            }
            if (!canOnlyPlayTry()) {
                QLog.warn(
                    TAG,
                    "playVoice delay but song is not canOnlyPlayTry"
                )
                return@launchIO
            }
            AIListenTogetherManager.apply {
                if (isListening()) {
                    QLog.error(TAG, "playVoice error because is ai listen together opened")
                    return@launchIO
                }
            }.run {
                // The value is a local file path from the map, not a remote URL; null when no file
                // is ready, which ends in the error log below.
                val url = pickNextVoiceUrl()
                url?.let {
                    QLog.info(TAG, "playVoice url = $it")
                    // Stops the listen-together voice so only one voice plays.
                    AIListenTogetherManager.stopVoice()
                    voicePlayer = VoicePlayer()
                    // Recorded before setSource so onError can find the file if it fails.
                    lastPlayedBlockVoicePath = url
                    voicePlayer?.let { player ->
                        player.setSource(it, this@TryBlockVoiceManager)
                        Unit
                    }
                }
            } ?: QLog.error(TAG, "playVoice but getPlayVoiceFilePath is null")
        }
    }

    /**
     * Nothing is reported while playingSong is null, which is before onPlay and after a song
     * change or end. Action 0 marks start, 1 marks stop, and updateReportInfo passes its own.
     */
    private fun reportVoicePlay(actionType: Int, playDuration: Long) {
        playingSong?.let {
            val songMid = it.songMid ?: ""
            val songId = it.songId
            QLog.info(
                TAG,
                "reportVoicePlay actionType = $actionType, songMid = $songMid, songId = $songId, playDuration = $playDuration"
            )
            VoiceReport(
                actionType,
                songMid,
                songId,
                playDuration
            ).report()
        } ?: QLog.error(TAG, "reportVoicePlay error because song is null")
    }

    /** Another voice takes over (3: an AI listen-together prompt): a running hint is reported under [actionType]. */
    fun updateReportInfo(actionType: Int) {
        // Duration is measured from lastPlayTime, which onPlay sets to the hint's start.
        if (voicePlayer != null) {
            reportVoicePlay(actionType, SystemClock.elapsedRealtime() - lastPlayTime)
        }
    }

    private fun saveUrlInfoMap() {
        SimpleMMKV.mmkv
            .putString(KEY_TRY_BLOCK_VOICE_URL_INFO, GsonHelper.safeObjectToString(voiceUrlInfoMap))
    }

    /**
     * On a new day, clears every user's entry before counting. Example: yesterday's count 3
     * becomes 1 after today's first hint. Map and day are written together.
     */
    private fun updatePlayCountAndTime() {
        val curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        if (curDay != lastSavedDay) {
            MLog.d(
                TAG,
                "updateSavedPlayCountAndTime, lastSavedDay: $lastSavedDay and curDay: $curDay"
            )
            todayPlayCount = 0
            playCountMap?.clear()
        }
        lastSavedDay = curDay
        lastPlayTime = SystemClock.elapsedRealtime()
        // Continues the count that needPlayTryBlockVoice loaded for this user.
        todayPlayCount++
        playCountMap = playCountMap ?: HashMap()
        val userKey = getUserKey()
        val userInfo = playCountMap?.get(userKey)
        if (playCountMap != null && userInfo != null) {
            userInfo.lastPlayTime = lastPlayTime
            userInfo.totalPlayCount = todayPlayCount
        } else {
            playCountMap?.put(userKey, PlayCountInfo(lastPlayTime, todayPlayCount))
        }
        val mmkv = SimpleMMKV.mmkv
        mmkv.putString(
            KEY_TRY_VOICE_BLOCK_COUNT,
            GsonHelper.safeObjectToString(playCountMap)
        )
        mmkv.putInt(KEY_LAST_SAVE_TRY_VOICE_DAY, curDay)
    }

    /**
     * False when nothing is playing.
     */
    private fun canOnlyPlayTry(): Boolean {
        return MusicPlayerHelper.getInstance().getPlaySongInfo()?.canOnlyPlayTry() ?: false
    }

    /**
     * Walks the tree recursively and deletes files by name only; directories are never deleted.
     */
    private fun deleteFilesNotInList(file: File, nameList: List<String>) {
        try {
            if (!file.exists()) {
                return
            }
            if (file.isDirectory) {
                val children = file.listFiles()
                if (children != null) {
                    for (child in children) {
                        deleteFilesNotInList(child, nameList)
                    }
                }
            } else {
                val fileName = file.name
                if (!nameList.contains(fileName)) {
                    if (file.exists()) {
                        MLog.d(TAG, "deleteFilesNotInList, delete file: $fileName")
                        file.delete()
                    }
                }
            }
        } catch (ex: Exception) {
            MLog.e(TAG, "deleteFilesNotInList err: $ex")
        }
    }

    private fun deleteUselessFiles(newVoiceUrlList: List<String>) {
        val nameList = ArrayList<String>(newVoiceUrlList.size)
        newVoiceUrlList.forEach {
            nameList.add(getFileName(it))
        }
        try {
            deleteFilesNotInList(File(downloadPath), nameList)
        } catch (ex: Exception) {
            MLog.e(TAG, "deleteUselessFile err: $ex")
        }
    }

    /**
     * Progress is ignored; success and failure both go to onDownloadFinish with the same local
     * path.
     */
    private fun downloadFile(url: String) {
        val localPath = getLocalPath(url)
        QZDownloaderManager.getDownloader().download(url, localPath, object : Downloader.DownloadListener() {

            override fun onDownloadFailed(fileId: String?, result: DownloadResult?) {
                onDownloadFinish(false, url, localPath)
            }

            override fun onDownloadProgress(
                fileId: String?,
                downloadedSize: Long,
                total: Long,
                speed: Long
            ) {

            }

            override fun onDownloadSucceed(fileId: String?, result: DownloadResult?) {
                onDownloadFinish(true, url, localPath)
            }
        })
    }

    /**
     * Checks URLs one after another on IO, since needDownload may hash files, and starts a
     * download for each that needs one.
     */
    private fun downloadVoices(newVoiceUrlList: List<String>) {
        DownloadManager.instance.getDownloadScope().launch(Dispatchers.IO) {
            newVoiceUrlList.forEach {
                if (needDownload(it)) {
                    downloadFile(it)
                }
            }
        }
    }

    /**
     * Callbacks are registered at once while stored state loads on IO; until that finishes, the
     * maps are null and no hint can be picked.
     */
    fun init() {
        CommonConfigManager.addUpdateCallback(configUpdateListener)
        MusicPlayerHelper.getInstance().registerEventHandleInterface(this)
        AppScope.launchIO {
            lastSavedDay = SimpleMMKV.mmkv.getInt(KEY_LAST_SAVE_TRY_VOICE_DAY, -1)
            val userMapJson = SimpleMMKV.mmkv.getString(KEY_TRY_VOICE_BLOCK_COUNT, "")
            // An empty default leaves playCountMap null.
            if (userMapJson?.isNotEmpty() == true) {
                playCountMap = GsonHelper.safeFromJsonType(
                    userMapJson,
                    object : TypeToken<HashMap<String, PlayCountInfo>>() {}.type
                )
                MLog.d(TAG, "init(), lastSavedDay: $lastSavedDay, userTryPlayVoiceMap: $playCountMap")
            }
            voiceUrlInfoMap = loadUrlInfoMap()
            MLog.d(TAG, "init(), voiceUrlInfoList: $voiceUrlInfoMap")
        }
    }

    /**
     * Cancels any pending start and stops a running hint, passing from on to VoicePlayer.stop.
     */
    fun stopVoice(from: Int) {
        playVoiceJob?.cancel()
        playVoiceJob = null
        voicePlayer?.let {
            QLog.info(TAG, "stopVoice from = $from")
            it.stop(from)
        }
        voicePlayer = null
    }

    /**
     * Deletes the failing file and clears every map entry that points to it.
     */
    override fun onError() {
        QLog.info(TAG, "voice onError, lastPlayedBlockVoicePath: $lastPlayedBlockVoicePath")
        lastPlayedBlockVoicePath?.let { lastPath ->
            lastPlayedBlockVoicePath = ""
            if (lastPath.isNotEmpty()) {
                Util4File.deleteGeneralFile(lastPath)
                var hasChangedUrl = false
                val needChangedMap = voiceUrlInfoMap?.filter {
                    lastPath == it.value
                }
                needChangedMap?.keys?.onEach {
                    hasChangedUrl = true
                    // A null entry is skipped by pickNextVoiceUrl, and because the file is gone,
                    // needDownload fetches it again on the next network config update.
                    voiceUrlInfoMap?.put(it, null)
                }
                if (hasChangedUrl) {
                    saveUrlInfoMap()
                }
            }
        }
    }

    /**
     * Counting first sets lastPlayTime to this start; playingSong must be set before reporting,
     * since reportVoicePlay needs it.
     */
    override fun onPlay() {
        QLog.info(TAG, "voice onPlay")
        updatePlayCountAndTime()
        playingSong = MusicPlayerHelper.getInstance().getPlaySongInfo()
        reportVoicePlay(0, 0)
    }

    /**
     * playingSong stays set, so the same song gets no second hint until a song change or playback
     * end.
     */
    override fun onStop() {
        QLog.info(TAG, "voice onStop")
        reportVoicePlay(1, SystemClock.elapsedRealtime() - lastPlayTime)
        voicePlayer = null
    }

    override fun updateMusicPlayEvent(event: Int, data: Any?) {
        when (event) {
            // play state changed, data carries the new state
            200 -> {
                // A non-playing state stops the hint with the state plus 50 as source, e.g. state
                // 2 gives 52.
                val isPlaying = PlayStateHelper.isPlayingForUI(data as Int)
                if (!isPlaying) {
                    stopVoice(data + 50)
                } else if (data == 4) {
                    playVoice()
                }
            }

            // song changed
            202 -> {
                // Clearing lets the next song get its own hint.
                playingSong = null
                stopVoice(6)
            }

            // playback ended
            501 -> {
                playingSong = null
                incPlayedTrySongCount()
            }
        }
    }

    /**
     * Unregisters player events and stops any hint with source 4.
     */
    fun destroy() {
        QLog.info(TAG, "destroy")
        MusicPlayerHelper.getInstance().unregisterEventHandleInterface(this)
        stopVoice(4)
    }

    /**
     * Fixed serialized names keep the stored JSON readable by Gson if fields are renamed or
     * shrunk.
     */
    @Keep
    data class PlayCountInfo(
        @SerializedName("lastPlayTime")
        var lastPlayTime: Long,
        @SerializedName("totalPlayCount")
        var totalPlayCount: Int
    )
}
