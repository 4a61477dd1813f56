/*
 * Decides when a VIP long-audio track the user has no right to play must be blocked, shows a block
 * page through the play-right check and plays a tip sound once per song. A JSON config gives the
 * tip's URL and MD5. updateLongRadioStrategy parses it, checks the cached file in the tips
 * directory and downloads a new copy when the file is missing or its MD5 differs. Without a file,
 * the bundled raw resource is played. A player listener, added by registerPlayerListener and
 * removed by release, clears the remembered song id on a song change, and a one-shot lifecycle
 * callback delays the block page until the app returns to the foreground.
 */
package com.tencent.qqmusiccar.v2.business.strategy

import android.app.Application
import android.net.Uri
import android.os.Bundle
import com.tencent.config.NewFilePathConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.innovation.common.util.FileUtils
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.v2.ext.isVipLongAudio
import com.tencent.qqmusiccar.v2.utils.block.PlayTipsHelper
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.tencent.qqmusiccommon.util.runOnMainThreadDelayed
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object LongRadioStrategy {
    private const val TAG = "LongRadioStrategy"

    /**
     * Set while a tip is playing so overlapping checks do not start a second one; it is cleared
     * when playback completes or when the tip is skipped.
     */
    private val tipsPlaying = AtomicBoolean(false)
    /**
     * Id of the song whose tip was already played; 0 means none since the last song change.
     */
    private val playedSongId: AtomicLong = AtomicLong()
    /**
     * Null until a config parses; while it is null, tipsFile is null and no download runs.
     */
    private var vipAudioConfig: LongTrackVipAudioConfig? = null

    private val mTipsFileDir by lazy {
        NewFilePathConfig.getTipsPath().path
    }
    /**
     * Keeps downloads from running side by side; it is reset on finish, on failure and when there
     * is no target file.
     */
    private val downloading = AtomicBoolean(false)
    /**
     * Unregisters itself on the first foreground event, so it fires once per registration, then
     * shows the block page after 500 ms.
     */
    private val blockShowAlertCallback = object : LifeCycleManager.ApplicationCallbacks {

        override fun onApplicationEnterBackground(application: Application?) {
        }

        override fun onApplicationEnterForeground(application: Application?) {
            LifeCycleManager.getInstance(MusicApplication.getApp())
                .unregisterApplicationCallbacks(this)
            // 回到前台后延迟展示阻断页
            runOnMainThreadDelayed(::showBlockPage, 500)
        }
    }

    // 播放切歌的时候，需要统计下是否已经播放过了
    private val playerEventListener =
        MusicEventHandleInterface { apiEvent,
                                    intArg,
                                    longArg ->
            onPlayerEvent(apiEvent, intArg, longArg)
        }

    private fun getTipsFileDir() = mTipsFileDir

    /**
     * Returns at once with no config or while a download runs; the target path comes from
     * tipsFile, so the config must be stored first.
     */
    private suspend fun downloadAudioTip() {
        val vipAudioConfig = vipAudioConfig ?: return
        if(downloading.get()) return
        downloading.set(true)
        val file = tipsFile
        if (file == null) {
            downloading.set(false)
            return
        }
        try {
            tipsFile?.deleteOnExit()
        } catch (e: Exception) {
        }
        val downloadServiceListener = object : DownloadServiceListener() {
            override fun onDownloading(
                bundle: Bundle?, nSize: Long,
                nTotalSize: Long,
            ): Boolean {
                // Percentage with two decimals, e.g. 512 of 2048 bytes gives "25.00".
                val progress =
                    String.format(Locale.getDefault(), "%.2f", 1f * nSize / nTotalSize * 100)
                MLog.d(TAG, "[onDownloading] progress: $progress%")
                return true
            }

            override fun onUnFinish(resultState: Int, respCode: Int, errorCode: Int, bundle: Bundle?) {
                val errorMsg =
                    "state:" + resultState + ", respCode: " + respCode + ", errorCode: " + errorCode
                MLog.e(
                    TAG,
                    "[onUnFinish] downloadTipsFile: errorCode:" + errorCode + ", msg: " + errorMsg
                )
                try {
                    tipsFile?.deleteOnExit()
                } catch (e: Exception) {
                    MLog.e(TAG, "delete exception.", e)
                }
                downloading.set(false)
            }

            override fun onFinish(resultState: Int, respCode: Int, errorCode: Int, bundle: Bundle?) {
                MLog.i(
                    TAG,
                    "[onFinish] resultState: " + resultState + ", respCode: " + respCode + ", errorCode: " + errorCode
                )
                // A missing file yields an empty MD5, which fails the comparison and takes the
                // logged delete path like a corrupt download.
                val file = tipsFile
                val md5 = if (file != null && file.exists()) FileUtils.getFileMd5(file) else ""
                if (md5 != vipAudioConfig.getMd5()) {
                    try {
                        MLog.e(TAG, "downloaded new tip file md5 not equal to config. $md5")
                        file?.deleteOnExit()
                    } catch (e: Exception) {
                        MLog.e(TAG, "delete exception.", e)
                    }
                }
                downloading.set(false)
            }
        }
        val requestMsg: RequestMsg = RequestMsg(vipAudioConfig.getUrl())
        requestMsg.cancelled = true
        DownloadProxyService.startDownload(
            MusicApplication.getContext(),
            requestMsg,
            2,
            file.absolutePath,
            downloadServiceListener
        )
    }

    /**
     * All three must hold: a long-audio song, a VIP long-audio song, and no play right; a null
     * song never blocks.
     */
    fun needsBlock(songInfo: SongInfo?): Boolean {
        if (songInfo == null) return false
        return if (songInfo.isLongAudioSong && songInfo.isVipLongAudio() &&
            !SongPlayRightHelper.canPlay(songInfo)
        ) {
            true
        } else false
    }

    fun registerPlayerListener() {
        MusicPlayerHelper.getInstance().addMediaEventHandler(playerEventListener)
    }

    fun release() {
        MusicPlayerHelper.getInstance().removeMediaEventHandler(playerEventListener)
    }

    /**
     * Runs on the background scope; unparsable or null JSON returns early and keeps the previous
     * config.
     */
    fun updateLongRadioStrategy(jsonStr: String?) {
        AppScope.launchBG {
            val config = GsonHelper.safeFromJson(jsonStr, LongTrackVipAudioConfig::class.java) ?: return@launchBG
            // Stored before tipsFile is read, because the file name is derived from this config's
            // URL.
            vipAudioConfig = config
            val file = tipsFile ?: return@launchBG
            // A cached file whose MD5 matches the new config is reused; a missing or different
            // file triggers a download.
            if (file.exists()) {
                val md5 = FileUtils.getFileMd5(file.absoluteFile)
                if (md5 == config.getMd5()) {
                    MLog.i(TAG, "updateLongRadioStrategy, no need update.")
                    return@launchBG
                }
            }
            downloadAudioTip()
        }
    }


    /**
     * 需要阻断时展示阻断页并播放提示音
     */
    fun checkAndPlayLongTrackVipTips(song: SongInfo?): Boolean {
        // 判断是否需要阻断
        if (needsBlock(song)) {
            // The page must be shown on the main thread; in the background it is deferred to
            // blockShowAlertCallback instead.
            runOnMainThread {

                if (LifeCycleManager.isBackground()) {
                    LifeCycleManager.getInstance(MusicApplication.getApp())
                        .registerApplicationCallbacks(blockShowAlertCallback)
                } else {
                    // needsBlock returns false for null, so song is non-null here.
                    showBlockPage(song!!)
                }
            }
            runInJobDispatcher {
                // Only the first caller wins; calls made while a tip is playing are dropped
                // without touching playedSongId.
                if (tipsPlaying.compareAndSet(false, true)) {
                    // Succeeds only if no tip was recorded since the last song change. The first
                    // check for song 42 stores 42 and plays; a second check for 42 fails and only
                    // clears tipsPlaying. With no current song, 0 is stored, so nothing is
                    // remembered.
                    val playedId = playedSongId.compareAndSet(0, MusicPlayerHelper.getInstance().currentSong?.songId ?: 0)
                    if (!playedId) {
                        MLog.i(TAG, "longtrack vip tips has been played.")
                        tipsPlaying.set(false)
                    } else {
                        showTips {
                            MLog.i(TAG, "play longtrack vip tips completed.")
                            tipsPlaying.set(false)
                        }
                    }
                }
            }
            // Returns before the page or the tip has finished; both run asynchronously.
            return true
        } else {
            MLog.i(TAG, "checkAndPlayLongTrackVipTips not need block.")
        }
        return false
    }

    /**
     * Acts only when the top activity is AppStarterActivity; otherwise nothing is shown. If the
     * check reports canPlay, playback restarts through playByFrom(0).
     */
    private fun showBlockPage(song: SongInfo) {
        val activity = ActivityUtils.getTopActivity()
        if (activity is AppStarterActivity) {
            SongPlayRightHelper.checkOnPlay(
                activity,
                song,
                0,
                { _, canPlay, needDownloadSong ->
                    if (canPlay) {
                        MLog.i(TAG, "longradio can play, $song")
                        MusicPlayerHelper.getInstance().playByFrom(0)
                    } else {
                        MLog.i(TAG, "longradio cannot play, $song")
                    }
                },
                { playFrom ->
                    MLog.i(TAG, "cannot play longradio $song")
                },
            )
        }
    }

    /**
     * 播放提示音
     */
    private fun showTips(runnable: Runnable) {
        // The runnable is handed to PlayTipsHelper for either source; checkAndPlayLongTrackVipTips
        // uses it to clear tipsPlaying.
        val tipsFile = tipsFile
        val uri = if (tipsFile != null && tipsFile.exists())
            Uri.parse(tipsFile.absolutePath) else null
        if (uri == null) {
            PlayTipsHelper.playResource(MusicApplication.getContext(), R.raw.longtrack_vip,
                runnable)
        } else {
            PlayTipsHelper.playUri(MusicApplication.getContext(), uri, runnable)
        }
    }

    /**
     * 切回前台后，当前歌曲仍需阻断时展示阻断页
     */
    private fun showBlockPage() {
        // Reads the current song again, since it may have changed or gained rights while the app
        // was in the background.
        val current = MusicPlayerHelper.getInstance().currentSong
        if (current != null && needsBlock(current)) {
            MLog.i(TAG, "blockBeforePlay -> enter foreground, showBlockPage")
            // 重新触发下逻辑
            showBlockPage(current)
        }
    }


    /**
     * Only song changes matter. Moving to a different song resets playedSongId so its tip can
     * play, while a change event that keeps the same song leaves the id in place.
     */
    private fun onPlayerEvent(apiEvent: String?, intArg: Int, longArg: Int) {
        when (apiEvent) {
            "API_EVENT_PLAY_SONG_CHANGED" -> {
                val current = MusicPlayerHelper.getInstance().currentSong
                if (current == null || current.songId != playedSongId.get()) {
                    playedSongId.set(0L)
                }
            }
        }
    }


    /**
     * Recomputed on every access from the config URL's file name inside the tips directory, so a
     * new URL points to a new file.
     */
    private val tipsFile: File?
        get() =
            if (vipAudioConfig == null) {
                null
            } else {
                var fileName = Util4File.getFileName(vipAudioConfig!!.getUrl())
                File(getTipsFileDir(), fileName)
            }

    /**
     * Fields are filled from JSON by GsonHelper; reading url or md5 when the JSON lacked them
     * throws, because they are lateinit. Two configs are equal when both URL and MD5 match.
     */
    class LongTrackVipAudioConfig {
        private lateinit var url: String
        private lateinit var md5: String

        fun getMd5() = md5
        fun getUrl() = url

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LongTrackVipAudioConfig) return false

            if (url != other.url) return false
            if (md5 != other.md5) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + md5.hashCode()
            return result
        }

        override fun toString(): String {
            return "LongTrackVipAudioConfig(url=$url, md5=$md5)"
        }
    }
}
