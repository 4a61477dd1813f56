/*
 * The app's launcher activity. It first makes sure privacy consent has been given, then starts the
 * boot project, and once mainViewFirstDraw runs it sets up the view models, background views,
 * broadcast receiver, deep links and third-party launch actions. All of these are read from intent
 * extras, and onNewIntent repeats the ad, deep-link and action handling for later launches.
 * Navigation changes come in through destinationCallback, which adjusts the status bar and the
 * keep-screen-on flag and can finish the activity. Lifecycle and permission callbacks are
 * forwarded to ThirdManagerProxy and appStarterDispatchControl, and onDestroy undoes the listener,
 * receiver and navigation setup.
 */
package com.tencent.qqmusiccar.app.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.tencent.config.BroadcastAction
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.youngmode.YoungModeAbility
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.manager.DispacherThirdManager
import com.tencent.qqmusiccar.app.scene.AppScene
import com.tencent.qqmusiccar.app.scene.MainAppScene
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.openid.OpenIDManager
import com.tencent.qqmusiccar.startup.BootLoaderManager
import com.tencent.qqmusiccar.startup.MainViewManager
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.third.api.QQMusicApiService
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.BaseActivity
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.business.ad.AdManagerProxy
import com.tencent.qqmusiccar.v2.business.ad.BannerAdData
import com.tencent.qqmusiccar.v2.ext.applyStatusBarMode
import com.tencent.qqmusiccar.v2.ext.showStatusBar
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.mine.MineFolderTitleFragment
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment
import com.tencent.qqmusiccar.v2.fragment.player.dialog.PlayListDialog
import com.tencent.qqmusiccar.v2.fragment.rencent.MineRecentPlayTitleFragment
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleFragment
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleManagerUtil
import com.tencent.qqmusiccar.v2.utils.BroadcastUtils
import com.tencent.qqmusiccar.v2.view.AdDialog
import com.tencent.qqmusiccar.v2.viewmodel.config.UniteViewModel
import com.tencent.qqmusiccar.v2.viewmodel.home.HomeViewModel
import com.tencent.qqmusiccar.v2.viewmodel.home.StrongLoginHelper
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment
import com.tencent.qqmusiccar.v3.fragment.musichall.MusicHallMainFragment
import com.tencent.qqmusiccar.v3.fragment.rank.RankListV3Fragment
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences
import com.tencent.qqmusiccommon.appconfig.ProgramState
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.statistics.beacon.AppLaunchReport
import com.tencent.qqmusiccommon.statistics.launch.LaunchStatistic
import com.tencent.qqmusiccommon.util.BitmapProfilerHelper
import com.tencent.qqmusiccommon.util.runOnMainThreadDelayed
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class AppStarterActivity: BaseActivity() {
    /**
     * Scoped to this activity, so it is created on first access (fetchHomeData in onCreate) and
     * dropped when onDestroy clears viewModelStore.
     */
    private val mHomeViewModel by lazy {
        ViewModelProvider(this, HomeViewModel.provideFactory()).get(HomeViewModel::class.java)
    }

    /**
     * Assigned only in mainViewFirstDraw, from the application's store, so they outlive this
     * activity; reading either one before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var mUniteViewModel: UniteViewModel
    private lateinit var mUserViewModel: UserViewModel

    /**
     * Receives onCreate, onResume, onDestroy, viewport changes and permission results from this
     * activity.
     */
    private val appStarterDispatchControl = AppStarterDispatchControl(this)

    /**
     * Set from the "mb" extra of a third-party launch and cleared by destinationCallback the first
     * time it acts on it.
     */
    private var isNeedAutoBack = false
    /**
     * Kept so onDestroy can unregister the same receiver instance; it stays null if
     * mainViewFirstDraw never ran.
     */
    private var mBaseReceiver: BaseReceiver? = null

    /*** MainAppScene或相关数据*/
    private var appSavedStateBundle: Bundle? = null

    /**
     * Holds the scene currently running, which must be exited before it is replaced and when the
     * activity is destroyed.
     */
    private var appScene: AppScene? = null

    /**
     * Only the current destination is used. The work is wrapped in runOnUiThread so the window
     * flags and status bar change on the main thread whatever thread calls the listener.
     */
    private val destinationCallback: (QQMusicCarDestination?, QQMusicCarDestination?, Boolean?) -> Unit =
        { _, current, _ ->
        runOnUiThread {
            // 设置状态栏样式
            showStatusBar(this, TvPreferences.getInstance().isFullScreen(), current)
            MLog.d(TAG, "current page is ${current?.className}, need screen on is ${current?.keepScreenOn}")
            // The screen stays on only when the page asks for it and the player-screen-on
            // preference is enabled; any other page clears the flag, so leaving the player drops
            // it.
            if (current?.keepScreenOn == true && TvPreferences.getInstance().isPlayerPageScreenOn()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            // After a third-party launch with "mb" set, returning to the start destination closes
            // the app once. The flag is reset first, so later visits to that destination do not
            // finish again.
            if (isNeedAutoBack && current?.isStartDestination == true) {
                MLog.d(TAG, "needAutoBack ")
                isNeedAutoBack = false
                finish()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isNeedTestServiceInitBeforeEdgeInit()) {
            val intent = Intent(this, TestServiceInitBeforeSDKInitPolicyActivity::class.java)
            intent.putExtras(this.intent)
            startActivity(intent)
            finish()
            return
        }

        // Without consent, the launch extras are handed to the privacy activity and this one
        // finishes before any listener, receiver or scene is set up.
        if (!ImportantPreferences.isPrivacyAgreed()) {
            AppLaunchReport.markRequestPrivacyStart()
            MLog.d(TAG, "startActivity StartUpPrivacyPolicyActivity $this, intent = ${intent.extras}")
            val privacyPolicyIntent = Intent(this, StartUpPrivacyPolicyActivity::class.java)
            privacyPolicyIntent.putExtras(intent)
            startActivity(privacyPolicyIntent)
            finish()
            return
        }
        // This flag on the incoming intent closes the privacy-request timing that
        // markRequestPrivacyStart opened.
        if (intent.getBooleanExtra(KEY_FROM_PRIVACY_POLICY_PAGE, false)) {
            AppLaunchReport.markRequestPrivacyFinish()
        }

        AppLaunchReport.markActivityLaunchStart(this)
        AppLaunchReport.markTimePoint(3)

        appStarterDispatchControl.onCreate()

        // This is the first access of mHomeViewModel, so the model is created here.
        mHomeViewModel.fetchHomeData(true)

        // Kept for startMainView, which builds the scene from it.
        appSavedStateBundle = savedInstanceState

        // 项目初始化
        BootLoaderManager.startActivityProject(this)

        pageLaunchSpeedReporter.markEnd("MainActivity-onCreate")

        MLog.d(TAG, "onCreate over $this")

        // The same lambda instance held in the field is passed to removeNavigationListener in
        // onDestroy, so the removal matches this registration.
        NavControllerProxy.addNavigationListener(destinationCallback)
        BitmapProfilerHelper.init(this)

        if (FeatureUtils.isTranslucentBars) {
            // Padding is refreshed only when the two getNavigationBarHeight results differ; the
            // insets are always returned unchanged.
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                if (QQMusicUIConfig.getNavigationBarHeight(this, false)
                    != QQMusicUIConfig.getNavigationBarHeight(this, true)
                ) {
                    refreshImmersivePadding()
                }
                insets
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // 收到强制登录配置时弹出登录
        lifecycleScope.launchWhenStarted {
            StrongLoginHelper.getViewModel().configFlow.collect {
                StrongLoginHelper.showStrongLogin(this@AppStarterActivity)
            }
        }
    }

    private fun isNeedTestServiceInitBeforeEdgeInit(): Boolean {
        return false
    }

    private fun handleDeepLink(intent: Intent?) {
        // Only the "DeepLink" string extra is read. Without it nothing navigates and an info line
        // is logged.
        val uri = intent?.getStringExtra("DeepLink")
        if (uri != null) {
            MLog.d(TAG, "handleDeepLink nav to $uri")
            // Posted with a zero delay, so navigation runs on the main thread after the current
            // work, not inside the caller.
            runOnMainThreadDelayed({
                MLog.d(TAG, "NavControllerProxy handleDeepLink")
                val path = Uri.parse(uri)
                NavControllerProxy.handleDeepLink(path) { setGraphBlock ->
                    setGraphBlock(path)
                }
            }, 0)
        } else {
            MLog.i(TAG, "handleDeepLink intent or data is null")
        }
    }

    fun initData() {
    }

    /**
     * Posted to the decor view, so the view is added on the UI thread after any pending work. A
     * view whose id is already in the tree is skipped, which makes repeated calls add it once.
     * Views with no id always pass the lookup, because findViewById returns null for NO_ID.
     */
    fun addView(view: View) {
        val rootView = window.decorView
        rootView.post {
            if (rootView is ViewGroup) {
                val selfView = rootView.findViewById<View>(view.id)
                if (null == selfView) {
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    val contentView = rootView.findViewById<ViewGroup>(android.R.id.content)
                    if (contentView != null) {
                        // Index -1 appends the view last, so it draws over the existing content at
                        // full size.
                        contentView.addView(view, -1, layoutParams)
                        MLog.i(TAG, "addView $view")
                    } else {
                        MLog.i(TAG, "view is Null")
                    }
                }
            }
        }
    }

    fun removeView(view: View) {
        // Does nothing if the content frame is missing or the view is not its child.
        window.decorView.findViewById<ViewGroup>(android.R.id.content)?.removeView(view)
    }

    override fun applySkin() {
        super.applySkin()

        // Posted through MainViewManager. Any exception inside is swallowed, so a failed skin
        // refresh never crashes the app.
        MainViewManager.postMain {
            try {
                // 刷新状态栏图标颜色
                ActivityUtils.getTopActivity()?.let {
                    // Applied to the top activity, which may be a different activity than this
                    // one.
                    applyStatusBarMode(it, TvPreferences.getInstance().isFullScreen())
                }

                // 更新logo
                val config = mHomeViewModel.logoConfig.value
                // The logo is updated only once logoConfig has a value; before home data arrives,
                // only the status bar is refreshed.
                if (config != null) {
                    ThirdManagerProxy.updateLogo(
                        this@AppStarterActivity,
                        config.logoUrl,
                        config.lightLogoUrl
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    fun mainViewFirstDraw() {
        MLog.i(TAG, "mainViewFirstDraw")
        // The startup report is sent here only when no static splash was shown.
        AppLaunchReport.let { reporter ->
            reporter.reportIfNeeded()
            if (!reporter.getAppHasStaticSplash()) {
                AppLaunchReport.reportStartup()
            }
        }

        MainViewManager.markReady()

        // Steps run in this order: mark the main view ready, show the launch ad, auto-play check,
        // view models, background views, boot-finish project, third-party attach, receiver, then
        // deep link and third-party action.
        showAd(intent)

        mHomeViewModel.checkPlaySongListAuto()

        mUniteViewModel = ViewModelProvider(MusicApplication.getInstance(), UniteViewModel.provideFactory()).get(UniteViewModel::class.java)
        mUserViewModel = ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory()).get(UserViewModel::class.java)

        // The !! throws if the layout has no global_bg_container, so that view must exist in the
        // main layout.
        FestivalDataSource.initGlobalBgView(
            findViewById(R.id.global_bg_pagview_container),
            findViewById(R.id.global_bg_imageview),
            findViewById<FrameLayout>(R.id.global_bg_container)!!,
            this
        )
        GlobalActivityBgManager.setView(findViewById(R.id.global_bg_container_op))
        BootLoaderManager.startBootFinishProject(this)
        ThirdManagerProxy.attachActivity(this)

        initBroadcastReceiver()
        handleDeepLink(intent)
        dispatcherThirdAction(intent)

        // The window and decor backgrounds are removed once the main view has drawn and the global
        // background views have been set up.
        window.setBackgroundDrawable(null)
        window.decorView.background = null
    }

    private fun initBroadcastReceiver() {
        MLog.i(TAG, "[initBroadcastReceiver] #######")
        val filter = IntentFilter()
        filter.addAction(BroadcastAction.thirdOpenLocalSong)
        filter.addAction(BroadcastAction.sdcardStateChanged)
        filter.addAction(BroadcastAction.bindPlayService)
        filter.addAction(BroadcastAction.loadLastPlayListEnd)

        // The receiver gets the home view model, which it holds only weakly.
        val receiver = BaseReceiver(mHomeViewModel)
        // Registered through BroadcastUtils; onDestroy unregisters it through the application
        // context.
        BroadcastUtils.registerReceiver(receiver, filter)
        mBaseReceiver = receiver
    }

    override fun onStart() {
        super.onStart()
        ThirdManagerProxy.onStart(this)
    }

    override fun onResume() {
        super.onResume()
        appStarterDispatchControl.onResume()
        ThirdManagerProxy.onResume(this)

        // Sent on every resume, not only the first.
        MusicApplication.getInstance().sendStartUpBroadcast()
    }

    override fun onRestart() {
        super.onRestart()
        ThirdManagerProxy.onRestart(this)
    }

    override fun onStop() {
        super.onStop()
        ThirdManagerProxy.onStop(this)
    }

    override fun onPause() {
        super.onPause()
        ThirdManagerProxy.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scene is exited first, before navigation and view models are released.
        appScene?.exitScene()
        NavControllerProxy.removeNavigationListener(destinationCallback)
        appStarterDispatchControl.onDestroy()
        FestivalDataSource.onDestroy()
        MLog.d(TAG, "onDestroy()")

        ThirdManagerProxy.detachActivity(this)

        NavControllerProxy.release()

        // Clears this activity's own view models, including mHomeViewModel; the application-scoped
        // ones are not affected.
        viewModelStore.clear()

        // Receiver removal is inside the try, so a failure such as unregistering a receiver that
        // is not registered is logged and the rest of the teardown still runs.
        try {
            Glide.get(this).clearMemory()
            mBaseReceiver?.let {
                MusicApplication.getContext()?.unregisterReceiver(it)
            }
        } catch (e: Exception) {
            MLog.e(TAG, "onDestroy", e)
        }
        AppStarterHandler.onDestroy()

        MainViewManager.clear()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the new intent the one later getIntent calls return.
        setIntent(intent)

        MLog.d(TAG, "onNewIntent keys: ${intent.extras?.keySet()?.joinToString()}")

        showAd(intent)

        handleDeepLink(intent)

        dispatcherThirdAction(intent)

        // 切换AppScene
        if (intent.getBooleanExtra(KEY_SWITCH_APP_SCENE, false)) {
            startMainView()
        }

        ThirdManagerProxy.onNewIntent(this, intent)
    }

    /**
     * 处理其他app拉起时传过来的Action
     */
    private fun dispatcherThirdAction(intent: Intent?) {
        if (intent == null) {
            return
        }
        // Launch statistics from the "adtag" extra are recorded only in the test environment.
        if (QQMusicConfig.isTestEnvironment()) {
            LaunchStatistic(ProgramState.launchSource, intent.getStringExtra("adtag"))
        }

        // The result is only logged. Even when a third party consumes the intent, the page action
        // below is still handled.
        if (interceptByThird(intent)) {
            MLog.i(TAG, "intercept by third.")
        }

        // A missing or zero "open_the_first_page" extra means no page to open. Unknown codes match
        // no branch, but args and isNeedAutoBack are still set.
        val action = intent.getIntExtra("open_the_first_page", 0)
        if (action == 0) {
            return
        }
        val isAutoPlay = intent.getBooleanExtra("direct_play", false)
        val args = Bundle()
        // 是否立即播放
        args.putBoolean("direct_play", isAutoPlay)
        // 标明是第三方打开的
        args.putBoolean("third", true)
        // Set before the code is matched, so any nonzero code with "mb" true enables auto-finish.
        isNeedAutoBack = intent.getBooleanExtra("mb", false)
        MLog.i(TAG, "[dispatcherThirdAction] action = $action, isAutoPlay = $isAutoPlay, isNeedAutoBack = $isNeedAutoBack")
        when (action) {
            // 最近播放
            2 -> NavControllerProxy.navigateTo(MineRecentPlayTitleFragment::class.java, args)
            // 下载管理
            3 -> NavControllerProxy.navigateTo(LocalMusicV3Fragment::class.java, args)
            // 我喜欢
            4 -> NavControllerProxy.navigateTo(MineFavMusicTitleFragment::class.java, args)
            // 歌单页面
            5 -> NavControllerProxy.navigateTo(MusicHallMainFragment::class.java, args)
            // 榜单列表
            7 -> NavControllerProxy.navigateTo(RankListV3Fragment::class.java, args)
            // 搜索
            8 -> {
                val searchArgs = Bundle()
                // The search word arrives Base64-encoded; for example "aGVsbG8=" decodes to
                // "hello". Invalid input throws and is logged, and the search page still opens,
                // just without a word.
                val searchKeyBase64 = intent.getStringExtra("search_key")
                MLog.i(TAG, "[dispatcherThirdAction] DEFAULT_SEARCH_KEY searchKeyBase64 = $searchKeyBase64")
                if (!searchKeyBase64.isNullOrBlank()) {
                    try {
                        val searchKey = Base64.decode(searchKeyBase64, Base64.DEFAULT)
                        searchArgs.putString("search_word", String(searchKey))
                    } catch (e: Exception) {
                        MLog.e(TAG, "[dispatcherThirdAction] DEFAULT_SEARCH_KEY exception.", e)
                    }
                }
                // search_type is always 0.
                searchArgs.putInt("search_type", 0)
                // Copied in last, so the search page also gets direct_play and third.
                searchArgs.putAll(args)
                NavControllerProxy.navigateTo(SearchFragment::class.java, searchArgs)
            }
            // 本地歌单
            9 -> NavControllerProxy.navigateTo(MineFolderTitleFragment::class.java, args)
            // 播放器样式设置
            11 -> NavControllerProxy.navigateTo(StyleFragment::class.java, intent.extras)
            // 播放页
            12 -> NavControllerProxy.navigateTo(PlayerFragment::class.java, args)
            // Plays the parcelable SongInfo from "song_info" directly, without navigating. A
            // missing song does nothing.
            101 -> {
                MLog.d(TAG, "[dispatcherThirdAction] OPEN_APP_LOCALSONG_INFO")
                val songInfo = intent.getParcelableExtra<SongInfo>("song_info")
                if (songInfo != null) {
                    MLog.d(TAG, "dispatcherThirdAction, play song: $songInfo")
                    DispacherThirdManager.playMusic(songInfo, 32)
                }
            }
            // checkSameDest = false navigates to the player even when it is already showing.
            102 -> NavControllerProxy.navigateTo(PlayerFragment::class.java, args, checkSameDest = false)
            // Goes back only when the player is the current destination; anywhere else this code
            // does nothing.
            103 -> {
                val currentDestination = NavControllerProxy.getCurrentDestination()
                if (currentDestination?.className == PlayerFragment::class.java.name) {
                    NavControllerProxy.navigateUp()
                }
            }
            104 -> {
                // Finds the dialog by exact class among the activity's fragments, so subclasses do
                // not match.
                val dialog = supportFragmentManager.fragments.firstOrNull {
                    it.javaClass == PlayListDialog::class.java
                }

                // A new playlist dialog is shown only when none is already attached.
                if (dialog == null) {
                    PlayListDialog.newInstance().showOrQueue(
                        this,
                        deduplication = true,
                        closeCurrent = true
                    )
                }
            }
            105 -> {
                val dialog = supportFragmentManager.fragments.firstOrNull {
                    it.javaClass == PlayListDialog::class.java
                }
                // Dismisses only an attached playlist dialog; with none attached this code does
                // nothing.
                if (dialog is PlayListDialog) {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * 用于openid登录
     */
    private fun interceptByThird(intent: Intent?): Boolean {
        // Returns true only when the intent has a "pull_from" value other than -1, a "third_data"
        // Uri with one of the two schemes, and OpenIDManager accepts that Uri. Any exception is
        // logged and gives false.
        MLog.d(TAG, "interceptByThird:intent = ${intent?.extras}")
        try {
            if (intent == null) {
                return false
            }
            val thirdFromId = intent.getLongExtra("pull_from", -1)
            if (thirdFromId == -1L) {
                return false
            }
            // 路由到第三方处理的uri
            val thirdUri = intent.getParcelableExtra<Uri>("third_data")
            MLog.i(TAG, "interceptByThird, thirdFromId: $thirdFromId uri: $thirdUri")
            if (thirdUri == null) {
                return false
            }
            if ("qqmusiccar" == thirdUri.scheme || "qqmusicpad" == thirdUri.scheme) {
                if (OpenIDManager.isAidlUri(thirdUri)) {
                    // The API service is started with the rebind command before the Uri is handed
                    // over, then stopped once handleUri returns.
                    val serviceIntent = Intent(this, QQMusicApiService::class.java)
                    serviceIntent.putExtra("cmd", "cmd_rebind_main_service")
                    startService(serviceIntent)
                    OpenIDManager.getInstance().handleUri(thirdUri)
                    MLog.i(TAG, "interceptByThird: dispatch success.")
                    stopService(Intent(this, QQMusicApiService::class.java))
                    return true
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "interceptByThird exception.", e)
        }
        return false
    }

    private fun extractBannerAdData(intent: Intent?) {
        // Banner data is always replaced. An intent without "ad_exists" stores exists = false,
        // which clears any earlier banner.
        val adData = if (intent?.getBooleanExtra("ad_exists", false) == true) {
            val url = intent.getStringExtra("ad_url")
            val adJumpUrl = intent.getStringExtra("ad_jump_url")
            val description = intent.getStringExtra("ad_description")
            val title = intent.getStringExtra("ad_title")
            val clicked = intent.getBooleanExtra("ad_clicked", false)
            BannerAdData(title, description, url, adJumpUrl, true, clicked)
        } else {
            BannerAdData(exists = false)
        }
        mHomeViewModel.setBannerAdData(adData)
    }

    /**
     * 上层UI布局有变化时调用，在这里重刷内边距
     */
    private fun refreshImmersivePadding() {
        // Returns before anything is refreshed when there are no navigation fragments, so the
        // scene padding is not refreshed either.
        val fragments = NavControllerProxy.getFragments() ?: return
        (appScene as? MainAppScene?)?.refreshPortraitPadding()
        // Iterates over a copy, so the list can change during refreshPadding without breaking the
        // loop.
        CopyOnWriteArrayList(fragments).forEach {
            if (it is BaseFragment) {
                it.refreshPadding(true)
            }
        }
    }

    private fun showAd(intent: Intent?) {
        if (intent != null) {
            val adExists = intent.getBooleanExtra("ad_exists", false)
            val adClicked = intent.getBooleanExtra("ad_clicked", false)
            // Acts only when the ad both exists and was clicked.
            if (adExists && adClicked) {
                val url = intent.getStringExtra("ad_url")
                val adJumpUrl = intent.getStringExtra("ad_jump_url")
                MLog.d("TMEAdAppStarterActivity", "url=$url, adJumpUrl=$adJumpUrl")
                // The dialog needs both URLs. Otherwise an event is reported: for example, a URL
                // with a blank jump URL reports 2, and a blank URL reports 1.
                if (!url.isNullOrBlank() && !adJumpUrl.isNullOrBlank()) {
                    AdDialog(this, adJumpUrl, url).show(this)
                } else {
                    AdManagerProxy.getAdManager().reportAdEvent(if (!url.isNullOrBlank()) 2 else 1)
                }
            }
        }
        // Runs on every call, even for a null intent, which stores exists = false.
        extractBannerAdData(intent)
    }

    override fun viewportSizeChange(vps: ViewportSize) {
        super.viewportSizeChange(vps)
        appStarterDispatchControl.viewportSizeChange(vps)

        MLog.i(TAG, "viewportSizeChange")
        PlayerStyleManagerUtil.notifyPlayerStyleChange()
        if (FeatureUtils.isTranslucentBars) {
            // Padding is refreshed only when translucent bars are enabled, as in the insets
            // listener.
            refreshImmersivePadding()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        appStarterDispatchControl.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ThirdManagerProxy.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun startMainView() {
        AppLaunchReport.markSplashStart()

        val youngModeAbility = YoungModeAbility

        var newAppScene: AppScene? = null
        // Young mode is chosen when its live data is exactly true; null or false builds the main
        // scene.
        if (youngModeAbility.getModeLiveData().value == true) {
            newAppScene = youngModeAbility.enterAppScene(this, appSavedStateBundle)
        } else {
            newAppScene = MainAppScene(this, appSavedStateBundle)
        }

        // A scene is swapped in only when it differs from AppScene.current(), as judged by
        // AppScene's equals. The old scene exits before the new one starts.
        if (newAppScene != AppScene.current()) {
            MLog.i(TAG, "startMainView appScene: ${(newAppScene ?: Any())::class.java.name}")

            appScene?.exitScene()
            appScene = newAppScene?.apply {
                startScene()
            }
        }

        // Cleared in every case, so the saved state is used at most once.
        appSavedStateBundle = null
    }

    override fun onSupportNavigateUp(): Boolean {
        return true
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. The view
     * model is kept in a WeakReference, and events arriving after it is collected are dropped.
     */
    private class BaseReceiver(model: HomeViewModel?) : BroadcastReceiver() {
        private val modelRef = WeakReference(model)

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            // Broadcasts without an action are ignored.
            val action = intent.action ?: return

            if (action == BroadcastAction.thirdOpenLocalSong) {
                // 处理第三方拉起“下载”
                MLog.d(TAG, "[onReceive] ACTION_THIRD_OPEN_LOCAL_SONG")
                val songInfo = intent.getParcelableExtra<SongInfo>("song_info")
                if (songInfo != null) {
                    MLog.d(TAG, "[onReceive] ACTION_THIRD_OPEN_LOCAL_SONG, song: $songInfo")
                    // Plays the song the same way as the 101 page action of a third-party launch.
                    DispacherThirdManager.playMusic(songInfo, 32)
                }
            } else if (action == BroadcastAction.sdcardStateChanged) {
                // The storage state defaults to unavailable when the extra is missing.
                val sdCardAvailable = intent.getBooleanExtra(LocalMediaScanManager.storageRoot, false)
                modelRef.get()?.onSdCardStateChanged(sdCardAvailable)
            } else if (action == BroadcastAction.bindPlayService) {
                // 无需处理
            } else if (action == BroadcastAction.loadLastPlayListEnd) {
                // When the last play list finishes loading, the auto-play check runs again, as it
                // does in mainViewFirstDraw.
                modelRef.get()?.checkPlaySongListAuto()
            }
        }
    }

    companion object {
        private const val TAG = "AppStarterActivity"

        /**
         * Names of boolean intent extras read by onCreate and onNewIntent.
         */
        val KEY_FROM_PRIVACY_POLICY_PAGE = "KEY_FROM_PRIVACY_POLICY_PAGE"
        val KEY_SWITCH_APP_SCENE = "KEY_SWITCH_APP_SCENE"
    }
}
