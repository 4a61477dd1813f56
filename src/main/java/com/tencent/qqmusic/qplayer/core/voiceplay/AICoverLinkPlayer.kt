/*
 * Plays an audio file named by a link. If the file is already in a cache folder it plays from
 * there; otherwise it downloads the file first. play() either hands the cached file to
 * LinkSongPlayManager.playLocalFile or starts a QZDownloader task whose success callback starts
 * playback. Every player and download event passes through the private eventListener, which
 * forwards it to the caller's PlayEventListener. playState is shared by play(), the download
 * callbacks and eventListener, and it decides whether a finished download still gets played. The
 * first reported state 4 triggers a background report of songMid and ugcId. When a SwordSwitches
 * bit is set and SwordProxy reports support, most members return the proxy's result instead of
 * running their own body.
 */
package com.tencent.qqmusic.qplayer.core.voiceplay

import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.FileUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.core.download.QZDownloaderManager
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.delay
import java.io.File

/**
 * link gives both the remote file and its cache file name; songMid and ugcId are only used by the
 * play report, which is skipped when either is null.
 */
class AICoverLinkPlayer(link: String, songMid: String?, ugcId: String?) {

    private var downloadTaskId = 0
    private val logTag = "AICoverLinkPlayer"

    /**
     * Values seen here: 0 after play() resets it, 3 while a download waits to be played, 4 once
     * playLocalFile is called, and 4, 5 or 6 copied from player events by eventListener; the
     * download success callback plays only while the value is still 3.
     */
    private var playState = 0

    private var listener: PlayEventListener? = null

