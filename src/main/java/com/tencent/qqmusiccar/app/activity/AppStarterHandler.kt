/*
 * Drives app startup as a chain of messages on a main-thread Handler. startApp queues step A,
 * which runs the first start phase and then schedules step B (delayed when the stored database
 * version needs upgrading) alongside a separate B_DOUBLE step. Steps B and B_DOUBLE each poll
 * every 50 ms until the database upgrade ends; B then runs programStart2 and queues step C. Step C
 * polls until the background download-manager setup raises initDownloadSongOver, then marks init
 * over and fires each registered callback once. loginInit wires login and network listeners only
 * once per process, and onDestroy drops pending steps and callbacks.
 */
package com.tencent.qqmusiccar.app.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.bribetro.BribeTro
import com.bribetro.common.LyricLogProxy
import com.tencent.config.NewFilePathConfig
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool
import com.tencent.qqmusic.openapisdk.business_common.network.CycloneRunnable
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.listener.NetWorkListener
import com.tencent.qqmusiccar.business.musicdownload.DownloadManager_Songs
import com.tencent.qqmusiccar.business.push.WnsPushProxyImpl
import com.tencent.qqmusiccar.business.userdata.MyUserDataHelper
import com.tencent.qqmusiccar.business.userdata.songcontrol.SongControlManager
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.db.DBManager
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.mv.MvAbilityManager
import com.tencent.qqmusiccar.network.request.OldRequestProvider
import com.tencent.qqmusiccar.service.ServiceMappingUtil
import com.tencent.qqmusiccar.service.SystemService
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.business.ad.AdManagerProxy
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.utils.block.permission.SongPermissionManager
import com.tencent.qqmusiccommon.appconfig.ProgramState
import com.tencent.qqmusiccommon.network.request.base.CommonParamsHelper
import com.tencent.qqmusiccommon.statistics.PhoneInfoStatics
import com.tencent.qqmusiccommon.statistics.habo.reportSimple
import com.tencent.qqmusiccommon.storage.MainUtil4File
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.network.Network
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("StaticFieldLeak")
object AppStarterHandler {
    /**
     * Message codes for the startup steps. The run order is A, then B and B_DOUBLE, then C; the
     * handler sets this order, not these values.
     */
    private const val STEP_A = 0
    private const val STEP_B = 1
    private const val STEP_C = 2
    private const val STEP_B_DOUBLE = 3
    /**
     * Delays in milliseconds: A runs 20 ms after startApp, B runs 600 ms after A only when the
     * database version differs from 9 (otherwise 0), and B_DOUBLE runs 100 ms after A.
     */
    private const val STEP_A_TIME = 20
    private const val STEP_B_TIME = 600
    private const val STEP_B_DOUBLE_TIME = 100
    /**
     * Taken only by handleMessage, around the whole step body.
     */
    private val lock = Any()
    private const val TAG = "AppStarterHandler"
    /**
     * Written by the pool task in programStart2 and read by step C on the main thread; step C
     * keeps re-queuing itself while this is false.
     */
    private var initDownloadSongOver: Boolean = false
    /**
     * Makes loginInit register its listeners only once; it is never reset, not even by onDestroy.
     */
    private var hasInitLogin = false
    /**
     * Copy-on-write, so initOver can remove entries while its loop walks a snapshot, and startApp
     * can add callbacks from any thread.
     */
    private val mInitOverCallbackList: MutableList<InitOverCallback> = CopyOnWriteArrayList()

    /**
     * Implemented by startApp callers; callback runs on the main thread once step C sees the
     * download setup finished.
     */
    interface InitOverCallback {
        /**
         * 回调
         */
        fun callback()
    }

    /**
     * Each callback is removed right after it runs, so it fires at most once. The loop iterates
     * the snapshot taken when it starts, so a callback added meanwhile waits for a later initOver
     * call.
     */
    private fun initOver() {
        for (callback in mInitOverCallbackList) {
            callback.callback()
            mInitOverCallbackList.remove(callback)
        }
    }

    /**
     * 数据库版本不是 9 时需要升级
     */
    private fun isNeedUpdateDB(): Boolean {
        // Step B writes 9 back, so the upgrade delay applies until step B first runs.
        return 9 != TvPreferences.getInstance().getDbVersion()
    }

