/*
 * Owns the single process-wide P2P downloader and feeds it network changes, logging and a cache
 * limit. Loading the object registers a network listener with ApnManager, which forwards
 * connectivity as pairs of QMP2PEvents to the downloader once it exists. getQMP2PDownloader
 * creates the downloader lazily under a lock, sweeps old cache files in the background, routes its
 * logs through MLog filtered by logLevel, and initializes it from MediaStreamP2PConfig.
 * setMaxStorageSize converts a size to KB on an IO coroutine and passes it on as the video cache
 * limit.
 */
package com.tencent.qqmusic.p2p

import android.util.Log
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.utils.MediaScope
import com.tencent.qqmusic.utils.Utils
import java.io.File

object MediaStreamP2PHelper {

    /**
     * Last limit given to setMaxStorageSize, stored after division by 1024.
     */
    private var maxStorageSize = 0L

    /**
     * Threshold compared against the Android Log constants in the log listener; a message passes
     * when logLevel is at or below that message's level.
     */
    @Volatile
    private var logLevel = Log.DEBUG

    /**
     * Volatile so the double-checked read in getQMP2PDownloader sees a downloader only after it
     * has been fully set up inside the lock.
     */
    @Volatile
    private var downloader: IQMP2PDownloader? = null


    private val lock = Any()