    /**
     * Cache folder ending in a separator, e.g. <cacheDir>/ai_voice/. It must stay declared above
     * backupFilePath and filePath, because their initializers call buildFilePath during
     * construction and the lazy delegate only exists once its own declaration has run.
     */
    private val downloadPath by lazy {
        val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1336].toInt() shr 4 and 1 > 0) SwordProxy.proxyOneArg(
            null,
            this,
            66693
        ) else null
        if (swordProxyResult != null && swordProxyResult.isSupported) {
            return@lazy swordProxyResult.result as String
        }
        UtilContext.getContext().cacheDir.absolutePath + File.separator + "ai_voice" + File.separator
    }
    /**
     * Downloads are written here rather than to filePath, and play() treats filePath as ready
     * whenever that file exists.
     */
    private val backupFilePath = buildFilePath(link) + "_bak"
    private val filePath = buildFilePath(link)
    /**
     * Set on the first state 4 and never cleared, so reportPlayInfo runs at most once per
     * instance, even across repeated play() calls.
     */
    private var playStarted = false

    /**
     * Single sink for player and download events; each method reads the listener field at call
     * time, so a later play() with a new listener redirects events that are still arriving.
     */
    private val eventListener = object : PlayEventListener {
        override fun onProgressChange(progress: Int, duration: Int) {
            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1337].toInt() shr 2 and 1 > 0) SwordProxy.proxyMoreArgs(
                arrayOf(
                    Integer.valueOf(progress),
                    Integer.valueOf(duration)
                ), this, 66699
            ) else null
            if (swordProxyResult == null || !swordProxyResult.isSupported) {
                listener?.onProgressChange(progress, duration)
                return
            }
        }

        override fun onDownloadFailed(id: String?, reason: DownloadResult?) {
            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1336].toInt() shr 6 and 1 > 0) SwordProxy.proxyMoreArgs(
                arrayOf(
                    id,
                    reason
                ), this, 66695
            ) else null
            if (swordProxyResult == null || !swordProxyResult.isSupported) {
                listener?.onDownloadFailed(id, reason)
            }
        }

        override fun onDownloadProgress(id: String?, total: Long, current: Long, percent: Long) {
            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1337].toInt() and 1 > 0) SwordProxy.proxyMoreArgs(
                arrayOf(
                    id,
                    java.lang.Long.valueOf(total),
                    java.lang.Long.valueOf(current),
                    java.lang.Long.valueOf(percent)
                ), this, 66697
            ) else null
            if (swordProxyResult == null || !swordProxyResult.isSupported) {
                listener?.onDownloadProgress(id, total, current, percent)
            }
        }

        override fun onDownloadSucceed(link: String?, result: DownloadResult?) {
            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1336].toInt() shr 7 and 1 > 0) SwordProxy.proxyMoreArgs(
                arrayOf(
                    link,
                    result
                ), this, 66696
            ) else null
            if (swordProxyResult == null || !swordProxyResult.isSupported) {
                listener?.onDownloadSucceed(link, result)
            }
        }

        override fun onPlayStateChange(state: Int) {
            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1337].toInt() shr 1 and 1 > 0) SwordProxy.proxyOneArg(
                Integer.valueOf(state), this, 66698
            ) else null
            if (swordProxyResult == null || !swordProxyResult.isSupported) {
                listener?.onPlayStateChange(state)
                // The report fires only on the first state 4; states 4, 5 and 6 are then stored in
                // playState for play() and the success callback to consult, and this write happens
                // outside their synchronized blocks.
                if (state == 4 && !playStarted) {
                    reportPlayInfo()
                    playStarted = true
                }
                if (state == 4 || state == 5 || state == 6) {
                    playState = state
                }
            }
        }
    }

    /**
     * link, songMid and ugcId return the constructor values unless the proxy supplies a
     * replacement.
     */
    val link: String = link
        get() {
            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1343].toInt() shr 5 and 1 > 0) SwordProxy.proxyOneArg(
                null, this, 66750
            ) else null
            if (swordProxyResult != null && swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
            return field
        }

    val songMid: String? = songMid
        get() {
            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1343].toInt() shr 6 and 1 > 0) SwordProxy.proxyOneArg(
                null, this, 66751
            ) else null
            if (swordProxyResult != null && swordProxyResult.isSupported) {
                return swordProxyResult.result as String?
            }
            return field
        }

    val ugcId: String? = ugcId
        get() {
            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1343].toInt() shr 7 and 1 > 0) SwordProxy.proxyOneArg(
                null, this, 66752
            ) else null
            if (swordProxyResult != null && swordProxyResult.isSupported) {
                return swordProxyResult.result as String?
            }
            return field
        }

    private fun downloadDir(): String {
        val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1344].toInt() and 1 > 0) SwordProxy.proxyOneArg(
            null, this, 66753
        ) else null
        if (swordProxyResult != null && swordProxyResult.isSupported) {
            return swordProxyResult.result as String
        }
        // Reading downloadPath here triggers the lazy build on first use.
        return downloadPath
    }

    // File name of the link: the part after the last '/' once the query is cut off.
    private fun sanitizePath(link: String): String {
        val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1344].toInt() shr 6 and 1 > 0) SwordProxy.proxyOneArg(
            link, this, 66759
        ) else null
        if (swordProxyResult != null && swordProxyResult.isSupported) {
            return swordProxyResult.result as String
        }
        return link.substringBefore("?").substringAfterLast("/")
    }

    /**
     * E.g. <cacheDir>/ai_voice/ plus "c.m4a" gives <cacheDir>/ai_voice/c.m4a; backupFilePath
     * appends "_bak" to the same result.
     */
    private fun buildFilePath(link: String): String {
        val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1345].toInt() shr 4 and 1 > 0) SwordProxy.proxyOneArg(
            link, this, 66765
        ) else null
        if (swordProxyResult != null && swordProxyResult.isSupported) {
            return swordProxyResult.result as String
        }
        return downloadDir() + sanitizePath(link)
    }

    // Reports the play once, retrying up to three times with a growing delay.
    private fun reportPlayInfo() {
        // Sends nothing unless the proxy declines and both songMid and ugcId are non-null.
        if (!(SwordSwitches.switches6 != null && SwordSwitches.switches6[1346].toInt() shr 2 and 1 > 0 && SwordProxy.proxyOneArg(
                null, this, 66771
            ).isSupported) && songMid != null && ugcId != null) {
            NetworkClient.launchOnBg({
                var i = 1
                // Attempts run for i = 1, 2, 3; after each failure the loop waits i * 100 ms, i.e.
                // 100, 200, then 300 ms, and that last wait comes just before the loop ends with
                // no fourth attempt.
                while (i < 4) {
                    // The request and URL are rebuilt on every attempt from the current
                    // environment settings.
                    val builder = BaseOPIPostRequestBuilder()
                        .setCmd("fcg_report_play_info.fcg").also {
                            it.setKV("song_mid", songMid)
                            it.setKV("ugc_id", ugcId)
                        }
                    val request = builder.build()
                    val url =
                        UrlConfig.selectRpcUrl(Global.rpcEnvironment(), Global.rpcHostType())
                    val result =
                        NetworkClient.doGet<BaseResponse>(url, request, method = "AICoverLinkPlayer_report")
                    MLog.d(
                        logTag,
                        "report result ${result.ret} ${result.errorMsg} retry num is $i"
                    )
                    if (result.isSuccess) {
                        break
                    }
                    delay(i * 100L)
                    i++
                }
            }) {
                MLog.d(logTag, "report result ${Log.getStackTraceString(it)}")
            }
        }
    }

    /**
     * The listener passed here replaces any earlier one, and playState is reset to 0 before
     * choosing between the cached file and a download.
     */
    fun play(listener: PlayEventListener?) {
        val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1344].toInt() shr 1 and 1 > 0) SwordProxy.proxyOneArg(
            listener, this, 66754
        ) else null
        if (swordProxyResult == null || !swordProxyResult.isSupported) {
            MLog.d(
                logTag,
                "begin play link is $link  songMid is  $songMid ugcId is  $ugcId  listener is $listener state=$playState"
            )
            this.playState = 0
            val filePath = filePath
            this.listener = listener
            // With a cached file, playback starts at once and the state becomes 4 under the lock,
            // so a success callback from an earlier download sees 4 and does not call
            // playLocalFile a second time.
            if (File(filePath).exists()) {
                val logTag = logTag
                MLog.d(logTag, "file exit begin play $link")
                synchronized(this) {
                    LinkSongPlayManager.playLocalFile(filePath, eventListener)
                    playState = 4
                }
            } else {
                // State 3 is set before download() is called, so a download that completes very
                // quickly still finds 3 in its callback and plays.
                synchronized(this) {
                    playState = 3
                }
                this.downloadTaskId = QZDownloaderManager.getDownloader().download(
                    link,
                    backupFilePath,
                    object : Downloader.DownloadListener() {
                        override fun onDownloadFailed(
                            id: String?,
                            reason: DownloadResult?
                        ) {
                            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1337].toInt() shr 3 and 1 > 0) SwordProxy.proxyMoreArgs(
                                arrayOf(
                                    id,
                                    reason
                                ), this, 66700
                            ) else null
                            if (swordProxyResult == null || !swordProxyResult.isSupported) {
                                MLog.d(
                                    this@AICoverLinkPlayer.logTag,
                                    "onDownloadFailed:$id, $reason"
                                )
                                this@AICoverLinkPlayer.eventListener.onDownloadFailed(
                                    this@AICoverLinkPlayer.link,
                                    reason
                                )
                            }
                        }

                        override fun onDownloadProgress(
                            id: String?,
                            total: Long,
                            current: Long,
                            percent: Long
                        ) {
                            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1338].toInt() shr 3 and 1 > 0) SwordProxy.proxyMoreArgs(
                                arrayOf(
                                    id,
                                    java.lang.Long.valueOf(total),
                                    java.lang.Long.valueOf(current),
                                    java.lang.Long.valueOf(percent)
                                ), this, 66708
                            ) else null
                            if (swordProxyResult == null || !swordProxyResult.isSupported) {
                                this@AICoverLinkPlayer.eventListener.onDownloadProgress(
                                    this@AICoverLinkPlayer.link,
                                    total,
                                    current,
                                    percent
                                )
                            }
                        }

                        override fun onDownloadSucceed(
                            id: String?,
                            result: DownloadResult?
                        ) {
                            val swordProxyResult = if (SwordSwitches.switches6 != null && SwordSwitches.switches6[1337].toInt() shr 6 and 1 > 0) SwordProxy.proxyMoreArgs(
                                arrayOf(
                                    id,
                                    result
                                ), this, 66703
                            ) else null
                            if (swordProxyResult == null || !swordProxyResult.isSupported) {
                                // FileUtils.renameFile gets the backup path and the link's bare
                                // file name from sanitizePath.
                                FileUtils.renameFile(
                                    this@AICoverLinkPlayer.backupFilePath,
                                    this@AICoverLinkPlayer.sanitizePath(this@AICoverLinkPlayer.link)
                                )
                                MLog.d(
                                    this@AICoverLinkPlayer.logTag,
                                    "download end begin play ${this@AICoverLinkPlayer.link}"
                                )
                                // The caller is told of success before playback is attempted under
                                // the lock.
                                this@AICoverLinkPlayer.eventListener.onDownloadSucceed(
                                    this@AICoverLinkPlayer.link,
                                    result
                                )
                                val player: AICoverLinkPlayer = this@AICoverLinkPlayer
                                synchronized(player) {
                                    // Only state 3 leads to playback; any other value, such as 4,
                                    // 5 or 6 from eventListener or 0 from the block after
                                    // download(), leaves the downloaded file unplayed and logs the
                                    // state.
                                    if (player.playState == 3) {
                                        LinkSongPlayManager.playLocalFile(
                                            player.filePath,
                                            player.eventListener
                                        )
                                        player.playState = 4
                                    } else {
                                        val logTag =
                                            player.logTag
                                        MLog.d(
                                            logTag,
                                            "download end but not need play state=${player.playState}"
                                        )
                                    }
                                }
                            }
                        }
                    })
                // This runs once download() has returned. A 6 recorded meanwhile becomes 0, 4 and
                // 5 are kept, and anything else is set back to 3. For example, if state 6 arrives
                // during download() it becomes 0, and the later success callback logs "not need
                // play".
                synchronized(this) {
                    val logTag = logTag
                    MLog.d(
                        logTag,
                        "begin download stats is ${playState}"
                    )
                    if (playState == 6) {
                        playState = 0
                    } else if (playState != 4 && playState != 5) {
                        playState = 3
                    }
                }
            }
        }
    }

    /**
     * Callers receive download events identified by the link, together with onProgressChange and
     * onPlayStateChange, which come from the inherited OnRegularPlayerStateListener.
     */
    interface PlayEventListener : OnRegularPlayerStateListener {
        fun onDownloadProgress(id: String?, current: Long, total: Long, percent: Long)
        fun onDownloadFailed(id: String?, reason: DownloadResult?)
        fun onDownloadSucceed(id: String?, result: DownloadResult?)

    }
}
