/*
 * Maps playback urls to local urls served by a P2P downloader and manages the task behind each
 * url. init fetches the downloader and applies the cache limit. exchangeUrl2LocalUrl starts one
 * PLAY task per url and records its id in taskIds, and updatePlayerPlayMsg and stopTask look that
 * id up through runWithTaskId. Every method first checks a bit of SwordSwitches.switches5; when
 * that bit is set and SwordProxy reports the call supported, the method returns early, with the
 * proxy's result where it has one, and skips its own body.
 */
package com.tencent.qqmusic.p2p

import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.utils.Utils
import java.util.concurrent.ConcurrentHashMap

object TP2PUrlHandler {
    /**
     * Stays null until init runs. Every later use goes through ?., so before init the calls do
     * nothing and exchangeUrl2LocalUrl returns the url unchanged.
     */
    private var downloader: QMTP2PDownloader? = null

    // Original url -> id of the P2P task started for it
    private val taskIds = ConcurrentHashMap<String, Int>()

    /**
     * Must run before urls are exchanged. The cast throws if the helper returns null or a
     * downloader of another type.
     */
    fun init() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[290].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 47122).isSupported
        ) {
            return
        }
        MLog.i("TP2PUrlHandler", "[init] ")
        downloader = MediaStreamP2PHelper.getQMP2PDownloader() as QMTP2PDownloader
        updateConfig()
    }

    fun updateConfig() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[290].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 47124).isSupported
        ) {
            return
        }
        val size = QQMusicVideoPlayerManager.p2pConfig?.maxCacheSizeMB
        MLog.i("TP2PUrlHandler", "[updateConfig] size is $size")
        // When p2pConfig is null the limit falls back to 100, giving setCacheLimit(TAG_VIDEO.tag,
        // 100). Otherwise the config's own maxCacheSizeMB is used.
        downloader?.setCacheLimit(TP2PCacheTag.TAG_VIDEO.tag, size ?: 100L)
    }

    // Runs the block only when a task has already been started for this url
    private fun runWithTaskId(url: String?, block: (taskId: Int) -> Unit) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[296].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(url, block), this, 47172).isSupported
        ) {
            return
        }
        // A null url is looked up as the empty string, which exchangeUrl2LocalUrl never stores, so
        // it finds no task. A missing entry reads as 0, and only ids above 0 run the block.
        val taskId = taskIds[url.orEmpty()] ?: 0
        if (taskId > 0) {
            block.invoke(taskId)
        }
    }

    /**
     * Returns the url the player should open. That is the original when the url is null or empty
     * or no task could be started; otherwise it is the local url of the url's P2P task, which is
     * started on first use.
     */
    fun exchangeUrl2LocalUrl(url: String?): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[290].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(url, this, 47127)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        if (url.isNullOrEmpty()) {
            return url
        }
        // A url seen before reuses its task instead of starting a second one. If that task has no
        // local url, the original url is returned.
        val oldTaskId = taskIds[url] ?: 0
        if (oldTaskId > 0) {
            val localUrl = downloader?.getLocalUrl(oldTaskId)
            val result = if (localUrl.isNullOrEmpty()) url else localUrl
            MLog.d("TP2PUrlHandler", "[exchangeUrl2LocalUrl] url is have $result")
            return result
        }
        val videoInfo = Utils.generateForP2P(url)
        MLog.d("TP2PUrlHandler", "[exchangeUrl2LocalUrl] init videoInfo $videoInfo")
        val bakUrls = arrayListOf<String>()
        bakUrls.forEach { bakUrl ->
            MLog.i("TP2PUrlHandler", "[exchangeUrl2LocalUrl] bakUrl = $bakUrl")
        }
        // The original url always comes first
        bakUrls.add(0, url)
        MLog.i("TP2PUrlHandler", "[exchangeUrl2LocalUrl] bakUrls size = ${bakUrls.size}")
        val config = P2PUtils.getTaskConfig(videoInfo)
        MLog.i("TP2PUrlHandler", "[exchangeUrl2LocalUrl] fileId = $videoInfo")
        MLog.i("TP2PUrlHandler", "[exchangeUrl2LocalUrl] config = $config")
        // Starts a PLAY task whose bakUrls holds only the original url, with a null video info
        // passed as an empty id. The id falls back to -1 when downloader is null, which skips the
        // branch below.
        val taskId = downloader?.startTask(videoInfo.orEmpty(), bakUrls, QMP2PTaskType.PLAY, config,
            object : IQMP2PDownloadTaskListener {
                override fun onProgress(taskId: Int, downloadBytes: Long, totalBytes: Long) {
                    val switches5 = SwordSwitches.switches5
                    if (switches5 != null && (switches5[288].toInt() and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf(taskId, downloadBytes, totalBytes), this, 47105).isSupported
                    ) {
                        return
                    }
                }

                // The listener only logs finish and state changes and ignores progress. Its byte
                // counts come from the interface defaults unless the proxy answers.
                override fun onFinished() {
                    val switches5 = SwordSwitches.switches5
                    if (switches5 != null && (switches5[288].toInt() shr 1 and 1) > 0 &&
                        SwordProxy.proxyOneArg(null, this, 47106).isSupported
                    ) {
                        return
                    }
                    MLog.i("TP2PUrlHandler", "[exchangeUrl2LocalUrl:onDownloadFinish]")
                }

                override fun onStateChanged(msg: Int, errCode: Int) {
                    val switches5 = SwordSwitches.switches5
                    if (switches5 != null && (switches5[288].toInt() shr 2 and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf(msg, errCode), this, 47107).isSupported
                    ) {
                        return
                    }
                    MLog.i("TP2PUrlHandler", "[exchangeUrl2LocalUrl:onDownloadError] moduleId = $msg,errorCode = $errCode")
                }

                override fun getDownloadedBytes(): Long {
                    val switches5 = SwordSwitches.switches5
                    if (switches5 != null && (switches5[289].toInt() shr 4 and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 47117)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Long
                        }
                    }
                    return super.getDownloadedBytes()
                }

                override fun getTotalBytes(): Long {
                    val switches5 = SwordSwitches.switches5
                    if (switches5 != null && (switches5[289].toInt() shr 5 and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 47118)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Long
                        }
                    }
                    return super.getTotalBytes()
                }
            }) ?: -1
        if (taskId > 0) {
            val tp2pUrl = downloader?.getLocalUrl(taskId)
            MLog.i("TP2PUrlHandler", "[exchangeUrl2LocalUrl] tp2purl = $tp2pUrl ${taskId}")
            // Only ids above 0 are stored, so a failed start leaves no entry and the next call
            // tries again. The local url is returned, or the original if it is null.
            taskIds.put(url, taskId)
            return tp2pUrl ?: url
        }
        return url
    }

    fun updatePlayerPlayMsg(url: String?, state: Int, position: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[296].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(url, state, position), this, 47170).isSupported
        ) {
            return
        }
        // Forwards the player's state and position only for a url that has a recorded task;
        // unknown urls are ignored.
        runWithTaskId(url) { taskId ->
            val lambdaSwitches = SwordSwitches.switches5
            if (lambdaSwitches != null && (lambdaSwitches[289].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(taskId, this, 47120).isSupported
            ) {
                return@runWithTaskId
            }
            downloader?.updatePlayerPlayMsg(taskId, state, position)
        }
    }

    /**
     * Stops the url's PLAY task and then drops its entry, so a later exchange of the same url
     * starts a fresh task. Urls without a task are ignored.
     */
    fun stopTask(url: String?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[296].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(url, this, 47169).isSupported
        ) {
            return
        }
        runWithTaskId(url) { taskId ->
            val lambdaSwitches = SwordSwitches.switches5
            if (lambdaSwitches != null && (lambdaSwitches[289].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(taskId, this, 47119).isSupported
            ) {
                return@runWithTaskId
            }
            downloader?.stopTask(taskId, QMP2PTaskType.PLAY)
            taskIds.remove(url)
        }
    }
}
