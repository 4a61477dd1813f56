package com.tencent.qqmusiccar.v2.business.ad

import android.content.Context
import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.ad.ams.IAdManager
import com.tencent.qqmusiccar.ad.ams.LoadAdResultListener

/**
 * The app's ad manager, reached through [AdManagerProxy]. It keeps the ad state the pages report
 * (scene, showing dialog, countdown, status) and the splash ad that was loaded. No ad source is
 * linked into this build, so a splash load finds no ad: [getSplashView] stays null and
 * [showSplashAd] shows nothing.
 */
open class CarAdManager : IAdManager() {

    private var context: Context? = null
    private var isTestEnv = false

    private var currentScene = ""
    private var showingDialogTag = ""
    private var countdown = 0
    private var lastStatus = 0
    private var hotLaunch = false

    private var splashView: View? = null
    private var splashAdId = ""
    private var splashAdType = 0
    private var splashAdExtra = ""

    /** Called once at program start; [isTestEnv] selects the test host. */
    open fun setup(context: Context, isTestEnv: Boolean) {
        this.context = context.applicationContext
        this.isTestEnv = isTestEnv
        MLog.i(TAG, "setup testEnv=$isTestEnv")
    }

    override fun notifyAdStatus(state: Int, isPlaying: Boolean?) {
        lastStatus = state
        MLog.d(TAG, "notifyAdStatus state=$state playing=$isPlaying")
    }

    /** Starts loading the splash ad for a cold or hot launch. */
    open fun loadSplashAd(isHotLaunch: Boolean, listener: LoadAdResultListener) {
        hotLaunch = isHotLaunch
        clearSplash()
        MLog.i(TAG, "loadSplashAd hot=$isHotLaunch: no ad source")
    }

    /** The launch goes on without a splash ad. */
    open fun skipSplashAd(isHotLaunch: Boolean) {
        hotLaunch = isHotLaunch
        clearSplash()
        MLog.i(TAG, "skipSplashAd hot=$isHotLaunch")
    }

    /** Ads are off, as no ad source is linked: AmsLifeCycle shows no splash ad. */
    override fun isAdEnabled(): Boolean = false

    /** View of the loaded splash ad, or null when none was loaded. */
    open fun getSplashView(): View? = splashView

    /**
     * Shows the loaded splash ad. [onShow] runs once the ad is on screen and [onClose] when it is
     * closed (true when the user closed it). Nothing happens when no ad was loaded.
     */
    open fun showSplashAd(hasAccount: Boolean, onShow: () -> Unit, onClose: (Boolean) -> Unit) {
        if (splashView == null) {
            MLog.i(TAG, "showSplashAd: no splash ad loaded")
            return
        }
        onShow()
    }

    /** Seconds left before the splash ad closes itself. */
    open fun updateCountdown(seconds: Int) {
        countdown = seconds
    }

    open fun getSplashAdId(): String = splashAdId

    open fun getSplashAdType(): Int = splashAdType

    open fun getSplashAdExtra(): String = splashAdExtra

    /** Scene the ads are shown in, e.g. "Dialog"; empty for none. */
    open fun setCurrentScene(scene: String) {
        currentScene = scene
    }

    /** Tag of the dialog on screen, so no ad covers it; empty for none. */
    open fun setShowingDialogTag(tag: String) {
        showingDialogTag = tag
    }

    /** Called after [setCurrentScene]; ads of another scene are not shown over the new one. */
    open fun notifySceneChanged() {
        MLog.d(TAG, "notifySceneChanged scene=$currentScene dialog=$showingDialogTag")
    }

    /** Reloads the ad state after the user info changed. */
    open fun refresh() {
        clearSplash()
    }

    /** Reports an ad event: 1 banner ad without image, 2 banner ad without link. */
    open fun reportAdEvent(event: Int) {
        MLog.i(TAG, "reportAdEvent $event scene=$currentScene")
    }

    /**
     * Avatar shown beside the ad: empty when logged out or when the login is not a QQ or WeChat
     * one, since only those carry an avatar the ad may show.
     */
    open fun getUserAvatarUrl(isLoggedIn: Boolean, isQqOrWeChatLogin: Boolean): String = ""

    open fun destroy() {
        clearSplash()
        countdown = 0
    }

    private fun clearSplash() {
        splashView = null
        splashAdId = ""
        splashAdType = 0
        splashAdExtra = ""
    }

    companion object {
        private const val TAG = "TMEAdCarAdManager"
    }
}
