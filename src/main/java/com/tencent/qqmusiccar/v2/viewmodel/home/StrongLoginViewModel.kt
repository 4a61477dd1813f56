/*
 * Decides when a signed-out user should be prompted to log in, at launch or when a song plays, and
 * then shows the prompt as a login dialog or, with no foreground activity, as an audio tip. A
 * remote config string is parsed into a StrongLoginConfig held in a StateFlow. Show counters,
 * launch counts and the downloaded tip file's md5 and name live in a LocalStateData that
 * LocalStateDao mirrors to SharedPreferences. A two-count latch holds decisions back until the
 * local load and a strategy change have counted down. A shown dialog updates the counters, and
 * login results are reported while a dialog's config id is bound.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.FileUtils
import com.tencent.qqmusic.innovation.common.util.thread.Future
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ad.ams.AmsLifeCycle
import com.tencent.qqmusiccar.ad.ams.isLaunchStateAllowed
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.service.QQMusicCarServiceHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.model.home.StrongLoginConfig
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v2.utils.block.PlayTipsHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class StrongLoginViewModel : ViewModel() {
    /**
     * Holds the parsed strategy. It is replaced whole in onStrategyChange and starts as a default
     * StrongLoginConfig until the remote config has been read.
     */
    private val strategyState = MutableStateFlow(StrongLoginConfig())

    /**
     * Shared eagerly in viewModelScope with the current strategy as its seed, so value can be read
     * at once; every decision below reads configFlow.value and never suspends for it.
     */
    val configFlow: StateFlow<StrongLoginConfig> =
        strategyState.stateIn(viewModelScope, SharingStarted.Eagerly, strategyState.value)

    /**
     * Id of the config that last passed a shouldShowStrongLogin check. prepareLoginDialog hands it
     * to the dialog, and updateLocalStateWhenShow uses it to tell a start_up show from any other.
     */
    private var mLastActiveConfigId: String? = null
    /**
     * Set by bindLoginDialog and cleared by the dismiss listener. A non-null value means a
     * strong-login dialog is open, which isInReplaceProcess reports.
     */
    private var loginDialog: LoginDialog? = null
    /**
     * Config id read back from the bound dialog's arguments. While it is non-null, login success
     * and failure callbacks are reported against it.
     */
    private var dialogConfigId: String? = null

    /**
     * Handles of the running tip download and of the pool task that started it, kept so that
     * startTipsDownload can cancel both before it starts another.
     */
    private var downloadId: Int? = null
    private var downloadFuture: Future<Unit>? = null

    /**
     * Filled in place from preferences once loaded. Until then its lastShowTime of Long.MAX_VALUE
     * makes now minus lastShowTime negative, so no interval counts as expired.
     */
    internal val localState: LocalStateData = LocalStateData(Long.MAX_VALUE, 0, 0, "", "")
    internal val localStateDao: LocalStateDao = LocalStateDao(MusicApplication.getContext())
    /**
     * True from the moment a tip starts until its completion callback runs; the compareAndSet in
     * tryPlayTip lets only one tip play at a time.
     */
    private val tipsPlaying = AtomicBoolean(false)

    /** 本地状态和远程配置都加载完成后，才能进行判断 */
    private val initLatch = CountDownLatch(2)

    /**
     * Resolved on first use, which also creates the directory. It ends with a slash, so
     * tipsFilePath and the download path can append a file name directly.
     */
    private val mTipsFileDir: String by lazy { "${File(FileUtils.getAppMediaDirPathMCar())}/strong_login_tips/".apply { FileUtils.ensureDirExists(this) } }

    /**
     * Recomputed on every read from localState, so it follows the name recorded by the last
     * finished download; with no name recorded it is just the directory path.
     */
    private val tipsFilePath: String
        get() = mTipsFileDir + localState.tipsFileName

    /**
     * 监听用户登录回调
     */
    private val mUserManagerListener = object : LoginCallbackHolder.UserManagerListener {
        // Reports only while a dialog is bound, because dialogConfigId is null otherwise; login
        // results that arrive with no bound dialog are ignored.
        private fun onLoginResult(from: String, suc: Boolean) {
            dialogConfigId?.let {
                MLog.i(
                    TAG,
                    "[mUserManagerListener] from: $from, configId: $dialogConfigId, suc: $suc"
                )
                reportLoginStatistics(
                    it,
                    if ((UserHelper.isWeChatLogin() || !UserHelper.isQqLogin())) "QQ" else "WECHAT",
                    if (suc) "success" else "fail"
                )
            }
        }

        // Delegates to the outer onLogout, which may pause or stop a song that now needs login.
        override fun onLogout() {
            this@StrongLoginViewModel.onLogout()
        }

        override fun onloginFail(code: Int, msg: String, from: String) {
            onLoginResult(from, false)
        }

        override fun onloginOK(flag: Boolean?, from: String) {
            onLoginResult(from, true)
        }

        override fun onRefreshUserinfo(code: Int, msg: String) {}

        override fun onUpdate(what: Int, state: Int) {
        }
    }

    init {
        // Loads the persisted state off the main thread and counts the latch down once. It then
        // tries the tip-file check, which goes on only if the strategy side has also counted down.
        viewModelScope.launch(Dispatchers.IO) {
            localState.copyFrom(localStateDao.load())
            initLatch.countDown()
            checkTipsFileChange()
        }
        // Keeps a collector on configFlow for the whole life of the ViewModel.
        viewModelScope.launch {
            configFlow.collect()
        }
        observeStrategy()
        // Registered here and removed in onCleared; the anonymous listener holds a reference to
        // this ViewModel until then.
        LoginCallbackHolder.addUserListener(mUserManagerListener)
        // Waits on the latch in a background coroutine, so the constructor itself does not block.
        checkPlayStateWhenInitEnd()
    }

    /** 登录弹窗消失监听器 */
    private val mOnLoginDialogDismissListener: OnDialogDismissListener = object : OnDialogDismissListener {
        // Clearing both fields ends the replace process that isInReplaceProcess reports and stops
        // login results from being reported.
        override fun dismiss() {
            loginDialog = null
            dialogConfigId = null
        }
    }

    /**
     * Binding waits until the dialog's lifecycle reaches STARTED, which is after it is shown. The
     * config id goes into the arguments so that bindLoginDialog can read it back from the dialog
     * itself.
     */
    internal fun prepareLoginDialog(loginDialog: LoginDialog) {
        loginDialog.lifecycleScope.launchWhenStarted {
            bindLoginDialog(loginDialog)
        }
        val arg = Bundle()
        arg.putString("key_config_id", mLastActiveConfigId)
        arg.putInt("bundle_key_click_close", 1016821)
        // Calling toString on a null id yields the text "null", so these maps always receive a
        // string value.
        arg.putSerializable("bundle_key_click_close_data", hashMapOf("string12" to mLastActiveConfigId.toString()))
        arg.putInt("bundle_key_exposure_show", 5015517)
        arg.putSerializable("bundle_key_exposure_show_data", hashMapOf("str2" to mLastActiveConfigId.toString()))
        loginDialog.arguments = arg
    }

    /** 汇报登录统计上报, 上报用户在登录弹窗内登录成功 or 失败 */
    private fun reportLoginStatistics(configId: String, loginType: String, loginResult: String) {
        StrongLoginStatistics.logLogin(configId, loginType, loginResult)
    }

    /**
     * Launch-time path. It returns without showing anything if isLaunchStateAllowed rejects the
     * current AmsLifeCycle state or the start_up check fails; a passing check also records the
     * config id used below.
     */
    private fun showStrongLoginOnUi(activity: Activity) {
        if (!isLaunchStateAllowed(AmsLifeCycle.getLaunchState())) return
        if (!shouldShowStrongLogin()) {
            return
        }
        // Creating and showing the dialog must happen on the UI thread.
        activity.runOnUiThread {
            // 更新本地状态
            updateLocalStateWhenShow()
            val dialog = LoginDialog().setFromInterceptor(false).setLoginInterface(null)
            prepareLoginDialog(dialog)
            dialog.showWithOptions(activity, true)
        }
    }

    /**
     * Play-time path. With a foreground activity it shows the dialog and runs runnable right
     * after. Otherwise it plays the audio tip on IO, and runnable runs only when the tip ends.
     */
    private fun showStrongLoginLogic(songInfo: SongInfo?, activity: Activity?, runnable: Runnable?) {
        if (!shouldShowStrongLogin(songInfo)) {
            return
        }
        if (activity != null && !LifeCycleManager.isBackground()) {
            viewModelScope.launch {
                updateLocalStateWhenShow()
                val dialog = LoginDialog().setFromInterceptor(false).setLoginInterface(null)
                prepareLoginDialog(dialog)
                dialog.showWithOptions(activity, true)
                runnable?.run()
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                tryPlayTip(songInfo, runnable)
            }
        }
    }

    /** 显示弹窗后, 更新本地状态 */
    internal fun updateLocalStateWhenShow() {
        // The counters change only for a start_up show matched by id or under unified counting.
        // Any other show changes nothing but is still saved.
        viewModelScope.launch {
            val configList = configFlow.value.configList
            // Matched by both name and id, so the per-config branch is taken only when the id came
            // from the start_up check.
            val startCfg = configList.firstOrNull { it.name == "start_up" && it.id == mLastActiveConfigId }
            if (startCfg != null) {
                // 单独配置的时间和次数控制
                val isExpired = (System.currentTimeMillis() - localState.lastShowTime) > startCfg.timeInterval // 是否超过配置的时间间隔
                // 根据时间是否过期重新设置 lastShowTime 和 showRate
                val lastShowTime = if (isExpired) System.currentTimeMillis() else localState.lastShowTime
                // Example: with timeInterval 3,600,000 and a last show ten minutes ago, the
                // interval has not expired, so showRate 2 becomes 3. If the last show was two
                // hours ago, lastShowTime becomes now and showRate restarts at 1.
                val showRate = if (isExpired) 1 else localState.showRate + 1
                localState.setAll(lastShowTime = lastShowTime, showRate = showRate)
            } else if (configFlow.value.unifiedShowUpTimes) {
                // 统一次数控制
                localState.setAll(showRate = localState.showRate + 1)
            }
            // Saved on every call, even when neither branch changed anything.
            localStateDao.save(localState)
            MLog.i(TAG, "[updateLocalStateWhenShow] localState: $localState")
        }
    }

    /**
     * 初始化完成后累计开机次数, 播放服务可用后检查当前播放
     */
    private fun checkPlayStateWhenInitEnd() {
        // Runs on IO because await blocks the thread until the latch count reaches zero.
        viewModelScope.launch(Dispatchers.IO) {
            initLatch.await()
            // Launches are counted only while a play_media config exists, and only once per
            // ViewModel, since init is the only caller.
            val playMedia = configFlow.value.configList.firstOrNull { it.name == "play_media" }
            if (playMedia != null) {
                localState.setAll(startUpTimes = localState.startUpTimes + 1)
                localStateDao.save(localState)
            }
            // Waits for the player service. If a song is already playing, the play-time check runs
            // with no activity, so any prompt takes the audio-tip path.
            QQMusicCarServiceHelper.runOnPlayerServiceOpen {
                viewModelScope.launch(Dispatchers.IO) {
                    val helper = MusicPlayerHelper.getInstance()
                    if (helper != null && helper.isPlaying3()) {
                        showStrongLogin(helper.currentSong, null, null)
                    }
                }
            }
        }
    }

    /**
     * 检查提示文件 md5 和本地记录的是否相同, 如果不同或文件不存在, 需要下载新的提示文件
     */
    private fun checkTipsFileChange() {
        // Called after each countdown; it returns while either side is still pending.
        if (initLatch.count > 0) {
            MLog.i(TAG, "[checkTipsFileChange] not init : ${initLatch.count}")
            return
        }
        val strategy = configFlow.value
        // Matching non-empty md5s mean the recorded tip is current, so a download happens only if
        // the file is gone. Any mismatch, including an empty local md5 after a cleared download,
        // downloads again.
        if (localState.tipsFileMd5.isNotEmpty() && localState.tipsFileMd5 == strategy.tipsFileMd5) {
            val tipsFile = QFile(tipsFilePath)
            if (!tipsFile.exists()) {
                MLog.i(TAG, "[checkTipsFileChange] tips file md5 id equal but file not exist!")
                startTipsDownload(strategy.tipsFileMd5, strategy.tipsFileUrl)
            }
        } else {
            startTipsDownload(strategy.tipsFileMd5, strategy.tipsFileUrl)
        }
    }

    /**
     * 登出后, 如当前歌曲需要强制登录, 暂停或停止播放
     */
    private fun onLogout() {
        // Pauses if a song is playing and stops it if it is still buffering; exceptions from the
        // player are logged and swallowed.
        try {
            if (shouldShowStrongLogin(MusicPlayerHelper.getInstance()?.currentSong)) {
                MLog.i(TAG, "[onLogout] should strong login, pause or stop play.")
                if (MusicPlayerHelper.getInstance().isPlaying3()) {
                    MusicPlayerHelper.getInstance()?.pause3()
                } else if (MusicPlayerHelper.getInstance().isBuffering3()) {
                    MusicPlayerHelper.getInstance()?.stopPlay()
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "[onLogout] exception.", e)
        }
    }

    /**
     * 取消之前任务,重新去下载
     */
    private fun startTipsDownload(tipsFileMd5: String, tipsFileUrl: String) {
        // Drops the earlier download and cancels its pool task before submitting the new one.
        if (downloadId != null) {
            DownloadProxyService.removeDownload(MusicApplication.getContext(), downloadId!!)
        }
        downloadFuture?.cancel()
        downloadFuture = PriorityThreadPool.getDefault().submit {
            downloadTipsFileLogic(tipsFileMd5, tipsFileUrl)
        }
    }

    /**
     * 下载提示信息的音频文件
     */
    private fun downloadTipsFileLogic(tipsFileMd5: String, tipsFileUrl: String) {
        // With no network it returns before touching the old file, so the existing tip stays in
        // place.
        if (!ApnManager.isNetActived()) {
            MLog.i(TAG, "[downloadTipsFile] canceled because of network connectability is unavailable.")
            return
        }
        // 删除旧的提示文件
        try {
            FileUtils.deleteFile(tipsFilePath)
        } catch (e: Exception) {
            // Ignore
        }
        // Cleared and saved before downloading. Until onFinish records new values, playTip falls
        // back to R.raw.login_tips and checkTipsFileChange treats the tip as missing.
        localState.setAll(tipsFileMd5 = "", tipsFileName = "")
        localStateDao.save(localState)

        // An empty URL leaves the cleared state in place, so only the built-in resource is used.
        if (tipsFileUrl.isEmpty()) {
            return
        }
        // The file takes the last path part of the URL as its name, and that same name is recorded
        // in localState later.
        val fileName = Util4File.getFileName(tipsFileUrl)
        val filePath = mTipsFileDir + fileName
        val file = File(filePath)
        val requestMsg = RequestMsg(tipsFileUrl)
        requestMsg.cancelled = true
        // Returns the id that startTipsDownload uses to remove this download if another one
        // starts.
        downloadId = DownloadProxyService.startDownload(
            MusicApplication.getContext(), requestMsg, 3, file.absolutePath,
            object : DownloadServiceListener() {
                override fun onDownloadStart() {
                    MLog.i(TAG, "[onDownloadStart] $tipsFileUrl")
                }

                override fun onDownloading(bundle: Bundle?, downloaded: Long, total: Long): Boolean {
                    return false
                }

                override fun onUnFinish(resultCode: Int, errorCode: Int, detailCode: Int, bundle: Bundle?) {
                    MLog.i(TAG, "[onDownloadFailed] resultCode: $resultCode, errorCode: $errorCode, detailCode: $detailCode")
                }

                // Recording md5 and name here is what lets playTip and checkTipsFileChange see the
                // new file.
                override fun onFinish(resultCode: Int, errorCode: Int, detailCode: Int, bundle: Bundle?) {
                    MLog.i(TAG, "[onDownloadSuccess] path: $filePath, resCode: $resultCode")
                    localState.setAll(tipsFileMd5 = tipsFileMd5, tipsFileName = fileName)
                    localStateDao.save(localState)
                }
            }
        )
        MLog.i(TAG, "[downloadTipsFile] download tips file, downloadId: $downloadId, url: $tipsFileUrl")
    }

    /**
     * 观察强制登录策略变化
     */
    private fun observeStrategy() {
        // Every emission of the unified config flow triggers a fresh read and parse of the
        // strategy key.
        viewModelScope.launch {
            UniteConfig.getConfigFlow()
                .collect {
                    onStrategyChange()
                }
        }
    }

    /** 绑定已显示的登录弹窗, 记录其配置 id 并监听消失 */
    private fun bindLoginDialog(loginDialog: LoginDialog) {
        // 若已经登录则直接消失
        if (UserHelper.isLoggedIn()) {
            // A dialog that reaches STARTED after the user has logged in is closed without
            // binding, so it is neither tracked nor reported.
            loginDialog.dismiss()
            return
        }
        // 记录一些登录弹窗的引用, 回调中将结果统计上报
        this.loginDialog = loginDialog
        loginDialog.setOnDialogDismissListener(mOnLoginDialogDismissListener)
        // Reads back the id that prepareLoginDialog put into the arguments.
        this.dialogConfigId = loginDialog.arguments?.getString("key_config_id")
    }

    internal suspend fun onStrategyChange() {
        // 远程配置变更触发
        val confString = UniteConfig.getString("car_login_limit_conf")
        // Parsing runs on IO, and a null result falls back to a default StrongLoginConfig.
        val config = withContext(Dispatchers.IO) {
            StrongLoginConfig.loadLoginLimitConfig(confString)
        } ?: StrongLoginConfig()
        strategyState.update { config }
        // Counts the latch down on every change; once the count is zero, further countdowns have
        // no effect.
        initLatch.countDown()
        MLog.i(TAG, "[onStrategyChange] strategy: ${configFlow.value}")
        // Re-checks the tip file, so a changed md5 or URL starts a new download.
        checkTipsFileChange()
    }

    /**
     * 播放提示音频, 没有下载好的提示文件时使用内置音频
     */
    private fun playTip(runnable: Runnable?) {
        MLog.d(TAG, "start to play tip")
        // The downloaded file is used only when an md5 is recorded and the file exists; otherwise
        // the built-in resource plays.
        if (localState.tipsFileMd5.isNotEmpty() && File(tipsFilePath).exists()) {
            MLog.i(TAG, "[createMediaPlayer] create media player use $tipsFilePath")
            val uri: Uri? = try {
                Uri.parse(tipsFilePath)
            } catch (e: Exception) {
                MLog.e(TAG, "[createMediaPlayer] exception.", e)
                null
            }
            uri?.let {
                PlayTipsHelper.playTipsFile(MusicApplication.getContext(), it, runnable)
            }
        } else {
            PlayTipsHelper.playTipsRes(MusicApplication.getContext(), R.raw.login_tips, runnable)
        }
    }

    /**
     * 尝试播放提示音频，在一次未完成的播放结束前不会再去检查或播放
     */
    private fun tryPlayTip(songInfo: SongInfo?, runnable: Runnable?) {
        // CAS 操作, 如果没有播放中, 成功修改 CAS 状态, 并调用播放
        // 如果播放中 CAS 失败, 不会去调用播放
        if (!tipsPlaying.compareAndSet(false, true)) {
            // 正在播放的时候不尝试播放
            return
        }
        // The completion callback frees the flag before it runs the caller's runnable, so a new
        // tip can start from inside that runnable.
        playTip {
            tipsPlaying.set(false)
            runnable?.run()
        }
    }

    /**
     * A strong-login prompt is under way (its login dialog is open or its audio tip is playing);
     * it takes the place of other login prompts meanwhile.
     */
    fun isInReplaceProcess(): Boolean = loginDialog != null || tipsPlaying.get()

    /**
     * 启动时是否需要显示强制登录弹窗, 需要时记录当前配置 id
     */
    fun shouldShowStrongLogin(): Boolean {
        // These two checks only log; the decision below goes ahead even before user init or the
        // latch has finished.
        if (!UserHelper.isEdgeMode()) {
            MLog.e(TAG, "[shouldShowStrongLogin] user manager is not init end.")
        }
        if (initLatch.count > 0) {
            MLog.e(TAG, "[shouldShowStrongLogin] local state or strategy not init end.")
        }
        if (UserHelper.isLoggedIn()) {
            // 用户已经登录，不需要提示登录
            return false
        }
        if (!ApnManager.isNetActived()) {
            // 网络不可用，不需要提示登录
            return false
        }
        // Only the first start_up entry counts. Example: with showUpTimes 3, a showRate of 2
        // passes; a showRate of 3 passes only once now minus lastShowTime exceeds timeInterval. A
        // pass stores the entry's id for the dialog and the counters.
        return configFlow.value.configList.firstOrNull { it.name == "start_up" }?.let { startUp ->
            // 单独配置的计数
            val isExpired =
                (System.currentTimeMillis() - localState.lastShowTime) > startUp.timeInterval // 是否超过配置的时间间隔
            val showTime = isExpired || (localState.showRate < startUp.showUpTimes)
            MLog.i(TAG, "isExpired: $isExpired, showUpTimes: ${localState.showRate}, configTimes:${startUp.showUpTimes}")
            if (showTime) {
                mLastActiveConfigId = startUp.id
                true
            } else {
                false
            }
        } ?: return false
    }

    /**
     * 播放歌曲时是否需要显示强制登录, 需要时记录当前配置 id
     *
     * @param songInfo 用于判断播放权限的歌曲
     */
    fun shouldShowStrongLogin(songInfo: SongInfo?): Boolean {
        if (UserHelper.isLoggedIn()) {
            // 用户已经登录，不需要提示登录
            return false
        }
        if (!ApnManager.isNetActived()) {
            // 网络不可用，不需要提示登录
            return false
        }
        // Only the first play_media entry counts, and only after enough launches: a startUpTimes
        // threshold of 3 needs at least three counted launches.
        return configFlow.value.configList.firstOrNull { it.name == "play_media" }?.let { playMedia ->
            if (localState.startUpTimes >= playMedia.startUpTimes) {
                // contentType 1 prompts for every song, 2 prompts only when
                // SongPlayRightHelper.canPlay returns false, and any other value never prompts.
                val shouldShowStrongLogin = when (playMedia.contentType) {
                    1 -> true
                    2 -> !SongPlayRightHelper.canPlay(songInfo)
                    else -> false
                }
                if (shouldShowStrongLogin) {
                    mLastActiveConfigId = playMedia.id
                    MLog.i(TAG, "shouldShowStrongLogin contentType = ${playMedia.contentType}, mLastActiveConfigId = $mLastActiveConfigId " +
                            "songInfo = $songInfo")
                }
                shouldShowStrongLogin
            } else {
                // 开机次数不足, 不显示弹窗
                false
            }
        } ?: return false
    }

    /**
     * 显示启动强制登录弹窗, 用户模块初始化完成后再执行
     */
    fun showStrongLogin(activity: Activity) {
        // When UserHelper.isEdgeMode() is true the check runs at once; otherwise it waits for
        // runAfterInitEnd.
        if (UserHelper.isEdgeMode()) {
            showStrongLoginOnUi(activity)
        } else {
            UserHelper.runAfterInitEnd {
                showStrongLoginOnUi(activity)
            }
        }
    }

    /**
     * 播放歌曲时的强制登录检查
     *
     * @param activity 为 null 或应用在后台时播放提示音频
     */
    fun showStrongLogin(songInfo: SongInfo?, activity: Activity?, runnable: Runnable?) {
        if (UserHelper.isEdgeMode()) {
            showStrongLoginLogic(songInfo, activity, runnable)
        } else {
            UserHelper.runAfterInitEnd {
                showStrongLoginLogic(songInfo, activity, runnable)
            }
        }
    }

    /**
     * Unregisters the login listener that init registered.
     */
    override fun onCleared() {
        super.onCleared()
        LoginCallbackHolder.removeUserListener(mUserManagerListener)
    }

    companion object {
        private const val TAG = "StrongLoginViewModel"
    }

    internal interface LocalStateInterface

    /**
     * Maps LocalStateData to and from a private preferences file, using one key per field.
     */
    internal class LocalStateDao(context: Context) : LocalStateInterface {

        companion object {
            private const val SP_NAME = "strong_login_local"

            const val KEY_LAST_SHOW_TIME = "key_last_show_time"
            const val KEY_LAST_SHOW_RATE = "key_last_show_rate"
            const val KEY_START_UP_TIMES = "key_start_up_times"
            const val KEY_TIPS_FILE_MD5 = "key_tips_file_md5"
            const val KEY_TIPS_FILE_NAME = "key_tips_file_name"
        }

        /**
         * When prefs is null, load returns defaults and save does nothing.
         */
        private val prefs: SharedPreferences? = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

        /**
         * Missing keys read as zero or empty, so a fresh install starts with lastShowTime 0, no
         * shows, no counted launches and no tip file.
         */
        fun load(): LocalStateData {
            val lastShowTime = prefs?.getLong(KEY_LAST_SHOW_TIME, 0L) ?: 0L
            val showRate = prefs?.getInt(KEY_LAST_SHOW_RATE, 0) ?: 0
            val startUpTimes = prefs?.getInt(KEY_START_UP_TIMES, 0) ?: 0
            val tipsFileMd5 = prefs?.getString(KEY_TIPS_FILE_MD5, "") ?: ""
            val tipsFileName = prefs?.getString(KEY_TIPS_FILE_NAME, "") ?: ""
            val localState = LocalStateData(lastShowTime, showRate, startUpTimes, tipsFileMd5, tipsFileName)
            return localState
        }

        /**
         * apply writes asynchronously; later decisions read the in-memory state, not the file.
         */
        fun save(localState: LocalStateData) {
            prefs?.edit()?.run {
                putLong(KEY_LAST_SHOW_TIME, localState.lastShowTime)
                putInt(KEY_LAST_SHOW_RATE, localState.showRate)
                putInt(KEY_START_UP_TIMES, localState.startUpTimes)
                putString(KEY_TIPS_FILE_MD5, localState.tipsFileMd5)
                putString(KEY_TIPS_FILE_NAME, localState.tipsFileName)
                apply()
            }
        }
    }

    /**
     * Every setter is private, so changes happen only through setAll and copyFrom. The ViewModel
     * keeps one instance and updates it in place.
     */
    class LocalStateData(
        lastShowTime: Long,
        showRate: Int,
        startUpTimes: Int,
        tipsFileMd5: String,
        tipsFileName: String
    ) {

        /** 上次弹窗显示时间 */
        var lastShowTime: Long = lastShowTime
            private set

        /** 已经弹窗的次数 */
        var showRate: Int = showRate
            private set

        /** 应用开机次数 */
        var startUpTimes: Int = startUpTimes
            private set

        /** 提示音频文件的 MD5 值 */
        var tipsFileMd5: String = tipsFileMd5
            private set

        /** 提示音频文件名, 即音频文件链接最后的文件名部分 */
        var tipsFileName: String = tipsFileName
            private set

        /**
         * Each parameter defaults to the current value, so a named argument changes only that
         * field; for example, setAll(showRate = 2) keeps the other four.
         */
        fun setAll(
            lastShowTime: Long = this.lastShowTime,
            showRate: Int = this.showRate,
            startUpTimes: Int = this.startUpTimes,
            tipsFileMd5: String = this.tipsFileMd5,
            tipsFileName: String = this.tipsFileName
        ) {
            this.lastShowTime = lastShowTime
            this.showRate = showRate
            this.startUpTimes = startUpTimes
            this.tipsFileMd5 = tipsFileMd5
            this.tipsFileName = tipsFileName
        }

        /**
         * Overwrites all five fields in place, so holders of this instance see the loaded values.
         */
        fun copyFrom(other: LocalStateData) {
            lastShowTime = other.lastShowTime
            showRate = other.showRate
            startUpTimes = other.startUpTimes
            tipsFileMd5 = other.tipsFileMd5
            tipsFileName = other.tipsFileName
        }

        /**
         * Compares all five fields; hashCode combines the same fields, so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LocalStateData) return false
            if (lastShowTime != other.lastShowTime) return false
            if (showRate != other.showRate) return false
            if (startUpTimes != other.startUpTimes) return false
            if (tipsFileMd5 != other.tipsFileMd5) return false
            if (tipsFileName != other.tipsFileName) return false
            return true
        }

        override fun hashCode(): Int {
            var result = lastShowTime.hashCode()
            result = 31 * result + showRate.hashCode()
            result = 31 * result + startUpTimes.hashCode()
            result = 31 * result + tipsFileMd5.hashCode()
            result = 31 * result + tipsFileName.hashCode()
            return result
        }

        /**
         * The labels here differ from the property names: lastShowTime prints as startControlTime
         * and showRate as startControlRate.
         */
        override fun toString(): String {
            return "LocalStateData(startControlTime=$lastShowTime, startControlRate=$showRate, startupTimes=${startUpTimes}, tipsFileMd5=$tipsFileMd5, tipsFileName=$tipsFileName)"
        }
    }

    /** 强制登录统计上报 */
    private class StrongLoginStatistics private constructor() :
        StaticsXmlBuilder(113) {

        companion object {

            @JvmStatic
            fun logLogin(configId: String, loginType: String, loginResult: String) {
                // Each call builds a fresh report holding the config id, login type and result,
                // then calls endBuild on it.
                StrongLoginStatistics().apply {
                    putString("login_id", configId)
                    putString("login_type", loginType)
                    putString("login_result", loginResult)
                }.endBuild()
            }
        }
    }
}