    /**
     * Bound to the main looper, so every step runs on the UI thread and delayed messages form the
     * startup sequence.
     */
    private val mStartHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            @SuppressLint("SuspiciousIndentation")
            override fun handleMessage(msg: Message) {
                // 主进程销毁了，步骤还没走完，就不进入了
                synchronized(lock) {
                    // Once exit has begun, the step is dropped and nothing further is scheduled.
                    if (ProgramState.isExiting) {
                        return
                    }
                    // Exceptions from any step are logged and swallowed; the failing step does not
                    // queue the steps that follow it.
                    try {
                        when (msg.what) {
                            STEP_A -> {
                                MusicApplication.programStart1()
                                MLog.i(TAG,
                                    "step 2 = ${(System.currentTimeMillis() - MusicApplication.startTime)}")
                                // Example: a stored version of 8 schedules B 600 ms later; a
                                // stored 9 schedules B with no delay.
                                sendEmptyMessageDelayed(
                                    STEP_B,
                                    if (isNeedUpdateDB()) STEP_B_TIME.toLong() else 0
                                )
                                // Queued independently of B, so without an upgrade B usually runs
                                // first, and with an upgrade B_DOUBLE does.
                                sendEmptyMessageDelayed(
                                    STEP_B_DOUBLE,
                                    STEP_B_DOUBLE_TIME.toLong(),
                                )
                            }

                            STEP_B -> {
                                // Re-checks every 50 ms while the database upgrade runs;
                                // programStart2 and step C wait until it ends.
                                if (DBManager.isUpgrading()) {
                                    sendEmptyMessageDelayed(STEP_B, 50)
                                } else {
                                    programStart2()
                                    sendEmptyMessage(STEP_C)
                                    // 升级完成
                                }
                                // Runs on every pass of step B, including passes that only
                                // re-queue.
                                TvPreferences.getInstance().setDbVersion(9)
                                MLog.i(TAG,
                                    "step 3 = ${(System.currentTimeMillis() - MusicApplication.startTime)}")
                            }

                            STEP_B_DOUBLE -> {
                                // Same 50 ms polling as step B; programStart2double runs only
                                // after the upgrade ends.
                                if (DBManager.isUpgrading()) {
                                    sendEmptyMessageDelayed(STEP_B_DOUBLE, 50)
                                } else {
                                    MusicApplication.programStart2double()
                                }
                                MLog.i(TAG,
                                    "step 4 = ${(System.currentTimeMillis() - MusicApplication.startTime)}")
                            }

                            STEP_C -> {
                                // Waits for the pool task in programStart2; return leaves the
                                // synchronized block early.
                                if (!initDownloadSongOver) {
                                    sendEmptyMessageDelayed(STEP_C, 50)
                                    return
                                }
                                // Set before the callbacks run, so they see init finished; it also
                                // makes later programStart2 calls return at once.
                                ProgramState.isInitOver = true
                                initOver()
                            }

                            else -> {
                            }
                        }
                    } catch (e: Exception) {
                        MLog.e("appStart mStartHandler", e)
                    }
                }
            }
        }

    /**
     * The flag is set before the work is queued, so a second call returns even if the deferred
     * login setup has not run yet; the setup itself waits for CycloneHelper.doAfterInit.
     */
    fun loginInit() {
        if (hasInitLogin) {
            MLog.i(TAG, "already loginInit")
            return
        }
        hasInitLogin = true
        CycloneHelper.doAfterInit(
            object : CycloneRunnable {
                override fun run() {
                    loginInitLogic()
                }

                override fun tag(): String {
                    return "loginInit"
                }
            }
        )
    }

    /**
     * Refreshing request params, third-party login state and song permissions waits until user
     * init ends; the listener registrations and the auto login below run immediately.
     */
    private fun loginInitLogic() {
        UserHelper.runAfterInitEnd {
            CommonParamsHelper.refreshUserParams()
            ThirdManagerProxy.manager.onLoginStateChanged(false, null)
            SongPermissionManager.getInstance().refresh()
        }
        // Login events keep the common request params and the saved user cache in step with the
        // current user.
        LoginCallbackHolder.addUserListener(object : LoginCallbackHolder.UserManagerListener {
            override fun onLogout() {
                MusicApplication.loginNull()
            }

            override fun onloginFail(i: Int, message: String, from: String) {
                MLog.i(TAG, "onloginFail i: $i message : $message from : $from")
                UserHelper.saveUserCache()
            }

            override fun onRefreshUserinfo(i: Int, s: String) {
                WnsPushProxyImpl.instance.onUserChanged()
                UserHelper.saveUserCache()
                AdManagerProxy.instance.adManager.refresh()
            }

            fun onLoginCancel() {
            }

            override fun onUpdate(i: Int, from: Int) {
                // 用户状态变化时刷新公共参数
                if (i == 1006 || i == 1500) {
                    CommonParamsHelper.refreshUserParams()
                }
            }

            // Updates the crash monitor id to the uin, schedules user data sync, refreshes song
            // controls, reports the login type, then saves the cache.
            override fun onloginOK(success: Boolean?, s: String) {
                MLog.i(TAG, "onloginOK")
                CommonParamsHelper.refreshUserParams()
                val uin = UserHelper.uin
                MonitorHelper.setUniqueId(uin)
                MyUserDataHelper.scheduleDelayedSync()
                SongControlManager.getInstance().updateAllSongControl(500)
                if (UserHelper.isWeChatLogin()) {
                    // 微信登录
                    reportSimple(205363487, 0)
                } else if (UserHelper.isQqLogin()) {
                    // QQ登录
                    reportSimple(205363488, 0)
                }
                UserHelper.saveUserCache()
            }
        })

        // Both connect callbacks refresh network info and send a session request; a disconnect
        // only refreshes network info.
        NetWorkListener.addNetworkChangeListener(object : NetWorkListener.NetworkChangeInterface {
            override fun onConnectMobile() {
                MLog.i(TAG, "[onConnectMobile]")
                checkNetworkStatus()
                netConnectLogin(MusicApplication.listener1)
            }

            override fun onConnectWiFi() {
                MLog.i(TAG, "[onConnectWiFi]")
                checkNetworkStatus()
                netConnectLogin(MusicApplication.listener1)
            }

            override fun onNetworkDisconnect() {
                MLog.i(TAG, "[onNetworkDisconnect]")
                checkNetworkStatus()
            }

            // Runs on the IO scope; a failed refresh is only logged.
            private fun checkNetworkStatus() {
                AppScope.instance.launchIO {
                    try {
                        NetworkUtils.refreshNetworkInfo(true)
                    } catch (e: Exception) {
                        MLog.e(TAG, e)
                    }
                }
            }
        })
        MLog.i(TAG, "autoLoginToWeak first login local info")
        // Runs after both listeners are registered.
        MusicApplication.autoLoginToWeak()
    }

    /**
     * Skips if it already ran or init is over. Otherwise it maps SystemService, clears temporary
     * caches, hands login, download and lyric-log setup to a pool thread, then warms up MV support
     * and inits the third-party manager on the calling thread.
     */
    fun programStart2() {
        if (ProgramState.isProgramStart2Done || ProgramState.isInitOver) {
            return
        }
        MLog.d(TAG, "@@@ MusicApplication programStart2")
        ServiceMappingUtil.getInstance()
            .mappingService(SystemService::class.java, MusicApplication.getContext())
        try {
            val newFilePathConfig = NewFilePathConfig
            // The online temp folder is cleared on every start, before the version check below.
            var path = newFilePathConfig.getOnlineTmpPath().path
            Util4File.clearFolderFile(path)
            val mainDeskGuideAppVersion =
                TvPreferences.getInstance().getMainDeskGuideAppVersion()
            // Clears the other caches only when the stored guide version differs from the current
            // version code and is at or below the configured threshold. Example: stored 100,
            // current 120, threshold 110 clears; stored 115 keeps them.
            if (mainDeskGuideAppVersion != QQMusicConfig.getVersionCode() && mainDeskGuideAppVersion <= UniteConfig.getClearCacheVersion()) {
                val pathList = arrayOf(
                    newFilePathConfig.getTmpPath().path,
                    newFilePathConfig.getFirstPiecePath().path,
                    newFilePathConfig.getCacheSongPath().path,
                    newFilePathConfig.getEncryptSongPath().path
                )
                for (str in pathList) {
                    MainUtil4File.clearFolder(str, false) { _ -> false }
                }
                // Also clears the song cache held by the player, asynchronously.
                MusicPlayerHelper.getInstance().clearSongCacheAsync()
                MLog.i(TAG, "app first Start clear all cache")
            } else {
                MLog.i(TAG, "app not first Start no need clear all cache")
            }
        } catch (e: Exception) {
            // A failure here skips the remaining clearing but not the pool task below.
            MLog.e("appStart mStartHandler step2-2", e)
        }
        // The download manager must exist before initDownloadSongOver is set, because that flag
        // releases step C.
        PriorityThreadPool.getDefault().submit {
            try {
                loginInit()
                PhoneInfoStatics()
                // When app init has already run, getInstance alone is used; otherwise programStart
                // with the context runs first.
                if (MusicApplication.isInit) {
                    MLog.i(TAG, "init downloadManager")
                    DownloadManager_Songs.getInstance()
                } else {
                    MLog.i(TAG, "init downloadManager 2")
                    DownloadManager_Songs.programStart(MusicApplication.getContext())
                    DownloadManager_Songs.getInstance()
                }
                initDownloadSongOver = true
                // Sends lyric-library logs to MLog; the plain two-argument methods and the
                // throwable variants of e are overrides that forward.
                BribeTro.setLogProxy(object : LyricLogProxy {
                    // 带格式参数的日志不输出
                    override fun d(s: String, s1: String, vararg objects: Any) {
                    }

                    fun e(s: String, s1: String, vararg objects: Any) {
                    }

                    override fun i(s: String, s1: String, vararg objects: Any) {
                    }

                    fun v(s: String, s1: String, vararg objects: Any) {
                    }

                    fun w(s: String, s1: String, vararg objects: Any) {
                    }

                    override fun d(s: String, s1: String) {
                        MLog.d(s, s1)
                    }

                    override fun e(s: String, s1: String) {
                        MLog.e(s, s1)
                    }

                    override fun i(s: String, s1: String) {
                        MLog.i(s, s1)
                    }

                    fun v(s: String, s1: String) {
                        MLog.v(s, s1)
                    }

                    fun w(s: String, s1: String) {
                        MLog.w(s, s1)
                    }

                    fun d(s: String, s1: String, throwable: Throwable) {
                        MLog.d(s, s1, throwable)
                    }

                    override fun e(s: String, s1: String, throwable: Throwable) {
                        MLog.e(s, s1, throwable)
                    }

                    fun i(s: String, s1: String, throwable: Throwable) {
                        MLog.i(s, s1, throwable)
                    }

                    fun v(s: String, s1: String, throwable: Throwable) {
                        MLog.v(s, s1, throwable)
                    }

                    fun w(s: String, s1: String, throwable: Throwable) {
                        MLog.w(s, s1, throwable)
                    }

                    override fun e(s: String, throwable: Throwable) {
                        MLog.e(s, throwable)
                    }
                })
            } catch (e: Exception) {
                MLog.e("appStart mStartHandler step2-2", e)
            }
            // Result value of the submitted task.
            null
        }
        // These run on the calling thread without waiting for the pool task.
        MvAbilityManager.warmUp()
        ThirdManagerProxy.manager.init(MusicApplication.getContext())
        // Set only after everything above has returned, so the early-return guard takes effect
        // only then.
        ProgramState.isProgramStart2Done = true
    }

    /**
     * Adds the callback only if it isn't already registered. Each call queues a fresh step A 20 ms
     * later, even if startup already ran.
     */
    fun startApp(initOverCallback: InitOverCallback) {
        MLog.i(TAG, "startApp initOverCallback = $initOverCallback")
        try {
            if (!mInitOverCallbackList.contains(initOverCallback)) {
                mInitOverCallbackList.add(initOverCallback)
            }
            mStartHandler.sendEmptyMessageDelayed(STEP_A, STEP_A_TIME.toLong())
        } catch (e: Exception) {
            // Exceptions here are discarded without logging.
            e.toString()
        }
    }

    /**
     * Waits for user init to end, then sends a session request on the IO scope, built with the
     * device model from PrivacyInfoUtils; the response goes to the given listener.
     */
    private fun netConnectLogin(listener: OnResponseListener) {
        UserHelper.runAfterInitEnd {
            AppScope.instance.launchIO {
                Network.request(
                    OldRequestProvider.createSessionReq(
                        PrivacyInfoUtils.getInstance().model
                    ), listener
                )
            }
        }
    }

    /**
     * Removing all messages also stops the polling loops in steps B, B_DOUBLE and C; unfired
     * callbacks are dropped, while the state flags keep their values.
     */
    fun onDestroy() {
        MLog.i(TAG, "onDestroy")
        mStartHandler.removeCallbacksAndMessages(null)
        mInitOverCallbackList.clear()
    }
}