    private fun clearProcessP2PCache() {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[229].toInt().shr(7)
                .and(1) > 0
        ) {
            val proxyOne =
                SwordProxy.proxyOneArg(null, this, 46640) as SwordProxyResult
            if (proxyOne.isSupported) {
                return
            }
        }
        // Runs on an IO coroutine so the caller is not blocked; the age passed is 7 days in
        // milliseconds, which is 604,800,000. The directory swept is
        // MediaStreamP2PConfig.cacheDir, which that read may create, and not the getInitTag path
        // that is later given to setCacheDir.
        MediaScope.launchIO {
            val cacheDir = MediaStreamP2PConfig.cacheDir
            Utils.deleteDirectoryExpired(File(cacheDir), 7L * 24 * 60 * 60 * 1000)
        }
    }


    /**
     * Each callback sends two events, connectivity first and then Wi-Fi state: mobile sends ON and
     * ISWIFIOFF, Wi-Fi sends ON and ISWIFION, and disconnect sends OFF and ISWIFIOFF. Events that
     * arrive before the downloader is created are dropped by the safe call.
     */
    private val networkChangeCallback : NetworkChangeInterface = object : NetworkChangeInterface {
        override fun onConnectMobile() {
            val swordSwitches = SwordSwitches.switches5
            if (swordSwitches != null && swordSwitches[228].toInt().shr(1)
                    .and(1) > 0
            ) {
                val proxyOne =
                    SwordProxy.proxyOneArg(null, this, 46626) as SwordProxyResult
                if (proxyOne.isSupported) {
                    return
                }
            }
            MLog.i(TAG, "registerNetworkChange onConnectMobile")
            downloader?.dispatchEvent(QMP2PEvent.EVENT_NETWORK_ON)
            downloader?.dispatchEvent(QMP2PEvent.EVENT_NETWORK_ISWIFIOFF)
        }

        override fun onConnectWiFi() {
            val swordSwitches = SwordSwitches.switches5
            if (swordSwitches != null && swordSwitches[227].toInt().shr(7)
                    .and(1) > 0
            ) {
                val proxyOne =
                    SwordProxy.proxyOneArg(null, this, 46624) as SwordProxyResult
                if (proxyOne.isSupported) {
                    return
                }
            }
            MLog.i(TAG, "registerNetworkChange onConnectWiFi")
            downloader?.dispatchEvent(QMP2PEvent.EVENT_NETWORK_ON)
            downloader?.dispatchEvent(QMP2PEvent.EVENT_NETWORK_ISWIFION)
        }

        override fun onDisconnect() {
            val swordSwitches = SwordSwitches.switches5
            if (swordSwitches != null && swordSwitches[227].toInt().shr(6)
                    .and(1) > 0
            ) {
                val proxyOne =
                    SwordProxy.proxyOneArg(null, this, 46623) as SwordProxyResult
                if (proxyOne.isSupported) {
                    return
                }
            }
            MLog.i(TAG, "registerNetworkChange onDisconnect")
            downloader?.dispatchEvent(QMP2PEvent.EVENT_NETWORK_OFF)
            downloader?.dispatchEvent(QMP2PEvent.EVENT_NETWORK_ISWIFIOFF)
        }
    }

    // Runs after the callback above is initialized so a non-null listener is registered
    init {
        MLog.i(TAG, "MediaStreamP2PHelper init")
        ApnManager.registerNetworkChangeListener(networkChangeCallback)
    }

    /**
     * A const is inlined at compile time, so the init block above can use TAG even though TAG is
     * declared later.
     */
    private const val TAG = "MediaStreamP2PHelper"
    fun getQMP2PDownloader(): IQMP2PDownloader? {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[229].toInt().shr(6)
                .and(1) > 0
        ) {
            val proxyOne =
                SwordProxy.proxyOneArg(null, this, 46639) as SwordProxyResult
            if (proxyOne.isSupported) {
                return proxyOne.result as IQMP2PDownloader?
            }
        }
        // Double-checked locking: the unlocked test skips the lock once a downloader exists, and
        // the second test inside the lock stops two threads that both saw null from creating two
        // downloaders.
        if (downloader == null) {
            synchronized(lock) {
                if (downloader == null) {
                    // Started before the downloader exists and runs in the background, so the
                    // sweep can overlap with the downloader's own setup.
                    clearProcessP2PCache()
                    val tmpDownloader: IQMP2PDownloader =
                        QMP2PDownloaderFactory.createDownloader()
                    tmpDownloader.setLogListener(object : IQMP2PLogListener {
                        override fun logWarn(tag: String?, msg: String?) {
                            val swordSwitches = SwordSwitches.switches5
                            if (swordSwitches != null && swordSwitches[227].toInt().shr(4)
                                    .and(1) > 0
                            ) {
                                val proxyOne = SwordProxy.proxyMoreArgs(
                                    arrayOf(tag, msg),
                                    this,
                                    46621
                                ) as SwordProxyResult
                                if (proxyOne.isSupported) {
                                    return
                                }
                            }
                            // Example: with logLevel DEBUG (3) and WARN at 5, the test 3 <= 5
                            // holds and the warning reaches MLog.w; the other levels use the same
                            // test with their own constant.
                            if (logLevel <= Log.WARN) {
                                MLog.w(tag, msg)
                            }
                        }

                        override fun logVerbose(tag: String?, msg: String?) {
                            val swordSwitches = SwordSwitches.switches5
                            if (swordSwitches != null && swordSwitches[227].toInt().shr(1)
                                    .and(1) > 0
                            ) {
                                val proxyOne = SwordProxy.proxyMoreArgs(
                                    arrayOf(tag, msg),
                                    this,
                                    46618
                                ) as SwordProxyResult
                                if (proxyOne.isSupported) {
                                    return
                                }
                            }
                            // Verbose is gated at VERBOSE, so with the default level verbose output
                            // is suppressed.
                            if (logLevel <= Log.VERBOSE) {
                                MLog.v(tag, msg)
                            }
                        }

                        override fun logError(tag: String?, msg: String?) {
                            val swordSwitches = SwordSwitches.switches5
                            if (swordSwitches != null && swordSwitches[227].toInt().shr(5)
                                    .and(1) > 0
                            ) {
                                val proxyOne = SwordProxy.proxyMoreArgs(
                                    arrayOf(tag, msg),
                                    this,
                                    46622
                                ) as SwordProxyResult
                                if (proxyOne.isSupported) {
                                    return
                                }
                            }
                            if (logLevel <= Log.ERROR) {
                                MLog.e(tag, msg)
                            }
                        }

                        override fun logDebug(tag: String?, msg: String?) {
                            val swordSwitches = SwordSwitches.switches5
                            if (swordSwitches != null && swordSwitches[227].toInt().shr(2)
                                    .and(1) > 0
                            ) {
                                val proxyOne = SwordProxy.proxyMoreArgs(
                                    arrayOf(tag, msg),
                                    this,
                                    46619
                                ) as SwordProxyResult
                                if (proxyOne.isSupported) {
                                    return
                                }
                            }
                            if (logLevel <= Log.DEBUG) {
                                MLog.d(tag, msg)
                            }
                        }

                        override fun logInfo(tag: String?, msg: String?) {
                            val swordSwitches = SwordSwitches.switches5
                            if (swordSwitches != null && swordSwitches[227].toInt().shr(3)
                                    .and(1) > 0
                            ) {
                                val proxyOne = SwordProxy.proxyMoreArgs(
                                    arrayOf(tag, msg),
                                    this,
                                    46620
                                ) as SwordProxyResult
                                if (proxyOne.isSupported) {
                                    return
                                }
                            }
                            if (logLevel <= Log.INFO) {
                                MLog.i(tag, msg)
                            }
                        }
                    })
                    // When appContext is null, init is skipped, but the downloader is still
                    // configured and stored below, and later calls return that same instance
                    // without retrying init. The return code of init is not checked.
                    QQMusicVideoPlayerManager.appContext?.let {
                        tmpDownloader.init(
                            it,
                            MediaStreamP2PConfig.getInitParam()
                        )
                    }
                    // Passes the init parameters' dataDir as the global cache root; the return
                    // code of setCacheDir is not checked.
                    tmpDownloader.setCacheDir(MediaStreamP2PConfig.getInitTag())
                    // Assigned last, so the instance is published only after the log listener,
                    // init and cache directory calls have run.
                    downloader = tmpDownloader
                }

            }
        }

        return downloader
    }

    /**
     * Returns at once; the conversion and the setCacheLimit call run later on an IO coroutine.
     */
    fun setMaxStorageSize(maxStorageSize: Long) {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[230].toInt().shr(2)
                .and(1) > 0
        ) {
            val proxyOne =
                SwordProxy.proxyOneArg(maxStorageSize, this, 46643) as SwordProxyResult
            if (proxyOne.isSupported) {
                return
            }
        }
        MediaScope.launchIO {
            // Divides by 1024 to reach the KB unit that setCacheLimit documents, so 10485760
            // becomes 10240; integer division drops any remainder.
            this@MediaStreamP2PHelper.maxStorageSize = maxStorageSize / 1024
            // This call may create the downloader on the IO thread if it does not exist yet; a
            // null result skips setCacheLimit.
            getQMP2PDownloader()?.setCacheLimit(
                TP2PCacheTag.TAG_VIDEO.tag,
                MediaStreamP2PHelper.maxStorageSize
            )
        }
    }

}
